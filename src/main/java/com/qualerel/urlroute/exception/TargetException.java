/*
 * Shared base for failures tied to a resolved target; it keeps the invoker and action args and
 * exposes them through final accessors that subclasses cannot override.
 */
package com.qualerel.urlroute.exception;

import route.RouteContext;

import args.ActionArgs;

public class TargetException extends RouterException {
    private final RouteContext mInvoker;
    private final ActionArgs mBridgeData;

    /**
     * Package-private, so only subclasses in this package can create one.
     */
    TargetException(String message, RouteContext invoker, ActionArgs bridgeData) {
        super(message);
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
