package com.qualerel.car.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.qualerel.car.im.chatroom.ChatRoomActivity;
import com.qualerel.car.im.network.GetSignRequest;
import com.qualerel.car.im.network.GetSignResponse;
import com.qualerel.car.im.network.NetworkController;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import prefs.SpHelper;

/**
 * The app's IM entry: the driver logs in to IM as his phone number, with the user signature
 * that the gateway issues (im/getSign); logout; the chat room for an order's passenger.
 */
public class InstantMessagingSdk {
    private static final String TAG = "InstantMessagingSdk";

    public interface LoginCallback {
        void onSuccess();

        void onError();
    }

    /**
     * After the app's login (or audit success).
     */
    public static void appLoginProcess(Activity activity, String driverTel) {
        login(driverTel, null);
    }

    /**
     * Cold start with a stored session.
     */
    public static void appReLaunchProcess() {
        loginIM(null);
    }

    /**
     * Logs in as the stored driver, unless he is logged in already.
     */
    public static void loginIM(LoginCallback callback) {
        login(SpHelper.getInstance().getString("driver_tel", ""), callback);
    }

    private static void login(final String userId, final LoginCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        if (userId.equals(V2TIMManager.getInstance().getLoginUser())) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }
        NetworkController.getInstance().getSign(new NetworkController.BeanCallBack<GetSignResponse>() {
            @Override
            public void onSuccess(GetSignResponse data) {
                V2TIMManager.getInstance().login(userId, data.result, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        MyIMLog.d(TAG, "IM login: " + userId);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        MyIMLog.e(TAG, "IM login failed: " + code + " " + desc);
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
            }

            @Override
            public void onError(int status, String errMsg) {
                MyIMLog.e(TAG, "getSign failed: " + status + " " + errMsg);
                if (callback != null) {
                    callback.onError();
                }
            }
        }, new GetSignRequest());
    }

    public static void logoutIM() {
        V2TIMManager.getInstance().logout(IMSdkManager.log("IM logout"));
    }

    /**
     * Opens the chat with an order's passenger (his IM id), titled by the phone's tail.
     */
    public static void gotoChatRoom(Activity activity, String passengerUniqueId, String orderNo, String telephone) {
        if (activity == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("passengerOrderId", orderNo);
        bundle.putString("passengerUniqueId", passengerUniqueId);
        bundle.putString("phoneEndNumber", telephone);
        Intent intent = new Intent(activity, ChatRoomActivity.class);
        intent.putExtra("msg_data", bundle);
        activity.startActivity(intent);
    }
}
