/*
 * Base class for route actions that only need an Android Context. The RouteContext overload
 * unwraps the context and passes it to the abstract Context overload that subclasses implement.
 * The class also defines argument keys for intent flags, request codes and animations, and helpers
 * that read the flag and the code by index.
 */
package com.qualerel.urlroute.core.action;

import android.content.Context;

import actions.Action;
import route.RouteContext;
import args.ActionArgs;

public abstract class ContextAction implements Action {
    public static final String BRIDGE_INTENT_FLAG= "bridgeJumpFlag";
    public static final String BRIDGE_REQUEST_CODE="bridgeJumpCode";
    public static final String BRIDGE_ENTER_ANIM = "bridgeJumpEnterAnim";
    public static final String BRIDGE_EXIT_ANIM = "bridgeJumpExitAnim";

    public abstract void actEvent(Context context, ActionArgs params);

    @Override
    public void actEvent(RouteContext source, ActionArgs params) {
        actEvent(source.getContext(),params);
    }

    /**
     * This differs from getIntentFlag only in passing true as optInt's last argument.
     */
    public int removeIntentFlag(ActionArgs params, int index) {
        return params.optInt(BRIDGE_INTENT_FLAG,index,true);
    }

    public int removeRequestCode(ActionArgs params, int index) {
        return  params.optInt(BRIDGE_REQUEST_CODE,index,true);
    }

    public int getIntentFlag(ActionArgs params, int index) {
        return params.optInt(BRIDGE_INTENT_FLAG,index,false);
    }

    public int getRequestCode(ActionArgs params, int index) {
        return params.optInt(BRIDGE_REQUEST_CODE,index,false);
    }
}
