/*
 * Adapts the network layer's RequestCallback to a suspended coroutine by resuming a
 * CancellableContinuation with a Result2. Each path resumes exactly once: Success with the body
 * for status 200, Loading on cancel, and Failure with code and message otherwise. Codes 1003 and
 * 2200 also post navigation to the logout or invite-code route before resuming, whether they
 * arrive as an error code or as a response status.
 */
package com.mivazo.home.network

import android.app.Activity
import service.RequestCallback
import com.mivazo.home.utils.ActivityUtils
import com.qualerel.netframe.entity.CancelInfo
import com.qualerel.netframe.entity.ErrorInfo
import com.qualerel.netframe.entity.JsonResponse
import com.zentafen.appconfig.AppKit
import kotlinx.coroutines.CancellableContinuation
import router.RouterNavigator
import state.Result2
import lifecycle.TopActivityTracker

class CoroutineCallback<T>(
    /**
     * 继续回调
     */
    private val continuation: CancellableContinuation<Result2<T>>
) : RequestCallback {
    /**
     * 取消回调
     */
    override fun onCanceled(cancelInfo: CancelInfo) {
        // A cancel resumes with Loading rather than Failure, so the waiting coroutine is resumed
        // instead of staying suspended.
        continuation.resumeWith(Result.success(Result2.Loading()))
    }

    /**
     * 错误回调
     */
    override fun onError(err: ErrorInfo) {
        // 1003 resumes with Failure, so the caller is not left waiting. Logout opens only when some
        // activity is on top, from that activity if valid, otherwise from the application context.
        if (err.code == 1003) {
            if (TopActivityTracker.hasTopActivity()) {
                val activity : Activity? = TopActivityTracker.getTopActivity()
                if (ActivityUtils.isValid(activity)) {
                    // Navigation is posted to the shared main-looper handler rather than run
                    // inside the callback.
                    MainThreadHandler.mainHandler.post { RouterNavigator.route("account", "logout").navigate(activity) }
                } else {
                    MainThreadHandler.mainHandler.post {
                        RouterNavigator.route("account", "logout").navigate(AppKit.get().applicationContext)
                    }
                }
            }
            continuation.resumeWith(Result.success(Result2.Failure(err.code, err.desc)))
            return
        }

        // For 2200 the invite-code screen is opened, and the caller gets a Failure too.
        if (2200 == err.code) {
            if (TopActivityTracker.hasTopActivity()) {
                val activity : Activity? = TopActivityTracker.getTopActivity()
                if (ActivityUtils.isValid(activity)) {
                    MainThreadHandler.mainHandler.post { RouterNavigator.route("invite", "code").navigate(activity) }
                }
            }
        }
        continuation.resumeWith(Result.success(Result2.Failure(err.code, err.desc)))
    }

    /**
     * 成功回调
     */
    override fun onSuccess(jsonResponse: JsonResponse) {
        // A 1003 status in a delivered response is treated like error code 1003: logout is posted,
        // and a Failure carries the message, or an empty string when it is null.
        if (jsonResponse.status == 1003) {
            if (TopActivityTracker.hasTopActivity()) {
                val activity: Activity? = TopActivityTracker.getTopActivity()
                if (ActivityUtils.isValid(activity)) {
                    MainThreadHandler.mainHandler.post { RouterNavigator.route("account", "logout").navigate(activity) }
                } else {
                    MainThreadHandler.mainHandler.post {
                        RouterNavigator.route("account", "logout").navigate(AppKit.get().applicationContext)
                    }
                }
            }
            continuation.resumeWith(Result.success(Result2.Failure(jsonResponse.status, jsonResponse.message ?: "")))
            return
        }

        // For 2200, the invite-code route opens only from a valid top activity; unlike logout,
        // there is no application-context fallback.
        if (jsonResponse.status == 2200) {
            if (TopActivityTracker.hasTopActivity()) {
                val activity: Activity? = TopActivityTracker.getTopActivity()
                if (ActivityUtils.isValid(activity)) {
                    MainThreadHandler.mainHandler.post { RouterNavigator.route("invite", "code").navigate(activity) }
                }
            }
            continuation.resumeWith(Result.success(Result2.Failure(jsonResponse.status, jsonResponse.message ?: "")))
        } else if (jsonResponse.status == 200) {
            // The body is read only for status 200 and is returned as the caller's type T.
            val body: T = jsonResponse.getBody()
            continuation.resumeWith(Result.success(Result2.Success(body)))
        } else {
            continuation.resumeWith(Result.success(Result2.Failure(jsonResponse.status, jsonResponse.message ?: "")))
        }
    }
}
