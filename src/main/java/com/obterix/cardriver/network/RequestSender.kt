/*
 * Turns an ActionSource, a body and a response class into RequestParams and runs them, sending
 * every result through LogoutAwareCallback. That wrapper intercepts code 1003, whether it comes as
 * an error code or as a response status, opens the logout route and withholds the result. All
 * other outcomes pass to the wrapped callback, which may be null.
 */
package com.obterix.cardriver.network

import app.net.ActionSource

import service.RequestCallback
import request.RequestSender as RequestExecutor
import request.RequestFactory
import service.RequestParams

import com.qualerel.netframe.entity.CancelInfo
import com.qualerel.netframe.entity.ErrorInfo
import com.qualerel.netframe.entity.JsonResponse
import com.zentafen.appconfig.AppKit

import router.RouterNavigator

/**
 * 发送网络请求
 */
class RequestSender {
    /**
     * 不要调用此方法,请使用 [NetworkController]
     *
     * @param parameter 请求参数,
     * @param body 请求体
     * @param responseClass 对象封装的类型
     * @param callback      回调
     */
     fun send(
        parameter: ActionSource,
        body: Any?,
        responseClass: Class<*>?,
        callback: RequestCallback?
    ) {
        val params: RequestParams =
            RequestFactory.create(parameter, body, responseClass)
        RequestExecutor.getInstance().execute(params, LogoutAwareCallback(callback))
    }

    class LogoutAwareCallback(private val callback: RequestCallback?) :
        RequestCallback {
        override fun onCanceled(cancelInfo: CancelInfo) {
            callback?.onCanceled(cancelInfo)
        }

        override fun onError(err: ErrorInfo) {
            if (err.code == 1003) {
                // The application context is used because the wrapper holds no screen of its own.
                // Returning here means the caller's callback never sees this result.
                RouterNavigator.build("account", "logout")
                    .navigate(AppKit.get().applicationContext)
                return
            }
            callback?.onError(err)
        }

        override fun onSuccess(jsonResponse: JsonResponse) {
            if (jsonResponse.status == 1003) {
                RouterNavigator.build("account", "logout")
                    .navigate(AppKit.get().applicationContext)
                return
            }
            callback?.onSuccess(jsonResponse)
        }
    }
}
