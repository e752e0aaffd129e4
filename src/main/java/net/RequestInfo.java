/*
 * Immutable holder that serves a fixed url and header set as a RequestConfig; both values are
 * stored as passed, without checks.
 */
package net;

import com.qualerel.net.RealHeaders;

import netconfig.RequestConfig;

public class RequestInfo implements RequestConfig {

    private final String url;
    private final RealHeaders headers;

    public RequestInfo(String url,RealHeaders headers) {
        this.url = url;
        this.headers = headers;
    }


    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public RealHeaders getHeaders() {
        return headers;
    }
}
