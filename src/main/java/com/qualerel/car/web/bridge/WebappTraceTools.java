/*
 * Forwards page tracking calls to the app's Tracker. Each static method decodes the call as
 * WebappTrackParamsObject, checks the one field it needs, then chooses a Tracker method. An
 * Exception thrown along the way is printed and not passed to the caller.
 */
package com.qualerel.car.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qualerel.car.web.bridge.entity.WebappTrackParamsObject;
import com.qualerel.simplebridge.base.H5CallContentWrapper;
import com.qualerel.simplebridge.base.H5CallTObject;

import bridge.BridgeEnv;

import app.track.Tracker;

public class WebappTraceTools {

    public static void set_category_event(BridgeEnv env, H5CallContentWrapper wrapper) {
        Context context = env.context;
        try {
            H5CallTObject<WebappTrackParamsObject> callTObject = wrapper
                    .getH5CallContentObject(WebappTrackParamsObject.class);
            // Calls without a category are dropped. With eventType "1" a resource record is sent
            // with label, value and description. Any other eventType, null included, sends an
            // event with action, page name and realEventId.
            if (callTObject != null && callTObject.param != null && !TextUtils.isEmpty(callTObject.param.category)) {
                WebappTrackParamsObject paramsObject = callTObject.param;
                if ("1".equals(paramsObject.eventType)) {
                    Tracker.getInstance(context).trackResource(paramsObject.category, paramsObject.optLabel, paramsObject.optValue, paramsObject.desc);
                } else {
                    Tracker.getInstance(context).trackEvent(paramsObject.category, paramsObject.action,
                            paramsObject.optLabel, paramsObject.optValue, paramsObject.pagename, paramsObject.realEventId);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void set_event(BridgeEnv env, H5CallContentWrapper wrapper) {
        Context context = env.context;
        try {
            H5CallTObject<WebappTrackParamsObject> callTObject = wrapper
                    .getH5CallContentObject(WebappTrackParamsObject.class);
            // An eventId is required. Without a page name the page is tracked against the current
            // screen, so the context must be an Activity here. With a page name it is reported
            // directly, with empty strings in the two middle arguments.
            if (callTObject != null && callTObject.param != null && !TextUtils.isEmpty(callTObject.param.eventId)) {
                if (TextUtils.isEmpty(callTObject.param.pagename)) {
                    Tracker.getInstance(context).trackPage((Activity) context, callTObject.param.eventId,
                            callTObject.param.type,callTObject.param.realEventId);
                } else { //如果h5配置是pageName在这里配置的话，就走直接上报的方式
                    Tracker.getInstance(context).trackPageViewInternal(callTObject.param.pagename,
                        "", "", callTObject.param.eventId, callTObject.param.type,callTObject.param.realEventId);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void set_page(BridgeEnv env, H5CallContentWrapper wrapper) {
        Context context = env.context;
        try {
            H5CallTObject<WebappTrackParamsObject> callTObject = wrapper
                    .getH5CallContentObject(WebappTrackParamsObject.class);
            // Only the page name is reported; the other parameters are ignored.
            if (callTObject != null && callTObject.param != null && !TextUtils.isEmpty(callTObject.param.pagename)) {
                Tracker.getInstance(context).trackPageSimple(callTObject.param.pagename);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
