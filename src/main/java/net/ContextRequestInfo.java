package net;

import com.qualerel.netframe.chain.ChainContext;

public class ContextRequestInfo extends RequestInfo {

    public ContextRequestInfo(String request) {
        super(
                ChainContext.j().m(request),
                ChainContext.j().f(request)
        );
    }

}
