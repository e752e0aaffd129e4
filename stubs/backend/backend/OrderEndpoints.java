/*
 * Backend stand-in: the endpoints of the app's order screens. Orders (data/orders.json) carry the
 * app's status codes in orderStatus: -1 waiting to be grabbed, 1 to depart, 7 heading to the
 * pickup, 2 at the pickup, 3 passenger on board, 4 finished, 6 cancelled. Distances are computed
 * from the coordinates, prices from the order's price lines.
 */
package backend;

import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

final class OrderEndpoints {
    /** Status before each travelStatus the app syncs, and the status it leads to. */
    private static final int[] FROM = {1, 7, 2, 3};
    private static final int[] TO = {7, 2, 3, 4};

    private OrderEndpoints() {
    }

    static void register(BackendServer server) {
        server.gateway("carsaasmobile/cardriverorder/getorderdetail", call -> {
            return detail(call, visible(call, call.str("orderNo")));
        });
        server.gateway("carsaasmobile/order/getorderlist", call -> {
            String driverId = call.driver().get("driverId").getAsString();
            int flag = call.integer("queryFlag", 0);
            List<JsonObject> rows = HomeEndpoints.driverOrders(call.server.state, driverId, flagStatuses(flag));
            if (flag == 4) {
                rows.removeIf(o -> o.get("payStatus").getAsInt() != 2);
            }
            int pageNo = Math.max(1, call.integer("pageNo", 1));
            int pageSize = call.integer("pageSize", 20) > 0 ? call.integer("pageSize", 20) : 20;
            JsonArray list = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) {
                list.add(row(call, rows.get(i)));
            }
            JsonObject page = new JsonObject();
            page.addProperty("pageNum", pageNo);
            page.addProperty("totalRows", rows.size());
            page.addProperty("hasLocation", hasFix(call));
            page.add("mobileOrderList", list);
            return page;
        });
        server.gateway("carsaasmobile/driveraccount/getgraborderlist", call -> {
            call.driver();
            int pageSize = call.integer("pageSize", 20) > 0 ? call.integer("pageSize", 20) : 20;
            int page = Math.max(call.integer("page", 0), 0);
            JsonArray list = new JsonArray();
            int index = 0;
            for (JsonElement e : call.server.state.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                if (status(o) == -1 && index++ >= page * pageSize && list.size() < pageSize) {
                    list.add(grabRow(call, o));
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("pageNum", page + 1);
            result.add("list", list);
            result.addProperty("hasLocation", hasFix(call));
            return result;
        });
        server.gateway("carsaasmobile/driveraccount/driverordergrab", call -> {
            JsonObject driver = call.driver();
            JsonObject o = find(call, call.str("orderNo"));
            if (status(o) != -1) {
                throw new BackendServer.Failure(500, "订单已被抢走");
            }
            o.add("driverId", driver.get("driverId"));
            o.addProperty("orderStatus", 1);
            o.addProperty("channel", call.integer("channel", 2));
            return new JsonObject();
        });
        server.gateway("carsaasmobile/cardriverorder/orderinfocallback", call -> {
            JsonObject o = own(call, call.str("orderNo"));
            int step = call.integer("travelStatus", -1);
            if (step < 0 || step >= FROM.length || status(o) != FROM[step]) {
                throw new BackendServer.Failure(500, "订单状态已变更，请刷新后重试");
            }
            if (step == 0 && o.get("payStatus").getAsInt() == 2) {
                // Unpaid: an order recorded by the driver (source 2) asks for its pay code.
                if (o.get("offlineOrderSource").getAsInt() == 2) {
                    throw new BackendServer.Failure(2040, "乘客尚未付款");
                }
                throw new BackendServer.Failure(2032, "该用户未付款");
            }
            if (step == 2 && o.get("showPhoneAfter4Switch").getAsBoolean()
                    && !(o.has("phoneChecked") && o.get("phoneChecked").getAsBoolean())) {
                throw new BackendServer.Failure(500, "请先核对乘客手机尾号");
            }
            o.addProperty("orderStatus", TO[step]);
            o.addProperty("lastLat", call.str("lat"));
            o.addProperty("lastLon", call.str("lon"));
            return new JsonObject();
        });
        server.gateway("carsaasmobile/cardriverorder/checkUserPhone", call -> {
            JsonObject o = own(call, call.str("orderNo"));
            String tel = str(o, "telephone");
            if (status(o) != 2 || !tel.endsWith(call.str("phone")) || call.str("phone").length() != 4) {
                throw new BackendServer.Failure(500, "手机尾号不正确，请核对");
            }
            o.addProperty("phoneChecked", true);
            return new JsonObject();
        });
        server.gateway("carsaasmobile/cardriverorder/driverCancelPassengerOrder", call -> {
            JsonObject o = own(call, call.str("orderId"));
            if (status(o) != 1 && status(o) != 7 && status(o) != 2) {
                throw new BackendServer.Failure(500, "当前订单状态不可取消");
            }
            o.addProperty("orderStatus", 6);
            return new JsonObject();
        });
        server.gateway("carsaasmobile/cardriverorder/updateCancelReason", call -> {
            JsonObject o = own(call, call.str("orderId"));
            if (status(o) != 6 || !reasonExists(call.server.state, call.str("enumCode"), call.str("reason"))) {
                throw new BackendServer.Failure(500, "取消原因无效");
            }
            JsonObject reason = new JsonObject();
            reason.addProperty("reason", call.str("reason"));
            reason.addProperty("enumCode", call.str("enumCode"));
            o.add("cancelReason", reason);
            return true;
        });
        server.gateway("carsaasmobile/cancelReason/listForApp", call -> {
            JsonArray groups = call.server.state.list("cancelReasons").deepCopy();
            for (JsonElement g : groups) {
                g.getAsJsonObject().addProperty("isExpand", false);
                g.getAsJsonObject().addProperty("isSelect", false);
            }
            JsonObject result = new JsonObject();
            result.add("groupList", groups);
            return result;
        });
        server.gateway("carsaasmobile/cardriverorder/getorderpaystatus", call -> {
            JsonObject o = own(call, call.str("orderNo"));
            JsonObject result = new JsonObject();
            result.add("payStatus", o.get("payStatus"));
            result.addProperty("shutdown", status(o) == 4 || status(o) == 6 ? 1 : 0);
            return result;
        });
        server.gateway("carsaasmobile/order/orderPriceDetail", call -> {
            JsonObject o = visible(call, call.str("orderNo"));
            JsonArray tags = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("priceLines")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject tag = new JsonObject();
                tag.add("title", line.get("title"));
                tag.addProperty("value", String.format(Locale.ROOT, "%.2f元", line.get("amount").getAsDouble()));
                tag.addProperty("highlight", line.has("highlight") && line.get("highlight").getAsBoolean());
                tags.add(tag);
            }
            JsonObject result = new JsonObject();
            result.addProperty("tailPrice", num(o, "tailPrice"));
            result.addProperty("amount", amount(o));
            result.add("tagList", tags);
            return result;
        });
        server.gateway("carsaasmobile/driveraccount/getReminderList", call -> {
            call.driver();
            JsonObject result = new JsonObject();
            result.add("reminderInfoList", call.server.state.list("reminders"));
            return result;
        });
        server.gateway("carsaasmobile/driveraccount/chooseReminderType", call -> {
            JsonObject driver = call.driver();
            for (JsonElement e : call.server.state.list("reminders")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("reminderType").getAsInt() == call.integer("reminderType", -1)
                        && r.get("duration").getAsInt() == call.integer("duration", -1)) {
                    JsonObject chosen = r.deepCopy();
                    chosen.addProperty("until", until(r));
                    driver.add("reminder", chosen);
                    return new JsonObject();
                }
            }
            throw new BackendServer.Failure(500, "提醒设置无效");
        });
    }

    /** Order statuses each list filter shows: my orders' tabs send 0/10/11/12, home sends 1. */
    private static List<Integer> flagStatuses(int flag) {
        switch (flag) {
            case 1:
            case 10:
                return Arrays.asList(1, 7, 2, 3);
            case 2:
            case 11:
            case 4:
                return Arrays.asList(4);
            case 3:
            case 12:
                return Arrays.asList(6);
            default:
                return Arrays.asList(1, 7, 2, 3, 4, 6);
        }
    }

    private static JsonObject find(BackendServer.Call call, String orderNo) throws BackendServer.Failure {
        JsonObject o = call.server.state.find("orders", "orderNo", orderNo);
        if (o == null) {
            throw new BackendServer.Failure(500, "订单不存在");
        }
        return o;
    }

    /** The logged-in driver's own order. */
    private static JsonObject own(BackendServer.Call call, String orderNo) throws BackendServer.Failure {
        JsonObject o = find(call, orderNo);
        if (!call.driver().get("driverId").getAsString().equals(str(o, "driverId"))) {
            throw new BackendServer.Failure(500, "订单不存在");
        }
        return o;
    }

    /** An order still waiting to be grabbed, or the driver's own. */
    private static JsonObject visible(BackendServer.Call call, String orderNo) throws BackendServer.Failure {
        call.driver();
        JsonObject o = find(call, orderNo);
        return status(o) == -1 ? o : own(call, orderNo);
    }

    private static JsonObject detail(BackendServer.Call call, JsonObject o) throws BackendServer.Failure {
        JsonObject d = row(call, o);
        JsonObject config = call.server.state.map("orderConfig");
        d.add("startLat", o.getAsJsonObject("start").get("lat"));
        d.add("startLon", o.getAsJsonObject("start").get("lon"));
        d.add("endLat", o.getAsJsonObject("end").get("lat"));
        d.add("endLon", o.getAsJsonObject("end").get("lon"));
        d.addProperty("comment", str(o, "comment"));
        d.addProperty("haveBill", o.has("haveBill") ? o.get("haveBill").getAsInt() : 0);
        d.add("tolls", o.get("tolls"));
        d.add("showPhoneAfter4Switch", o.get("showPhoneAfter4Switch"));
        d.add("customerServiceTelephone", call.server.state.map("config").get("customerServiceTelephone"));
        d.add("orderNearbyDistance", config.get("orderNearbyDistance"));
        d.add("driverNearbyStartStationDistance", config.get("driverNearbyStartStationDistance"));
        String[] texts = statusTexts(status(o));
        d.addProperty("appUseStatusDesc", texts[0]);
        d.addProperty("appUseStatusDescSub", texts[1]);
        d.addProperty("hasLocation", hasFix(call));
        return d;
    }

    /** One order as the lists show it; the detail adds to it. */
    private static JsonObject row(BackendServer.Call call, JsonObject o) throws BackendServer.Failure {
        JsonObject start = o.getAsJsonObject("start");
        JsonObject end = o.getAsJsonObject("end");
        JsonObject r = new JsonObject();
        for (String key : new String[]{"orderNo", "orderType", "telephone", "virtualNo", "passengerUniqueId",
                "departureStartTime", "departureLastStartTime", "driverOrderPrice", "payType", "payStatus",
                "offlineOrderSource", "highlightTagList", "showIm"}) {
            r.add(key, o.get(key));
        }
        r.add("passergerNo", o.get("passengerNo"));
        r.addProperty("appUseStatus", status(o));
        r.addProperty("status", status(o));
        r.addProperty("amount", amount(o));
        r.addProperty("tailPrice", num(o, "tailPrice"));
        r.addProperty("showPay", o.get("payStatus").getAsInt() == 2 ? 1 : 0);
        r.addProperty("unreadMsgNum", unread(call, str(o, "passengerUniqueId")));
        r.add("startCity", start.get("city"));
        r.add("startDistrict", start.get("district"));
        r.add("startAddress", start.get("address"));
        r.add("endCity", end.get("city"));
        r.add("endDistrict", end.get("district"));
        r.add("endAddress", end.get("address"));
        r.addProperty("distance", round1(km(start, end)));
        r.addProperty("driverToStartDistance", hasFix(call) ? round1(km(fix(call), start)) + "km" : "");
        return r;
    }

    private static JsonObject grabRow(BackendServer.Call call, JsonObject o) {
        JsonObject start = o.getAsJsonObject("start");
        JsonObject end = o.getAsJsonObject("end");
        JsonObject r = new JsonObject();
        r.add("orderNo", o.get("orderNo"));
        r.add("orderType", o.get("orderType"));
        r.add("passengerCount", o.get("passengerNo"));
        r.add("startingTime", o.get("departureStartTime"));
        r.add("lastStartingTime", o.get("departureLastStartTime"));
        r.add("driverSettlementPrice", o.get("driverOrderPrice"));
        r.add("payStatus", o.get("payStatus"));
        r.add("highlightTagList", o.get("highlightTagList"));
        r.add("startCity", start.get("city"));
        r.add("startDistrict", start.get("district"));
        r.add("startingAddress", start.get("address"));
        r.add("endCity", end.get("city"));
        r.add("endDistrict", end.get("district"));
        r.add("endingAddress", end.get("address"));
        r.addProperty("orderDistance", round1(km(start, end)));
        if (hasFix(call)) {
            r.addProperty("driverToOrderDistance", round1(km(fix(call), start)));
        }
        return r;
    }

    private static String[] statusTexts(int status) {
        switch (status) {
            case -1:
                return new String[]{"待抢单", "抢单成功后请按时出发"};
            case 1:
                return new String[]{"待出发", "请按时出发去接乘客"};
            case 7:
                return new String[]{"去接乘客", "到达上车点后请点击到达"};
            case 2:
                return new String[]{"待乘客上车", "请核对乘客手机尾号"};
            case 3:
                return new String[]{"行程中", "送达目的地后请点击乘客已下车"};
            case 4:
                return new String[]{"订单已完成", "感谢您的服务"};
            case 6:
                return new String[]{"订单已取消", "您可以寻找其他乘客"};
            default:
                return new String[]{"", ""};
        }
    }

    /** Chat messages from the passenger that the driver has not read (the IM stand-in's state). */
    private static int unread(BackendServer.Call call, String passenger) throws BackendServer.Failure {
        State state = call.server.state;
        String tel = call.driver().get("driverTel").getAsString();
        long seen = (long) Math.max(num(state.map("imRead"), tel + "|" + passenger), num(state.map("imCleared"), tel + "|" + passenger));
        int count = 0;
        for (JsonElement e : state.list("imMessages")) {
            JsonObject m = e.getAsJsonObject();
            if (passenger.equals(str(m, "from")) && tel.equals(str(m, "to")) && m.get("seq").getAsLong() > seen) {
                count++;
            }
        }
        return count;
    }

    private static boolean reasonExists(State state, String enumCode, String reason) {
        for (JsonElement g : state.list("cancelReasons")) {
            for (JsonElement r : g.getAsJsonObject().getAsJsonArray("reasonList")) {
                JsonObject o = r.getAsJsonObject();
                if (o.get("enumCode").getAsString().equals(enumCode) && o.get("reason").getAsString().equals(reason)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** When a "don't remind me" choice ends: minutes (unit 1), hours (2) or the end of today (16). */
    private static long until(JsonObject reminder) {
        Calendar c = Calendar.getInstance();
        int duration = reminder.get("duration").getAsInt();
        switch (reminder.get("timeUnitType").getAsInt()) {
            case 1:
                c.add(Calendar.MINUTE, duration);
                break;
            case 2:
                c.add(Calendar.HOUR_OF_DAY, duration);
                break;
            default:
                c.set(Calendar.HOUR_OF_DAY, 23);
                c.set(Calendar.MINUTE, 59);
        }
        return c.getTimeInMillis();
    }

    private static double amount(JsonObject o) {
        double sum = 0;
        for (JsonElement e : o.getAsJsonArray("priceLines")) {
            sum += e.getAsJsonObject().get("amount").getAsDouble();
        }
        return sum;
    }

    private static int status(JsonObject o) {
        return o.get("orderStatus").getAsInt();
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsDouble() : 0;
    }

    private static boolean hasFix(BackendServer.Call call) {
        return call.body.has("lat") && call.body.has("lon")
                && Double.parseDouble(call.str("lat")) != 0 && Double.parseDouble(call.str("lon")) != 0;
    }

    private static JsonObject fix(BackendServer.Call call) {
        JsonObject p = new JsonObject();
        p.addProperty("lat", Double.parseDouble(call.str("lat")));
        p.addProperty("lon", Double.parseDouble(call.str("lon")));
        return p;
    }

    /** Great-circle distance in km between two {lat, lon} points. */
    private static double km(JsonObject a, JsonObject b) {
        return HomeEndpoints.distanceKm(a.get("lat").getAsDouble(), a.get("lon").getAsDouble(),
                b.get("lat").getAsDouble(), b.get("lon").getAsDouble());
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }
}
