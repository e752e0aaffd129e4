/*
 * Backend stand-in: the trip recordings. The uploaded slices are kept per order under
 * "soundRecords" (orderNo -> slices with their decoded size and content); the reply asks the app to
 * stop recording an order that is no longer on its trip (orderStatus other than 3, passenger on
 * board), e.g. one cancelled meanwhile.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

final class AudioEndpoints {
    private AudioEndpoints() {
    }

    static void register(BackendServer server) {
        server.gateway("carsaasmobile/soundUpload/uploadSoundRecord", call -> {
            // By the driver named in the body, not the session: the last slices of a trip may come
            // after logout.
            String orderNo = call.str("orderNo");
            JsonObject order = call.server.state.find("orders", "orderNo", orderNo);
            if (order == null || !order.has("driverId") || !order.get("driverId").getAsString().equals(call.str("driverId"))) {
                throw new BackendServer.Failure(500, "订单不存在");
            }
            byte[] audio = Base64.getDecoder().decode(call.str("content"));
            JsonObject records = call.server.state.map("soundRecords");
            if (!records.has(orderNo)) {
                records.add(orderNo, new JsonArray());
            }
            boolean hadUpload = false;
            for (JsonElement e : records.getAsJsonArray(orderNo)) {
                JsonObject s = e.getAsJsonObject();
                hadUpload |= s.get("soundId").getAsString().equals(call.str("soundId"))
                        && s.get("sliceNumber").getAsString().equals(call.str("sliceNumber"));
            }
            if (!hadUpload) {
                JsonObject slice = new JsonObject();
                for (String key : new String[]{"soundId", "sliceNumber", "finish", "content"}) {
                    slice.addProperty(key, call.str(key));
                }
                slice.addProperty("size", audio.length);
                records.getAsJsonArray(orderNo).add(slice);
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("isSuccess", "1");
            reply.addProperty("hadUpload", hadUpload ? "1" : "0");
            reply.addProperty("stopSound", order.get("orderStatus").getAsInt() == 3 ? "0" : "1");
            return reply;
        });
    }
}
