/*
 * Failure to access a target. The message embeds bridgeData's built url, so bridgeData and its uri
 * must be non-null.
 */
package com.qualerel.urlroute.exception;

import route.RouteContext;

import args.ActionArgs;

public class TargetIllegalAccessException extends TargetException {

    public TargetIllegalAccessException(RouteContext invoker, ActionArgs bridgeData) {
        super("Target access failed , uri : " + bridgeData.getUri().buildUrl(), invoker, bridgeData);
    }

}
