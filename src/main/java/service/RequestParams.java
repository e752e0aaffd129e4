package service;

import com.qualerel.net.RealHeaders;

/** One gateway request: where it goes, its headers, its body and the class its data parses to. */
public class RequestParams {
    private final String url;
    private final RealHeaders headers;
    private final String key;
    private final Object body;
    private final Class<?> responseType;

    public RequestParams(String url, RealHeaders headers, String key, Object body, Class<?> responseType) {
        this.url = url;
        this.headers = headers;
        this.key = key;
        this.body = body;
        this.responseType = responseType;
    }

    public String getUrl() {
        return url;
    }

    public RealHeaders getHeaders() {
        return headers;
    }

    public String getKey() {
        return key;
    }

    public Object getBody() {
        return body;
    }

    public Class<?> getResponseType() {
        return responseType;
    }
}
