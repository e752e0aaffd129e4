package app.json;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Reads JSON text for {@link JsonArray}: the platform tokener, whose next non-blank character is
 * {@link #nextChar()}.
 */
public class JsonTokener extends JSONTokener {
    public JsonTokener(String text) {
        super(text);
    }

    public char nextChar() throws JSONException {
        return nextClean();
    }
}
