package json;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** Gson conversions the Flutter channels use. */
public class GsonUtil {

    /** A JSON object as a map of plain values (objects as maps, arrays as lists, numbers as Double). */
    public static Map<String, Object> gsonToMap(String json) {
        return JsonParser.getInstance().fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
    }
}
