/*
 * Ends the current screen and hands a page's data back to whoever opened it. It reads the call's
 * parameters and packs three things into an Intent: the result string, the activity's request tag
 * and the whole call object. It then sets result code 110, the same code WebAppOpenNewUrl's
 * listener checks for, and finishes the activity.
 */
package com.qualerel.car.web.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qualerel.car.web.BaseWebViewActivity;
import com.qualerel.car.web.bridge.entity.DataCallbackParamsObject;
import com.qualerel.simplebridge.base.H5CallContentWrapper;
import com.qualerel.simplebridge.base.H5CallTObject;

import bridge.BaseBridgeHandler;
import bridge.BridgeCallback;

public class DataCallBack extends BaseBridgeHandler {
    @Override
    public void call(H5CallContentWrapper wrapper, BridgeCallback callBack) {
        DataCallbackParamsObject paramsObject;
        H5CallTObject<DataCallbackParamsObject> callTObject = (H5CallTObject<DataCallbackParamsObject>) wrapper.getH5CallContentObject(DataCallbackParamsObject.class);
        // With no parameters the activity neither sets a result nor finishes.
        if (callTObject.param != null) {
            paramsObject = callTObject.param;
        } else {
            return;
        }

        Intent intent = new Intent();
        intent.putExtra("result", paramsObject.result);
        Context context = env.context;
        // Only a BaseWebViewActivity carries a request tag; from any other context the Intent goes
        // back without reqTagName.
        if (context instanceof BaseWebViewActivity) {
            intent.putExtra("reqTagName", ((BaseWebViewActivity) context).reqTagName);
        }
        intent.putExtra("DataCallbackObject", callTObject);

        ((Activity) env.context).setResult(110, intent);
        ((Activity) env.context).finish();
    }

}
