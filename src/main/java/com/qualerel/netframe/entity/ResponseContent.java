package com.qualerel.netframe.entity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The payload of a gateway answer parsed to the caller's class: "data" in the {code, msg, data}
 * envelope, "body" in the {status, message, body} one.
 */
public class ResponseContent<T> {
    private static final Gson GSON = new Gson();

    private T data;
    private T body;

    public static ResponseContent<?> fromJson(String json, Class<?> type) {
        ResponseContent<Object> content = new ResponseContent<>();
        try {
            JsonObject envelope = JsonParser.parseString(json).getAsJsonObject();
            content.data = parse(envelope.get("data"), type);
            content.body = parse(envelope.get("body"), type);
        } catch (RuntimeException e) {
            // Not an envelope, or data of another shape: nothing to hand on.
        }
        return content;
    }

    private static Object parse(JsonElement element, Class<?> type) {
        return element == null || element.isJsonNull() ? null : GSON.fromJson(element, type);
    }

    public T getData() {
        return data;
    }

    public T getBody() {
        return body;
    }
}
