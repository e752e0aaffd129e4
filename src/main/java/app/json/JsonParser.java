package app.json;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object read from text (has / getString / getInt), as the response envelope is read. */
public class JsonParser extends JSONObject {
    public JsonParser(String json) throws JSONException {
        super(json);
    }
}
