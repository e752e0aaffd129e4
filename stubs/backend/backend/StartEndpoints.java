/*
 * Backend stand-in: the endpoints of the app's start (version check, the update APK, driver
 * info for the splash's routing).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Arrays;

final class StartEndpoints {
    private StartEndpoints() {
    }

    static void register(BackendServer server) {
        // The version on offer; the app compares it with its own code.
        server.gateway("carsaasmobile/appVersion/check", call -> {
            JsonObject offer = call.server.state.map("appVersion").deepCopy();
            offer.addProperty("downloadUrl", call.server.baseUrl() + "/download/" + offer.get("apkName").getAsString());
            offer.remove("apkName");
            offer.remove("apkSize");
            return offer;
        });
        server.gateway("carsaasmobile/driveraccount/driverInfoForRegister", call -> {
            JsonObject driver = call.server.state.find("drivers", "driverId", call.str("driverId"));
            if (driver == null || !driver.get("driverTel").getAsString().equals(call.str("loginName"))) {
                throw new BackendServer.Failure(1003, "司机不存在，请重新登录");
            }
            JsonObject info = new JsonObject();
            info.add("status", driver.get("status"));
            info.add("vehicleStatus", driver.get("vehicleStatus"));
            info.add("isFirstStartTakingOrder", driver.get("isFirstStartTakingOrder"));
            return info;
        });
        // The update package: apkSize bytes, so that a download shows its progress.
        server.raw("download/", (exchange, body) -> {
            JsonObject version = server.state.map("appVersion");
            byte[] apk = new byte[version.get("apkSize").getAsInt()];
            Arrays.fill(apk, (byte) 'A');
            BackendServer.send(exchange, 200, "application/vnd.android.package-archive", apk);
        });
    }
}
