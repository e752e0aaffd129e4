/*
 * Answers a web page's request for the device position by optionally requesting fine and coarse
 * location permission through XXPermissions, starting a fix through LocationClient, and sending
 * longitude, latitude, a status and a message back as JSON through the bridge callback. A
 * requestPermission of "0" goes straight to locating. Any other value, or no parameters at all,
 * asks for permission first. The mIsDenied flag links the onGranted and onDenied callbacks of one
 * request, so a partial grant shows a settings dialog instead of a failure reply. Failure replies
 * also show a toast, which is posted to the main thread.
 */
package com.qualerel.car.web.bridge.location;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qualerel.simplebridge.base.H5CallContentWrapper;
import com.qualerel.simplebridge.base.H5CallTObject;

import bridge.BaseBridgeHandler;
import bridge.BridgeCallback;

import java.util.List;

/**
 * @decription: 获取当前位置
 */
public class WebBridgeGetLocation extends BaseBridgeHandler {

    /**
     * Codes written into the reply's status field: SUCCESS goes with a real position, FAIL with
     * zero coordinates and a message.
     */
    private static final String SUCCESS = "0";
    private static final String FAIL = "1";

    private static final String TAG = "";

    /**
     * Bound to the main looper so toasts raised from permission or location callbacks run on the
     * UI thread, whatever thread calls locationFail.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when only part of the location permissions was granted, so the onDenied that follows
     * sends no second failure. The onDenied that follows clears it again.
     */
    private boolean mIsDenied = false;
    private boolean mIsGoToSetting = false;

    @Override
    public void call(H5CallContentWrapper callContentWrapper, BridgeCallback callBack) {
        // The param may be null, or may lack requestPermission; the last branch then takes the
        // permission path as the default.
        final H5CallTObject<H5RequestLocationParams> callContentParameter = callContentWrapper.getH5CallContentObject(H5RequestLocationParams.class);
        final H5RequestLocationParams locationParams = callContentParameter.param;
        if (locationParams != null && locationParams.requestPermission != null) {
            String requestPermission = locationParams.requestPermission;
            if (requestPermission.equals("0")) { //请求前不需要权限提示，如果没有权限，直接回调“1”
                getCurrentLocationNoPermission(callContentParameter, callBack);
            } else if (requestPermission.equals("1")) {  //请求前需要权限提示 ，如果进来就没权限，需要去权限申请。
                getCurrentLocationInfo(env.context, callContentParameter, callBack);
            } else {
                // Any value other than "0" or "1" is handled exactly like "1".
                getCurrentLocationInfo(env.context, callContentParameter, callBack);
            }
        } else {
            //默认情况进来就需要去权限判断了。
            getCurrentLocationInfo(env.context, callContentParameter, callBack);
        }
    }

