package com.qualerel.car.im.network;

import android.widget.Toast;

import service.RequestCallback;
import request.RequestFactory;
import service.RequestParams;
import request.RequestSender;

import com.qualerel.car.im.view.IMToast;
import com.qualerel.netframe.entity.CancelInfo;
import com.qualerel.netframe.entity.ErrorInfo;
import com.qualerel.netframe.entity.JsonResponse;
import com.zentafen.appconfig.AppKit;

import app.net.ActionSource;

import prefs.SpHelper;

import router.RouterNavigator;

/**
 * 封装添加基础请求数据
 */
public class HttpApiExt {
    public static void request(ActionSource action, final BaseRequest request, Class<?> responseBodyClass, final RequestCallback listener) {
        String driver_id = SpHelper.getInstance().getString("driver_id", "");
        String driver_tel = SpHelper.getInstance().getString("driver_tel", "");
        String vcode = SpHelper.getInstance().getString("v_code", "");
        request.loginName = driver_tel;
        request.driverId = driver_id;
        request.vcode = vcode;
        request.supplierCd = vcode;
        RequestParams requestParams = RequestFactory.create(action, request, responseBodyClass);
        RequestSender.getInstance().sendRequest(requestParams, new RequestCallback() {
            @Override
            public void onSuccess(JsonResponse result) {
                if (result.getStatus() == 1003) {
                    IMToast.showToast(AppKit.get(), "登录过期，请重新登录！", Toast.LENGTH_LONG);
                    RouterNavigator.build("account", "logout").navigate(AppKit.get());
                } else {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                if (errorInfo.getCode() == 1003) {
                    IMToast.showToast(AppKit.get(), "登录过期，请重新登录！", Toast.LENGTH_LONG);
                    RouterNavigator.build("account", "logout").navigate(AppKit.get());
                } else {
                    if (listener != null) {
                        listener.onError(errorInfo);
                    }
                }
            }

            @Override
            public void onCanceled(CancelInfo cancelInfo) {
                if (listener != null) {
                    listener.onCanceled(cancelInfo);
                }
            }
        });
    }
}
