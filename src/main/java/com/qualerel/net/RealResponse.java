package com.qualerel.net;

import java.util.Map;

/** A response read whole: status code, headers and body text (readable any number of times). */
public class RealResponse {
    private final int code;
    private final Map<String, String> headers;
    private final Body body;

    public RealResponse(int code, Map<String, String> headers, String body) {
        this.code = code;
        this.headers = headers;
        this.body = new Body(body);
    }

    public int code() {
        return code;
    }

    public Body body() {
        return body;
    }

    /** The header's value, or null; names are matched without regard to case. */
    public String header(String name) {
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    public static class Body {
        private final String text;

        Body(String text) {
            this.text = text;
        }

        public String string() {
            return text;
        }
    }
}
