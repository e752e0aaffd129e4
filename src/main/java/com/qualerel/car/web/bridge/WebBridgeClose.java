/*
 * Closes the current screen when a page asks, but only if the bridge context is an Activity; no
 * callback is sent either way.
 */
package com.qualerel.car.web.bridge;

import android.app.Activity;

import com.qualerel.simplebridge.base.H5CallContentWrapper;

import bridge.BaseBridgeHandler;
import bridge.BridgeCallback;

/**
 * Description: 关闭H5
 */
public class WebBridgeClose extends BaseBridgeHandler {
    @Override
    public void call(H5CallContentWrapper wrapper, BridgeCallback callBack) {
        if (env != null && env.context instanceof Activity) {
            ((Activity) env.context).finish();
        }
    }
}
