package app.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes one value as JSON text, for {@link JsonArray#join(String)}.
 */
public final class JsonValues {
    private JsonValues() {
    }

    /** Null is "null", numbers, booleans and arrays or objects as they are, any other value quoted. */
    public static String valueToString(Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            return "null";
        }
        if (value instanceof JsonSerializable) {
            return ((JsonSerializable) value).toJSONString();
        }
        if (value instanceof Number) {
            return JSONObject.numberToString((Number) value);
        }
        if (value instanceof Boolean || value instanceof JSONObject || value instanceof JSONArray
                || value instanceof JsonArray) {
            return value.toString();
        }
        return JSONObject.quote(value.toString());
    }
}
