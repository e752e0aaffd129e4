/*
 * Failure raised when no route target matches a uri; it keeps the invoker and the unmatched uri
 * for inspection.
 */
package com.qualerel.urlroute.exception;

import router.RouteUri;

import route.RouteContext;

public class TargetNotFoundException extends RouterException {
    private final RouteContext mInvoker;
    private final RouteUri mUri;

    public TargetNotFoundException(RouteContext invoker, RouteUri uri) {
        // Concatenation uses the uri's string form rather than buildUrl, so a null uri still
        // yields a message instead of throwing.
        super("Target not found , uri : " + uri);
        mInvoker = invoker;
        mUri = uri;
    }

    public final RouteContext invoker() {
        return mInvoker;
    }

    public final RouteUri uri() {
        return mUri;
    }
}
