package com.qualerel.net;

import java.util.LinkedHashMap;
import java.util.Map;

/** The headers of a request, in the order they were added. */
public class RealHeaders {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public RealHeaders addHeader(String name, String value) {
        headers.put(name, value == null ? "" : value);
        return this;
    }

    public Map<String, String> toMap() {
        return headers;
    }
}
