package com.qualerel.net;

/** A request body: its content type and text. */
public class RealRequestBody {
    private final String contentType;
    private final String content;

    private RealRequestBody(String contentType, String content) {
        this.contentType = contentType;
        this.content = content;
    }

    public static RealRequestBody create(String contentType, String content) {
        return new RealRequestBody(contentType, content);
    }

    public String contentType() {
        return contentType;
    }

    public String content() {
        return content;
    }
}
