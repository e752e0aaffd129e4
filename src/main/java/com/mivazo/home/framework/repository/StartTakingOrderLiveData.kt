/*
 * Sends the start-taking-orders request for the driver saved in preferences and returns its single
 * outcome as LiveData. Nothing is sent until the LiveData gets an active observer, because the
 * work sits inside a liveData builder.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.mivazo.home.framework.request.StartTakingOrderRequest
import com.mivazo.home.framework.response.StartTakingOrderResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.RequestParameter
import request.RequestFactory
import request.RequestSender
import kotlinx.coroutines.suspendCancellableCoroutine
import prefs.SpHelper
import state.Result2

/**
 * 开始接单
 */
fun startTakingOrderRequest(request: StartTakingOrderRequest): LiveData<Result2<StartTakingOrderResponse?>> = liveData {
    val parameter = RequestParameter.StartTakingOrder
    val driverTel = SpHelper.getInstance().getString("driver_tel", "")
    val driverId = SpHelper.getInstance().getString("driver_id", "")
    val vCode = SpHelper.getInstance().getString("v_code", "")
    // A null from getString throws here, so no result is emitted.
    request.loginName = driverTel!!
    request.driverId =  driverId!!
    request.vcode = vCode!!
    request.supplierCd = vCode
    val data = RequestFactory.create(parameter, request, StartTakingOrderResponse::class.java)
    // Suspends until the callback resumes the continuation with a Result2, which is then emitted
    // once.
    val response = suspendCancellableCoroutine<Result2<StartTakingOrderResponse?>> { continuation ->
        val coroutineCallback = CoroutineCallback<StartTakingOrderResponse?>(continuation)
        RequestSender.getInstance().send(data, coroutineCallback)
    }
    emit(response)
}
