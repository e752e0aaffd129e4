/*
 * Receives a position from the web page, checks that the latitude and longitude strings are
 * non-empty numbers, and replies "0" or "1" as JSON. On success it then starts map navigation to
 * that point with the page's address. Navigation is posted to the main thread through a
 * main-looper Handler. Any exception, such as a null param, is caught and logged, and if it
 * happens before the reply the page gets none.
 */
package com.qualerel.car.web.bridge.location;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.qualerel.simplebridge.base.H5CallContentWrapper;
import com.qualerel.simplebridge.base.H5CallTObject;

import bridge.BaseBridgeHandler;
import bridge.BridgeCallback;

public class WebBridgePassLocationToNative extends BaseBridgeHandler {

    private static final String SUCCESS = "0";
    private static final String FAIL = "1";

    /**
     * Main-looper handler so navigation starts on the UI thread even if the bridge calls in on
     * another thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void call(H5CallContentWrapper callContentWrapper, BridgeCallback callBack) {
        try {
            H5CallTObject<PassLocationToNative> callTObject = callContentWrapper.getH5CallContentObject(PassLocationToNative.class);
            PassLocationToNative params = callTObject.param;
            System.out.println(params);

            Gson gson = new Gson();
            String requestParam = gson.toJson(params);

            //传递地址给原生。
            NativeAcceptLocationCallback callBackData = new NativeAcceptLocationCallback();

            // Checks that the values are non-empty and numeric.
            if (params.latitude != null && !params.latitude.isEmpty() && params.longitude != null && !params.longitude.isEmpty()
                    && isNumber(params.latitude) && isNumber(params.longitude)) {
                callBackData.status = SUCCESS;
                callBackData.error_msg = "";
            } else {
                callBackData.status = FAIL;
                callBackData.error_msg = "数据格式异常!";
            }

            //回调H5
            String result1 = gson.toJson(callBackData);
            // The page is answered before parsing. When a value is empty or not numeric,
            // the page is told it failed and navigation does not start.
            callBack.callback(callTObject.CBPluginName, callTObject.CBTagName, callTObject.param.tagname, result1);
            if (FAIL.equals(callBackData.status)) {
                return;
            }

            // These parses cannot throw here, since isNumber already accepted both strings.
            double latitude = Double.parseDouble(params.latitude);
            double longitude = Double.parseDouble(params.longitude);

            // The parsed values and params.address are captured by the runnable and used later on
            // the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    //启动地图
                    LatLng latLng = new LatLng(latitude, longitude);
                    NavigationUtil.INSTANCE.startMapNavi(env.context, latLng, params.address);
                }
            });

        } catch (Throwable e) {
            // Throwable is caught so no failure escapes the bridge call; it is only logged.
            Log.e("WebBridgePassLocation", "pass location to native failed", e);
        }
    }

    /**
     * Accepts whatever Double.parseDouble accepts, such as "31.2", "-5", "1e3", " 7 " or "NaN",
     * and returns false for "abc".
     */
    private static boolean isNumber(String value) {
        try {
            Double.parseDouble(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
