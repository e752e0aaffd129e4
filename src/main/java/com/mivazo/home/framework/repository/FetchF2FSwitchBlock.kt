/*
 * Requests the F2F switch setting under FETCH_F2F_SWITCH and emits the reply into a LiveData
 * builder. Credentials from SpHelper are written onto the request before it is packed with
 * F2FSwitchResponse and sent, and emit receives whatever Result2 the suspended call resumes with.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.F2FSwitchRequest
import com.mivazo.home.framework.response.F2FSwitchResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.MainThreadHandler
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

suspend inline fun LiveDataScope<Result2<F2FSwitchResponse>>.fetchF2FSwitchBlock(request: F2FSwitchRequest) {
    MainThreadHandler.apply {
        val parameter = RequestParameter.FETCH_F2F_SWITCH
        // The suspension sits directly inside emit, so emit runs only once CoroutineCallback
        // resumes; on cancellation neither runs.
        emit(suspendCancellableCoroutine {
            // Every request carries the stored driver credentials.
            with(request) {
                val userName = SpHelper.getInstance().getString("driver_tel", "")
                val driverId = SpHelper.getInstance().getString("driver_id", "")
                val vcode = SpHelper.getInstance().getString("v_code", "")
                // supplierCd mirrors vcode rather than a stored key of its own.
                val supplierCd = vcode
                loginName = userName
                request.driverId = driverId
                request.vcode = vcode
                request.supplierCd = supplierCd
            }
            val params = RequestFactory.create(parameter, request, F2FSwitchResponse::class.java)
            RequestSender.getInstance().send(params, CoroutineCallback(it))
        })
    }
}
