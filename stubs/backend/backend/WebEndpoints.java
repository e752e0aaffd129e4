/*
 * Backend stand-in: what the app's web container reaches. The H5 pages it opens (plain pages under
 * mdriver/web/, the host being the h5Host setting), the data the order search page asks for
 * through get_data, and uploads sent as Base64 (kept in the state, served back from their URL).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

final class WebEndpoints {
    private WebEndpoints() {
    }

    /** The pages' titles by their last path segment; others show the segment itself. */
    private static final Map<String, String> TITLES = new HashMap<>();

    static {
        String[] pairs = {
                "orderSearchList", "订单搜索", "selectCity", "选择城市", "abnormalList", "异常订单",
                "safeCenter", "安全中心", "appruler", "平台规则", "serviceStandard", "服务标准",
                "ownerPrivacy", "隐私政策", "systemPermissions", "系统权限", "personalInformation", "个人信息收集清单",
                "personAndThirdPartyShareList", "第三方信息共享清单", "searchpoi", "选择位置", "checkpoi", "查看位置"};
        for (int i = 0; i < pairs.length; i += 2) {
            TITLES.put(pairs[i], pairs[i + 1]);
        }
    }

    static void register(BackendServer server) {
        server.raw("mdriver/web/", (exchange, body) -> {
            String path = exchange.getRequestURI().getPath();
            String page = path.substring(path.lastIndexOf('/') + 1);
            String title = TITLES.containsKey(page) ? TITLES.get(page) : page;
            BackendServer.send(exchange, 200, "text/html;charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head>"
                    + "<body><h3>" + title + "</h3></body></html>");
        });
        // The order search page: the logged-in driver's orders whose number contains the keyword.
        server.gateway("carsaasmobile/web/searchOrder", call -> {
            String driverId = call.driver().get("driverId").getAsString();
            JsonArray found = new JsonArray();
            for (JsonElement e : call.server.state.list("orders")) {
                JsonObject order = e.getAsJsonObject();
                if (order.has("driverId") && driverId.equals(order.get("driverId").getAsString())
                        && order.get("orderNo").getAsString().contains(call.str("keyword"))) {
                    found.add(order);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", found);
            return data;
        });
        server.gateway("carsaasmobile/upload/uploadWithBase64", call -> {
            call.driver();
            byte[] bytes = Base64.getDecoder().decode(call.str("base64"));
            String name = call.str("fileName").replaceAll("[/\\\\]", "_");
            String id = String.valueOf(call.server.state.nextId());
            JsonObject file = new JsonObject();
            file.addProperty("name", name);
            file.addProperty("base64", Base64.getEncoder().encodeToString(bytes));
            call.server.state.map("uploads").add(id, file);
            JsonObject data = new JsonObject();
            data.addProperty("url", call.server.baseUrl() + "/upload/files/" + id + "/"
                    + URLEncoder.encode(name, "UTF-8").replace("+", "%20"));
            return data;
        });
        server.raw("upload/files/", (exchange, body) -> {
            String[] parts = exchange.getRequestURI().getPath().split("/");
            JsonObject file = parts.length > 3 ? server.state.map("uploads").getAsJsonObject(parts[3]) : null;
            if (file == null) {
                BackendServer.send(exchange, 404, "text/plain", "no such file");
                return;
            }
            String name = file.get("name").getAsString().toLowerCase();
            String type = name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                    : name.endsWith(".png") ? "image/png" : "application/octet-stream";
            BackendServer.send(exchange, 200, type, Base64.getDecoder().decode(file.get("base64").getAsString()));
        });
    }
}
