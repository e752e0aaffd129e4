/*
 * Opens a routed URL for a page call and returns whatever the opened screen sends back. It
 * registers a result listener to get a request code and starts navigation with that code. When a
 * result arrives, the listener copies the Intent extras into a map and serializes it to JSON. It
 * then sends the JSON to the page through the bridge callback, using the call's plugin name, tag
 * name and parameter tag.
 */
package com.qualerel.car.web.bridge;

import android.content.Intent;
import android.os.Bundle;

import com.qualerel.car.web.bridge.entity.OpenRuleUrlParamsObject;
import com.qualerel.simplebridge.base.H5CallContentWrapper;
import com.qualerel.simplebridge.base.H5CallTObject;

import bridge.BaseBridgeHandler;
import bridge.BridgeCallback;
import bridge.ActivityResultListener;

import router.RouterNavigator;
import json.JsonParser;

import java.util.HashMap;
import java.util.Iterator;

public class OpenRuleUrl extends BaseBridgeHandler {
    @Override
    public void call(H5CallContentWrapper wrapper, final BridgeCallback callBack) {
        final H5CallTObject<OpenRuleUrlParamsObject> object = wrapper.getH5CallContentObject(OpenRuleUrlParamsObject.class);
        // A missing or empty url makes the call do nothing, and no callback is ever sent.
        if (object.param != null && object.param.url != null && !object.param.url.equals("")) {
            ActivityResultListener listener = new ActivityResultListener() {
                @Override
                public void onReceiveActivityResult(int requestCode, int resultCode, Intent data) {
                    // The result code is not checked; only a missing Intent or missing extras
                    // suppress the callback.
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            try {
                                HashMap<String, Object> hashMap = fromBundle(bundle);
                                String result = JsonParser.getInstance().toJson(hashMap);
                                callBack.callback(object.CBPluginName, object.CBTagName, object.param.tagname, result);
                            } catch (Error e) {
                            }
                        }
                    }
                }
            };
            // The listener is registered first because its request code must be passed to the
            // router.
            int requestCode = env.registerActivityResultListener(listener);
            RouterNavigator.to(object.param.url).requestCode(requestCode).start(env.context);
        }
    }

    /**
     * Copies every top-level key of the bundle as it is, without converting nested bundles. If
     * iteration throws, the entries copied so far are returned.
     */
    public static HashMap<String, Object> fromBundle(Bundle bundle) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        Iterator<String> iterator = bundle.keySet().iterator();
        String str = "";
        try {
            while (iterator.hasNext()) {
                str = iterator.next();
                hashMap.put(str, bundle.get(str));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashMap;
    }

}
