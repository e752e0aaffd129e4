/*
 * Opens a URL from a page, either through the router or in a new web view screen whose result is
 * sent back to the calling page. URLs containing "tcwvcexurl" go straight to the router and return
 * nothing. Other URLs open WebViewActivity with the call's tag as reqTagName. When that screen
 * ends through DataCallBack with code 110, the listener builds a DataCallbackCBData from the
 * returned result and tag. It then calls back the opener's plugin and tag with it as JSON.
 */
package com.qualerel.car.web.bridge;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.qualerel.car.web.WebViewActivity;
import com.qualerel.car.web.bridge.entity.DataCallbackCBData;
import com.qualerel.car.web.bridge.entity.DataCallbackParamsObject;
import com.qualerel.car.web.bridge.entity.OpenNewurlParamsObject;
import com.qualerel.simplebridge.base.H5CallContentWrapper;
import com.qualerel.simplebridge.base.H5CallTObject;

import bridge.BaseBridgeHandler;
import bridge.BridgeCallback;
import bridge.ActivityResultListener;

import router.RouterNavigator;
import json.JsonParser;

public class WebAppOpenNewUrl extends BaseBridgeHandler {
    @Override
    public void call(H5CallContentWrapper wrapper, final BridgeCallback callBack) {
        H5CallTObject<OpenNewurlParamsObject> callTObject = wrapper
                .getH5CallContentObject(OpenNewurlParamsObject.class);
        // A null call, null parameters or an empty jumpUrl make the call do nothing.
        if (callTObject != null && callTObject.param != null && !TextUtils.isEmpty(callTObject.param.jumpUrl)) {
            if(callTObject.param.jumpUrl.contains("tcwvcexurl")){
                RouterNavigator.to(callTObject.param.jumpUrl).start(env.context);
                return;
            }
            Intent intent = new Intent(env.context, WebViewActivity.class);
            String closeTag = "tcwvcopen";
            String openTag = "tcwvcnew";
            // Every "tcwvcnew" in the URL is replaced, so a URL ending in ?tcwvcnew=1 opens as
            // ?tcwvcopen=1.
            intent.putExtra("url",callTObject.param.jumpUrl.replace(openTag,closeTag));
            // DataCallBack reads this tag back from the new screen, so the reply carries the
            // opener's tag.
            intent.putExtra("reqTagName", callTObject.param.tagname);
            // 打开新的Webview的容器的时候，注册data callback 就要打开新的容器的时候注册回调，就要指定onActivityResult
            ActivityResultListener listener = new ActivityResultListener(){

                @Override
                public void onReceiveActivityResult(int requestCode, int resultCode, Intent data) {
                    if (data != null) {
                        // Any other result code, such as a screen closed without DataCallBack, is
                        // ignored.
                        if (resultCode == 110) {
                            String result = data.getStringExtra("result");
                            String reqTagName = data.getStringExtra("reqTagName");
                            DataCallbackCBData cbData = new DataCallbackCBData();
                            cbData.reqTagname = reqTagName;
                            cbData.result = result;
                            // the child's data_callback call; the answer goes to the opener's open_newurl call
                            H5CallTObject<DataCallbackParamsObject> childCallTObject = (H5CallTObject) data
                                    .getSerializableExtra("DataCallbackObject");
                            String cbDataJson = JsonParser.getInstance().toJson(cbData);
                            // The child's call object only decides whether a callback is sent; its
                            // contents are not passed on.
                            if (childCallTObject != null) {
                                callBack.callback(callTObject.CBPluginName, callTObject.CBTagName, callTObject.param.tagname,
                                        cbDataJson);
                            }
                        }
                    }
                }
            };
            // The context is cast to Activity to start the screen for a result, so it must be an
            // Activity here.
            int requestCode = env.registerActivityResultListener(listener);
            ((Activity) env.context).startActivityForResult(intent, requestCode);

        }
    }

}
