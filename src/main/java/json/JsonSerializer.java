/*
 * Serializes objects to JSON through one lazily created Gson instance. The volatile field with
 * double-checked locking makes concurrent first calls create only one instance.
 */
package json;

import com.google.gson.Gson;

public class JsonSerializer {

    private static volatile JsonSerializer instance;
    private Gson gson = new Gson();

    private JsonSerializer() {

    }

    private static JsonSerializer getInstance() {
        if (instance == null) {
            synchronized (JsonSerializer.class) {
                if (instance == null) {
                    instance = new JsonSerializer();
                }
            }
        }
        return instance;
    }

    public static String toJson(Object v) {
        return getInstance().gson.toJson(v);
    }
}
