/*
 * Exception that keeps the route context rejected as an invoker; invoker() returns that context
 * unchanged, even when it is null.
 */
package com.qualerel.urlroute.exception;

import route.RouteContext;

public class IllegalInvokerException extends RouterException {
    private final RouteContext mInvoker;

    public IllegalInvokerException(RouteContext invoker) {
        super("Invoker or context is null !");
        mInvoker = invoker;
    }

    public RouteContext invoker() {
        return mInvoker;
    }
}
