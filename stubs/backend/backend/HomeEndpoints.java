/*
 * Backend stand-in: the endpoints of the main page's home and mine tabs.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(BackendServer server) {
        server.gateway("carsaasmobile/driveraccount/minePageInfo", call -> {
            JsonObject driver = call.driver();
            JsonObject info = new JsonObject();
            info.add("name", driver.get("driverName"));
            info.add("idCard", driver.get("idCard"));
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
    }

    /** Orders of the driver that ended (status 4). */
    static int finishedOrders(State state, String driverId) {
        int count = 0;
        for (JsonElement e : state.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.has("driverId") && driverId.equals(order.get("driverId").getAsString())
                    && order.get("orderStatus").getAsInt() == 4) {
                count++;
            }
        }
        return count;
    }
}