    /**
     * Locating starts only when every requested permission is granted. A partial grant opens the
     * settings dialog and sets mIsDenied. A full denial replies FAIL with a toast.
     */
    private void getCurrentLocationInfo(final Context context,
                                        final H5CallTObject<H5RequestLocationParams> callContentParameter,
                                        final BridgeCallback callBackResult) {
        Log.e(TAG, "getCurrentLocationInfo()");
        XXPermissions.with(context)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        if (all) {
                            mIsDenied = false;
                            Log.e(TAG, "allGranted true");
                            requestLocationInfo(callContentParameter, callBackResult);
                        } else {
                            Log.e(TAG, "allGranted false");
                            // 部分授权
                            mIsDenied = true;
                            // The page gets no reply on this path; the dialog only offers to open
                            // the permission settings.
                            goToSettingDialog(permissions, context);
                        }
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        Log.e(TAG, "mIsDenied: " + mIsDenied);
                        // No failure is sent after a partial grant; the flag is cleared for the next request.
                        if (!mIsDenied) {
                            locationFail(callContentParameter, callBackResult, FAIL, "拒绝了权限");
                        }
                        mIsDenied = false;
                    }
                });
    }

    /**
     * Locates without checking or requesting permission first.
     */
    private void getCurrentLocationNoPermission(final H5CallTObject<H5RequestLocationParams> callContentParameter,
                                                final BridgeCallback callBackResult) {
        requestLocationInfo(callContentParameter, callBackResult);
    }

    private void requestLocationInfo(
            final H5CallTObject<H5RequestLocationParams> callContentParameter,
            final BridgeCallback callBackResult) {
        Log.e(TAG, "requestLocationInfo ()");

        //这里进行定位操作
        LocationClient.getInstance().startLocation(env.context, new LocationClient.LocationCallback() {
            @Override
            public void onSuccess(LocationSuccessInfo location) {
                Log.e(TAG, "onSuccess: " + location.toString());
                double latitude = location.lat;
                double longitude = location.lng;
                // Only a fix with both coordinates above zero is passed on. For example, lat 31.2
                // and lng 121.5 reply SUCCESS. A fix with a zero or negative coordinate sends no
                // reply.
                if (latitude > 0 && longitude > 0) {
                    setResultToWeb(callContentParameter, callBackResult, longitude, latitude, SUCCESS, "");
                }
            }

            @Override
            public void onFail(LocationFailInfo errorCode) {
                // The error info is not read, so every failure carries the same message.
                locationFail(callContentParameter, callBackResult, FAIL, "定位失败,请检查是否开启定位");
            }
        });
    }

    /**
     * The toast is only posted, so the reply below is sent right away without waiting for it. The
     * reply carries zero coordinates with the given status and message.
     */
    private void locationFail(H5CallTObject<H5RequestLocationParams> callContentParameter, BridgeCallback callBackResult, String failStr, String errorMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(env.context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
        setResultToWeb(callContentParameter, callBackResult, 0, 0, failStr, errorMsg);
    }

    /**
     * The positive button opens the app's permission settings for the given permissions via
     * XXPermissions and sets mIsGoToSetting.
     */
    private void goToSettingDialog(List<String> permissions, Context context) {
        AlertDialog.Builder setDialog = new AlertDialog.Builder(context);
        setDialog.setTitle("请允许获取定位权限").setMessage("" +
                "允许应用使用定位功能。\n" +
                "您的手机必须支持并开启这些权限，此应用才能使用这些服务。" +
                "").setPositiveButton("去设置", (dialog, which) -> {
            mIsGoToSetting = true;
            XXPermissions.startPermissionActivity(context, permissions);
        }).setNegativeButton("取消", (dialog, which) -> {
            setDialog.create().dismiss();
        }).create().show();
    }

    /**
     * Maps a numeric code to a message. -1 and any code outside 1 to 6 give the same unknown-error
     * text.
     */
    private String getErrorMsg(int code) {
        String errorMsg;
        if (code == -1) {
            errorMsg = "未知错误";
        } else if (code == 1) {
            errorMsg = "网络错误";
        } else if (code == 2) {
            errorMsg = "没有权限";
        } else if (code == 3) {
            errorMsg = "超时";
        } else if (code == 4) {
            errorMsg = "定位出错";
        } else if (code == 5) {
            errorMsg = "定位配置错误";
        } else if (code == 6) {
            errorMsg = "逻辑错误，未开启定位服务等";
        } else {
            errorMsg = "未知错误";
        }

        return errorMsg;
    }


    /**
     * Serialises status, error_msg and a body of longitude and latitude with Gson. It sends them
     * with the call's plugin name and tag name, plus the param's tagname, which is null when param
     * is null. If the call object or the callback is null, it returns without any reply.
     */
    private void setResultToWeb(final H5CallTObject<H5RequestLocationParams> callContentParameter,
                                BridgeCallback callBackResult, double longitude, double latitude, String status, String error_msg) {
        if (callContentParameter == null) {
            return;
        }
        if (callBackResult == null) {
            return;
        }

        NativeLocationResponseCallback callBack = new NativeLocationResponseCallback();
        callBack.status = status;
        callBack.error_msg = error_msg;
        NativeLocationResponseCallback.Body body = new NativeLocationResponseCallback.Body();

        body.longitude = longitude;
        body.latitude = latitude;
        callBack.body = body;
        Gson gson = new Gson();
        String json = gson.toJson(callBack);
        callBackResult.callback(callContentParameter.CBPluginName, callContentParameter.CBTagName, callContentParameter.param == null ? null : callContentParameter.param.tagname, json);
    }
}
