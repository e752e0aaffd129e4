/*
 * Requests an order sync for the driver saved in preferences and exposes the one Result2 it yields
 * as LiveData. Login name, driver id, vcode and supplierCd are filled from stored values before
 * sending, overwriting whatever the caller set on the request.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.mivazo.home.framework.request.SyncOrderRequest
import com.mivazo.home.framework.response.SyncOrderResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.RequestParameter
import request.RequestFactory
import request.RequestSender
import kotlinx.coroutines.suspendCancellableCoroutine
import prefs.SpHelper
import state.Result2

/**
 * 同步订单
 */
fun syncOrder(request: SyncOrderRequest): LiveData<Result2<SyncOrderResponse?>> = liveData {
    val parameter = RequestParameter.SYNC_ORDER
    val driverTel = SpHelper.getInstance().getString("driver_tel", "")
    val driverId = SpHelper.getInstance().getString("driver_id", "")
    val vCode = SpHelper.getInstance().getString("v_code", "")
    // Each !! throws if a stored value comes back null.
    request.loginName = driverTel!!
    request.driverId =  driverId!!
    request.vcode = vCode!!
    request.supplierCd = vCode
    val data = RequestFactory.create(parameter, request, SyncOrderResponse::class.java)
    // The continuation goes to the callback, so the block waits here for the response before
    // emitting.
    val response = suspendCancellableCoroutine<Result2<SyncOrderResponse?>> { continuation ->
        val coroutineCallback = CoroutineCallback<SyncOrderResponse?>(continuation)
        RequestSender.getInstance().send(data, coroutineCallback)
    }
    emit(response)
}
