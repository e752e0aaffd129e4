/*
 * Fetches the driver's expired status under FETCH_EXPIRED_STATUS and emits it as a Result2 into a
 * LiveData builder. The passed request is filled with stored credentials, turned into send
 * parameters and handed to RequestSender, with a CoroutineCallback that is given the continuation
 * of this suspended call.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.ExpiredStatusRequest
import com.mivazo.home.framework.response.ExpiredStatusResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.MainThreadHandler
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

suspend inline fun LiveDataScope<Result2<ExpiredStatusResponse>>.fetchExpiredStatusBlock(request: ExpiredStatusRequest) {
    MainThreadHandler.apply {
        val parameter = RequestParameter.FETCH_EXPIRED_STATUS
        val result: Result2<ExpiredStatusResponse> = suspendCancellableCoroutine {
            // Every request carries the stored driver credentials.
            with(request) {
                val userName = SpHelper.getInstance().getString("driver_tel", "")
                val driverId = SpHelper.getInstance().getString("driver_id", "")
                val vcode = SpHelper.getInstance().getString("v_code", "")
                // The supplier code is not read from a key of its own; it reuses the v_code value,
                // so both fields always match.
                val supplierCd = vcode
                loginName = userName
                request.driverId = driverId
                request.vcode = vcode
                request.supplierCd = supplierCd
            }
            val params = RequestFactory.create(parameter, request, ExpiredStatusResponse::class.java)
            // Handing the continuation to the callback is what links the asynchronous send back to
            // the suspended caller.
            RequestSender.getInstance().send(params, CoroutineCallback(it))
        }
        emit(result)
    }
}
