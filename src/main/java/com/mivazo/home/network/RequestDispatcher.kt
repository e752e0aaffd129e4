/*
 * Wraps RequestSender so that each request built by RequestFactory passes a filter before it
 * reaches the caller's callback. Codes 1003 and 2200, as an error code or a response status, are
 * consumed here. For 1003, logout is opened from the application context; for 2200, the
 * invite-code route is posted from a valid top activity. In both cases the caller's callback is
 * never called; all other results are forwarded unchanged, and a null callback drops them.
 */
package com.mivazo.home.network

import android.app.Activity
import android.os.Handler
import android.os.Looper
import service.RequestCallback
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.utils.ActivityUtils
import com.qualerel.netframe.entity.CancelInfo
import com.qualerel.netframe.entity.ErrorInfo
import com.qualerel.netframe.entity.JsonResponse
import com.zentafen.appconfig.AppKit
import app.net.ActionSource
import router.RouterNavigator
import lifecycle.TopActivityTracker

/**
 * 请求封装
 */
class RequestDispatcher {

    /**
     * Used only to post the invite-code navigation; logout navigation runs directly on the
     * callback's thread.
     */
    val handler: Handler = Handler(Looper.getMainLooper())

    fun send(parameter: ActionSource, payload: Any?, responseClass: Class<*>, callback: RequestCallback?) {
        val params = RequestFactory.create(parameter, payload, responseClass)

         RequestSender.getInstance().send(
            params,
            object : RequestCallback {
                override fun onCanceled(cancelInfo: CancelInfo) {
                    callback?.onCanceled(cancelInfo)
                }

                override fun onError(err: ErrorInfo) {
                    if (err.code == 1003) {
                        val router = RouterNavigator.route("account", "logout")
                        router.navigate(AppKit.get().applicationContext)
                        // Returning here means the caller's onError is never called for 1003.
                        return
                    }
                    if (err.code == 2200) {
                        if (TopActivityTracker.hasTopActivity()) {
                            val activity: Activity? = TopActivityTracker.getTopActivity()
                            if (ActivityUtils.isValid(activity)) {
                                handler.post {
                                    val router = RouterNavigator.route("invite", "code")
                                    router.navigate(activity)
                                }
                            }
                        }
                        // 2200 is consumed even when no valid activity exists; then nothing opens,
                        // and the callback is still skipped.
                        return
                    }
                    callback?.onError(err)
                }

                override fun onSuccess(jsonResponse: JsonResponse) {
                    if (jsonResponse.status == 1003) {
                        val router = RouterNavigator.route("account", "logout")
                        router.navigate(AppKit.get().applicationContext)
                        return
                    }

                    if (jsonResponse.status == 2200) {
                        if (TopActivityTracker.hasTopActivity()) {
                            val activity: Activity? = TopActivityTracker.getTopActivity()
                            if (ActivityUtils.isValid(activity)) {
                                handler.post {
                                    val router = RouterNavigator.route("invite", "code")
                                    router.navigate(activity)
                                }
                            }
                        }
                        return
                    }
                    // Only statuses other than 1003 and 2200 reach the caller, including non-200
                    // ones, which the caller must check itself.
                    callback?.onSuccess(jsonResponse)
                }
            }
        )
    }
}
