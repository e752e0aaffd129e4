package com.qualerel.net;

/** A POST to a URL with headers; the key names it for the caller. */
public class RealRequest {
    private final String url;
    private final RealHeaders headers;
    private final String key;
    private final RealRequestBody body;

    private RealRequest(Builder builder) {
        this.url = builder.url;
        this.headers = builder.headers;
        this.key = builder.key;
        this.body = builder.body;
    }

    public String url() {
        return url;
    }

    public RealHeaders headers() {
        return headers;
    }

    public String key() {
        return key;
    }

    public RealRequestBody body() {
        return body;
    }

    public static class Builder {
        private String url;
        private RealHeaders headers;
        private String key;
        private RealRequestBody body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(RealHeaders headers) {
            this.headers = headers;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder post(RealRequestBody body) {
            this.body = body;
            return this;
        }

        public RealRequest build() {
            return new RealRequest(this);
        }
    }
}
