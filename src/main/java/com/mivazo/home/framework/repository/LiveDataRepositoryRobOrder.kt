/*
 * Submits a rob-order request for the current driver and emits the server's reply as a Result2
 * through the LiveData scope. The driver's phone, id and v_code come from SpHelper at call time.
 * The call suspends in suspendCancellableCoroutine until CoroutineCallback resumes it with the
 * outcome.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.RobOrderRequest
import com.mivazo.home.framework.response.RobOrderResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

suspend fun LiveDataScope<Result2<RobOrderResponse>>.robOrder(
    request: RobOrderRequest
) {
    val data = suspendCancellableCoroutine<Result2<RobOrderResponse>> {
        // Attach the stored driver credentials before sending.
        val loginName: String = SpHelper.getInstance().getString("driver_tel", "")
        val driverId: String = SpHelper.getInstance().getString("driver_id", "")
        val vcode: String = SpHelper.getInstance().getString("v_code", "")
        request.loginName = loginName
        request.driverId = driverId
        request.vcode = vcode
        request.supplierCd = vcode
        val params = RequestFactory.create(RequestParameter.ROB_ORDER, request, RobOrderResponse::class.java)
        RequestSender.getInstance().send(params, CoroutineCallback(it))
    }
    // If the LiveData builder's coroutine is cancelled while waiting, suspendCancellableCoroutine
    // throws a CancellationException and nothing is emitted.
    emit(data)
}
