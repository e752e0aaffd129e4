/*
 * Wraps an arbitrary throwable, passed to the superclass constructor, together with the invoker
 * and action args in effect when it occurred.
 */
package com.qualerel.urlroute.exception;

import route.RouteContext;

import args.ActionArgs;

public class UnknownException extends RouterException {
    private final RouteContext mInvoker;
    private final ActionArgs mBridgeData;

    public UnknownException(Throwable e, RouteContext invoker, ActionArgs bridgeData) {
        super(e);
        mInvoker = invoker;
        mBridgeData = bridgeData;
    }

    public final ActionArgs data() {
        return mBridgeData;
    }

    public final RouteContext invoker() {
        return mInvoker;
    }
}
