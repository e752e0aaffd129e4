/*
 * Fetches an order's play status from the server and publishes the reply to a LiveData builder.
 * Stored driver fields are copied onto the request, which RequestFactory then wraps with the
 * response class. RequestSender delivers the reply through a CoroutineCallback, which resumes the
 * suspended coroutine.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.OrderPlayStatusRequest
import com.mivazo.home.framework.response.OrderPlayStatusResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

suspend fun LiveDataScope<Result2<OrderPlayStatusResponse>>.orderPlayStatus(
    request: OrderPlayStatusRequest
) {
    val data = suspendCancellableCoroutine<Result2<OrderPlayStatusResponse>> {
        // Attach the stored driver credentials before sending.
        val loginName: String = SpHelper.getInstance().getString("driver_tel", "")
        val driverId: String = SpHelper.getInstance().getString("driver_id", "")
        val vcode: String = SpHelper.getInstance().getString("v_code", "")
        request.loginName = loginName
        request.driverId = driverId
        request.vcode = vcode
        // supplierCd gets the same stored v_code value as vcode.
        request.supplierCd = vcode
        val params = RequestFactory.create(RequestParameter.ORDER_PAY_STATUS, request, OrderPlayStatusResponse::class.java)
        RequestSender.getInstance().send(params, CoroutineCallback(it))
    }
    // This runs only after the callback resumes the continuation, so each call emits one Result2.
    emit(data)
}
