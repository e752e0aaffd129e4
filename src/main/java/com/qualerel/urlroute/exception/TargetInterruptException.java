/*
 * Interruption of a target. The message embeds the built url of bridgeData's uri, so neither may
 * be null.
 */
package com.qualerel.urlroute.exception;

import route.RouteContext;

import args.ActionArgs;

public class TargetInterruptException extends TargetException {

    public TargetInterruptException(RouteContext invoker, ActionArgs bridgeData) {
        super("Target interrupt , uri : " + bridgeData.getUri().buildUrl(), invoker, bridgeData);
    }

}
