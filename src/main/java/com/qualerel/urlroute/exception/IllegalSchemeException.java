/*
 * Exception for a rejected scheme that keeps the invoker, bundle and uri so a handler can read
 * them back through its accessors.
 */
package com.qualerel.urlroute.exception;

import android.os.Bundle;

import router.RouteUri;

import route.RouteContext;

public class IllegalSchemeException extends RouterException {
    private final RouteContext mInvoker;
    private final RouteUri mUri;
    private final Bundle mBundle;

    public IllegalSchemeException(RouteContext invoker, Bundle bundle, RouteUri uri) {
        // buildUrl runs before any field is set, so a null uri throws NullPointerException instead
        // of producing this exception.
        super("Invalid scheme : " + uri.buildUrl());
        mInvoker = invoker;
        mBundle = bundle;
        mUri = uri;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public RouteContext invoker() {
        return mInvoker;
    }

    public RouteUri uri() {
        return mUri;
    }
}
