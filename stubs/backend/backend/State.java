/*
 * Backend stand-in: the server's state, seeded from every data/*.json file (top-level keys merged)
 * and changed by the requests. Endpoints hold the server's lock while they use it.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class State {

    private final JsonObject root = new JsonObject();
    private long lastId = 1000;

    /** The data folder: -Dbackend.data, else stubs/backend/data under the working folder. */
    public static State load() throws IOException {
        File dir = new File(System.getProperty("backend.data", "stubs/backend/data"));
        State state = new State();
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data folder: " + dir.getAbsolutePath());
        }
        Arrays.sort(files);
        for (File f : files) {
            JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            for (String key : seed.keySet()) {
                state.root.add(key, seed.get(key));
            }
        }
        return state;
    }

    /** The array under name, created empty when the seed has none. */
    public JsonArray list(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonArray());
        }
        return root.getAsJsonArray(name);
    }

    /** The object under name, created empty when the seed has none. */
    public JsonObject map(String name) {
        if (!root.has(name)) {
            root.add(name, new JsonObject());
        }
        return root.getAsJsonObject(name);
    }

    /** The first object of the named array whose field equals value, or null. */
    public JsonObject find(String name, String field, String value) {
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            JsonElement f = o.get(field);
            if (f != null && !f.isJsonNull() && f.getAsString().equals(value)) {
                return o;
            }
        }
        return null;
    }

    public JsonObject driverByToken(String token) {
        return token == null || token.isEmpty() ? null : find("drivers", "token", token);
    }

    public synchronized long nextId() {
        return ++lastId;
    }
}
