/*
 * Backend stand-in: the endpoints of the main page's home and mine tabs and the screens they open
 * (statistics, banners, driver service on/off, pay codes, document expiry,
 * city settings, track points, notices and order messages). Replies are computed from the state.
 */
package backend;

import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

final class HomeEndpoints {
    private HomeEndpoints() {
    }

    /** Order statuses of the app: 1 to depart, 2 to pick up, 7 arrived, 3 under way, 4 ended, 6 cancelled. */
    private static final List<Integer> TO_COMPLETE = Arrays.asList(1, 2, 3, 7);

    static void register(BackendServer server) {
        server.gateway("carsaasmobile/driveraccount/minePageInfo", call -> {
            JsonObject driver = call.driver();
            JsonObject info = new JsonObject();
            info.add("name", driver.get("driverName"));
            info.addProperty("idCard", AccountEndpoints.desEncrypt(driver.get("idCard").getAsString()));
            info.add("availableAmount", driver.get("balance"));
            info.addProperty("totalCount", finishedOrders(call.server.state, driver.get("driverId").getAsString()));
            info.add("status", driver.get("status"));
            info.add("vehicleNo", driver.get("vehicleNo"));
            info.add("departurePlace", driver.get("departurePlace"));
            info.add("allowOrderBroadcast", driver.get("allowOrderBroadcast"));
            info.add("customerServiceTelephone", call.server.state.map("config").get("customerServiceTelephone"));
            return info;
        });
        server.gateway("carsaasmobile/driveraccount/setbroadcastflag", call -> {
            JsonObject driver = call.driver();
            driver.addProperty("allowOrderBroadcast", call.integer("allowOrderBroadcast", 0));
            return new JsonObject();
        });
        server.gateway("carsaasmobile/statistics/query", call -> statistics(call.server.state, id(call.driver())));
        server.gateway("carsaasmobile/banner/getBanner", call -> {
            call.driver();
            List<JsonObject> banners = objects(call.server.state.list("banners").deepCopy());
            banners.sort(Comparator.comparingInt(b -> b.get("sort").getAsInt()));
            for (JsonObject banner : banners) {
                banner.addProperty("imgUrl", call.server.baseUrl() + banner.get("imgUrl").getAsString());
            }
            JsonObject reply = new JsonObject();
            reply.add("bannerList", BackendServer.GSON.toJsonTree(banners));
            return reply;
        });
        // A banner's image: a plain placeholder, its colour taken from its name.
        server.raw("web/banner/", (exchange, body) -> {
            String path = exchange.getRequestURI().getPath();
            if (server.state.find("banners", "imgUrl", path) == null) {
                BackendServer.send(exchange, 404, "text/plain", "no such banner");
                return;
            }
            BufferedImage image = new BufferedImage(690, 240, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(Color.getHSBColor((path.hashCode() & 0xFFFF) / 65536f, 0.4f, 0.9f));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            BackendServer.send(exchange, 200, "image/png", png(image));
        });
        server.gateway("carsaasmobile/driveraccount/checkDriverStatus", call -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("serviceFlag", serviceFlag(call.driver()));
            return reply;
        });
        // Start (1) or stop (any other flag) taking orders.
        server.gateway("carsaasmobile/driveraccount/driverservice", call -> {
            JsonObject driver = call.driver();
            boolean start = call.integer("serviceFlag", 0) == 1;
            driver.addProperty("serviceFlag", start ? 1 : 0);
            JsonObject reply = new JsonObject();
            reply.addProperty("serviceFlag", start ? 1 : 0);
            if (start) {
                reply.addProperty("serviceOrderNo", String.valueOf(call.server.state.nextId()));
            } else {
                reply.addProperty("todayPendingOrderNumber", driverOrders(call.server.state, id(driver), TO_COMPLETE).size());
            }
            return reply;
        });
        // Stopping is refused (desc) while an order to complete departs within the minimum interval.
        server.gateway("carsaasmobile/driveraccount/getpendingordermininterval", call -> {
            JsonObject driver = call.driver();
            int interval = call.server.state.map("homeConfig").get("pendingOrderMinInterval").getAsInt();
            long now = System.currentTimeMillis();
            Long nearest = null;
            for (JsonObject order : driverOrders(call.server.state, id(driver), TO_COMPLETE)) {
                long minutes = Math.max(0, (time(order, "departureStartTime", now) - now) / 60_000);
                if (minutes <= interval && (nearest == null || minutes < nearest)) {
                    nearest = minutes;
                }
            }
            if (nearest == null) {
                return null;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("desc", "您有" + nearest + "分钟内出发的待完成订单，" + interval + "分钟内有订单时不能收车");
            return reply;
        });
        // Recording orders (F2F) is open when the platform allows it and the driver takes orders.
        server.gateway("carsaasmobile/offlineOrder/queryOfflineOrderConfig", call -> {
            JsonObject driver = call.driver();
            JsonObject config = call.server.state.map("homeConfig");
            JsonObject reply = new JsonObject();
            reply.add("offlineOrderSwitch", config.get("offlineOrderSwitch"));
            boolean canOperate = serviceFlag(driver) == 1;
            reply.addProperty("canOperate", canOperate ? 1 : 0);
            reply.addProperty("msg", canOperate ? "" : "请先开启接单后再录单");
            return reply;
        });
        server.gateway("carsaasmobile/driveraccount/initDeviceToken", call -> {
            call.driver().addProperty("deviceToken", call.header("deviceToken"));
            return new JsonObject();
        });
        server.gateway("carsaasmobile/driveraccount/getExpiredStatus", call -> expiredStatus(call.server.state, call.driver()));
        server.gateway("carsaasmobile/driveraccount/expireStop", call -> {
            call.driver().addProperty("expireStop", true);
            return new JsonObject();
        });
        server.gateway("carsaasmobile/offlineOrder/getAloneAppletDetailBarCode", call -> {
            JsonObject order = call.server.state.find("orders", "orderNo", call.str("orderNo"));
            if (order == null || !id(call.driver()).equals(str(order, "driverId"))) {
                throw new BackendServer.Failure(500, "订单不存在");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("barCode", "data:image/png;base64," + Base64.getEncoder().encodeToString(barcode(order.get("orderNo").getAsString())));
            return reply;
        });
        server.gateway("carsaasmobile/driver/savesettings", call -> {
            JsonObject driver = call.driver();
            JsonObject place = call.body.getAsJsonObject("departurePlace");
            JsonObject city = call.server.state.find("cities", "cityId", place.get("cityId").getAsString());
            if (city == null) {
                throw new BackendServer.Failure(500, "城市不存在");
            }
            JsonObject departure = new JsonObject();
            for (String key : new String[]{"provinceId", "provinceName", "cityId", "cityName"}) {
                departure.add(key, city.get(key));
            }
            driver.add("departurePlace", departure);
            return true;
        });
        server.gateway("carsaasmobile/traildata/syncartrail", call -> {
            JsonObject point = new JsonObject();
            point.addProperty("driverId", id(call.driver()));
            point.addProperty("orderNo", call.str("orderNo"));
            point.add("latitude", call.body.get("latitude"));
            point.add("longitude", call.body.get("longitude"));
            point.addProperty("time", System.currentTimeMillis());
            call.server.state.list("trackPoints").add(point);
            return new JsonObject();
        });
        // The city whose centre is nearest to the point.
        server.gateway("carsaasmobile/lbs/address/getCityInfo", call -> {
            double lat = call.body.get("latitude").getAsDouble();
            double lng = call.body.get("longitude").getAsDouble();
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonObject city : objects(call.server.state.list("cities"))) {
                double d = distanceKm(lat, lng, city.get("lat").getAsDouble(), city.get("lng").getAsDouble());
                if (d < best) {
                    best = d;
                    nearest = city;
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("province", nearest.get("provinceName"));
            reply.add("city", nearest.get("cityName"));
            reply.addProperty("short_city", nearest.get("cityName").getAsString().replace("市", ""));
            reply.addProperty("ly_province_id", nearest.get("provinceId").getAsString());
            reply.addProperty("ly_city_id", nearest.get("cityId").getAsString());
            return reply;
        });
        server.gateway("carsaasmobile/drivernotice/list", call -> {
            String driverId = id(call.driver());
            List<String> statuses = Arrays.asList(call.str("statusListStr").split(","));
            List<JsonObject> notices = new ArrayList<>();
            for (JsonObject notice : objects(call.server.state.list("notices"))) {
                if ((!notice.has("driverId") || driverId.equals(str(notice, "driverId")))
                        && statuses.contains(str(notice, "status"))) {
                    notices.add(notice);
                }
            }
            return page(notices, call);
        });
        server.gateway("carsaasmobile/drivernotice/orderNoticeList", call -> {
            String driverId = id(call.driver());
            List<JsonObject> messages = new ArrayList<>();
            for (JsonObject message : objects(call.server.state.list("orderMessages"))) {
                if (driverId.equals(str(message, "driverId"))) {
                    messages.add(message);
                }
            }
            return page(messages, call);
        });
    }

    /** Orders of the driver that ended (status 4). */
    static int finishedOrders(State state, String driverId) {
        return driverOrders(state, driverId, Arrays.asList(4)).size();
    }

    static List<JsonObject> driverOrders(State state, String driverId, List<Integer> statuses) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject order : objects(state.list("orders"))) {
            if (driverId.equals(str(order, "driverId")) && statuses.contains(order.get("orderStatus").getAsInt())) {
                result.add(order);
            }
        }
        return result;
    }

    /** Ended orders and their driver prices, by departure day: today, this month and in all. */
    private static JsonObject statistics(State state, String driverId) {
        Calendar now = Calendar.getInstance();
        int[] counts = new int[3];
        double[] amounts = new double[3];
        for (JsonObject order : driverOrders(state, driverId, Arrays.asList(4))) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(time(order, "departureStartTime", 0));
            boolean month = day.get(Calendar.YEAR) == now.get(Calendar.YEAR) && day.get(Calendar.MONTH) == now.get(Calendar.MONTH);
            boolean today = month && day.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH);
            double price = order.has("driverOrderPrice") ? order.get("driverOrderPrice").getAsDouble() : 0;
            boolean[] in = {today, month, true};
            for (int i = 0; i < 3; i++) {
                if (in[i]) {
                    counts[i]++;
                    amounts[i] += price;
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("todayOrderCount", counts[0]);
        reply.addProperty("thisMonthOrderCount", counts[1]);
        reply.addProperty("totalOrderCount", counts[2]);
        reply.addProperty("todayAmount", Math.round(amounts[0] * 100) / 100.0);
        reply.addProperty("thisMonthAmount", Math.round(amounts[1] * 100) / 100.0);
        reply.addProperty("totalAmount", Math.round(amounts[2] * 100) / 100.0);
        return reply;
    }

    /**
     * Documents (state "documents") that expire within homeConfig expiryAlertDays, or have expired.
     * The alert stays off once the driver chose "don't remind".
     */
    private static JsonObject expiredStatus(State state, JsonObject driver) {
        int days = state.map("homeConfig").get("expiryAlertDays").getAsInt();
        long limit = System.currentTimeMillis() + days * 86_400_000L;
        List<String> names = new ArrayList<>();
        JsonObject reply = new JsonObject();
        for (JsonObject doc : objects(state.list("documents"))) {
            if (!id(driver).equals(str(doc, "driverId"))) {
                continue;
            }
            String type = str(doc, "type");
            reply.add("idCard".equals(type) ? "idcardPicture" : "driveLicensePicture", doc.get("picture"));
            if (time(doc, "expireDate", Long.MAX_VALUE) <= limit) {
                names.add(str(doc, "name"));
                reply.addProperty("idCard".equals(type) ? "idCardExpiredStatus" : "driveLicenseExpiredStatus", 1);
            }
        }
        boolean stopped = driver.has("expireStop") && driver.get("expireStop").getAsBoolean();
        reply.addProperty("alertExpired", !names.isEmpty() && !stopped ? 1 : 0);
        reply.addProperty("expiredCard", String.join("、", names));
        return reply;
    }

    /** One page (pageNo 1-based, pageSize) of the newest first, with the page count. */
    private static JsonObject page(List<JsonObject> items, BackendServer.Call call) {
        items.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
        int size = Math.max(1, call.integer("pageSize", 10));
        int page = Math.max(1, call.integer("pageNo", 1));
        JsonObject reply = new JsonObject();
        reply.add("list", BackendServer.GSON.toJsonTree(items.subList(Math.min(items.size(), (page - 1) * size),
                Math.min(items.size(), page * size))));
        reply.addProperty("totalPage", (items.size() + size - 1) / size);
        return reply;
    }

    private static int serviceFlag(JsonObject driver) {
        return driver.has("serviceFlag") ? driver.get("serviceFlag").getAsInt() : 0;
    }

    private static String id(JsonObject driver) {
        return driver.get("driverId").getAsString();
    }

    private static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement e : array) {
            result.add(e.getAsJsonObject());
        }
        return result;
    }

    /** A "[yyyy-]MM-dd[ HH:mm[:ss]]" field (this year when it has none) in milliseconds, or the fallback. */
    private static long time(JsonObject o, String field, long fallback) {
        String text = str(o, field);
        if (text.matches("\\d{2}-\\d{2}.*")) {
            text = Calendar.getInstance().get(Calendar.YEAR) + "-" + text;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                Date date = new SimpleDateFormat(pattern).parse(text);
                return date.getTime();
            } catch (ParseException ignored) {
                // the next pattern
            }
        }
        return fallback;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A black-and-white PNG barcode of the text: one 2-pixel bar per 1 bit of its bytes. */
    static byte[] barcode(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        BufferedImage image = new BufferedImage(bytes.length * 8 * 2, 40, BufferedImage.TYPE_BYTE_GRAY);
        for (int x = 0; x < image.getWidth(); x++) {
            int shade = (bytes[x / 16] >> (7 - (x / 2) % 8) & 1) == 1 ? 0 : 255;
            for (int y = 0; y < image.getHeight(); y++) {
                image.getRaster().setSample(x, y, 0, shade);
            }
        }
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }
}
