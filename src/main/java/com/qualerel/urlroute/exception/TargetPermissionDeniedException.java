/*
 * Refused permission for a target. The message embeds bridgeData's built url, so bridgeData and
 * its uri must be non-null.
 */
package com.qualerel.urlroute.exception;

import route.RouteContext;

import args.ActionArgs;

public class TargetPermissionDeniedException extends TargetException {

    public TargetPermissionDeniedException(RouteContext invoker, ActionArgs bridgeData) {
        super("Target permission denied , uri : " + bridgeData.getUri().buildUrl(), invoker, bridgeData);
    }

}
