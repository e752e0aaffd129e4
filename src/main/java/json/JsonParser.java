package json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's JSON parser on Gson. Kotlin callers use {@code JsonParser.instance}, Java callers
 * {@code JsonParser.getInstance()}.
 */
public class JsonParser {

    public static final JsonParser instance = new JsonParser();

    private final Gson gson = new Gson();

    private JsonParser() {
    }

    public static JsonParser getInstance() {
        return instance;
    }

    public String toJson(Object value) {
        return JsonSerializer.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
