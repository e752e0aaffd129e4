/*
 * Builds a RequestInfo whose url and headers both come from ChainContext's configured factory,
 * looked up with the same request string.
 */
package net;

import com.qualerel.netframe.chain.ChainContext;

public class ContextRequestInfo extends RequestInfo {

    public ContextRequestInfo(String request) {
        super(
                ChainContext.getConfiguredFactory().getProvidedString(request),
                ChainContext.getConfiguredFactory().getHeaders(request)
        );
    }

}
