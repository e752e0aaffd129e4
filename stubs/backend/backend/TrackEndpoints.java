/*
 * Backend stand-in: the track log host and the KPI collector. Track posts (wireless/Trajectory/1/
 * SDKSaveEventListData | SDKPageViewData | SDKResourceData) arrive as Base64 of AES/CBC of a JSON
 * array, with the app's own placeholder key and IV (app.track.AesEncryptor); KPI posts arrive as
 * {"data": [record]} or as the raw content of a web page, plain or, when the app's KPI config
 * encrypts, with security.AesCipher's placeholder key. The records are kept in the state lists
 * trackEvents, trackPages, trackResources and kpiRecords, so that a test or run can read them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

final class TrackEndpoints {
    private static final String TRACK_KEY = "PLACEHOLDER_KEY_";
    private static final String KPI_KEY = "YOUR_16BYTE_KEY!";
    private static final byte[] IV = {0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF,
            0x12, 0x34, 0x56, 0x78, (byte) 0x90, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF};

    private TrackEndpoints() {
    }

    static void register(BackendServer server) {
        server.raw("wireless/Trajectory/1/", (exchange, body) -> {
            String path = exchange.getRequestURI().getPath();
            String list = path.endsWith("/SDKSaveEventListData") ? "trackEvents"
                    : path.endsWith("/SDKPageViewData") ? "trackPages"
                    : path.endsWith("/SDKResourceData") ? "trackResources" : null;
            if (list == null) {
                BackendServer.send(exchange, 404, "text/plain", "no such log: " + path);
                return;
            }
            JsonArray records;
            try {
                records = JsonParser.parseString(decrypt(new String(body, StandardCharsets.UTF_8), TRACK_KEY)).getAsJsonArray();
            } catch (Exception e) {
                BackendServer.send(exchange, 400, "text/plain", "bad log: " + e);
                return;
            }
            synchronized (server.state) {
                server.state.list(list).addAll(records);
            }
            BackendServer.send(exchange, 200, "application/json", "{\"code\":\"200\",\"saved\":" + records.size() + "}");
        });
        server.raw("quickcar/mintorGateway/mintorcollect/logCollect/frontEnd", (exchange, body) -> {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            JsonElement content;
            try {
                content = JsonParser.parseString(text.startsWith("{") || text.startsWith("[") ? text : decrypt(text, KPI_KEY));
            } catch (Exception e) {
                BackendServer.send(exchange, 400, "text/plain", "bad report: " + e);
                return;
            }
            JsonArray records = new JsonArray();
            if (content.isJsonObject() && content.getAsJsonObject().has("data")) {
                records.addAll(content.getAsJsonObject().getAsJsonArray("data"));
            } else {
                records.add(content);
            }
            synchronized (server.state) {
                server.state.list("kpiRecords").addAll(records);
            }
            BackendServer.send(exchange, 200, "application/json", "{\"code\":\"200\",\"saved\":" + records.size() + "}");
        });
    }

    private static String decrypt(String base64, String key) throws Exception {
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(IV));
        return new String(aes.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
