/*
 * Router context action that runs the first SDK setup stage with the context cast to Application,
 * so it needs an application context, and then opens the privacy route.
 */
package com.obterix.cardriver;

import android.app.Application;
import android.content.Context;

import com.qualerel.urlroute.core.action.ContextAction;

import router.RouterNavigator;

import args.ActionArgs;

public class AppInitAction extends ContextAction {

    @Override
    public void actEvent(Context context, ActionArgs args) {
        SdkInitializer.initSdk((Application) context);
        RouterNavigator
                .route("initializer", "privacy")
                .path("privacy")
                .open(context);
    }
}
