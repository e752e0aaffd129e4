/*
 * Fetches the tail number for the driver saved in preferences and returns the outcome as LiveData
 * holding one Result2. The flow matches the other two request functions: stamp stored credentials
 * onto the request, build it with the response class, send it, wait, emit.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.mivazo.home.framework.request.TailNumberRequest
import com.mivazo.home.framework.response.TailNumberResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.RequestParameter
import request.RequestFactory
import request.RequestSender
import kotlinx.coroutines.suspendCancellableCoroutine
import prefs.SpHelper
import state.Result2

/**
 * 获取尾号
 */
fun tailNumber(request: TailNumberRequest): LiveData<Result2<TailNumberResponse?>> = liveData {
    val parameter = RequestParameter.TAIL_NUMBER
    val driverTel = SpHelper.getInstance().getString("driver_tel", "")
    val driverId = SpHelper.getInstance().getString("driver_id", "")
    val vCode = SpHelper.getInstance().getString("v_code", "")
    request.loginName = driverTel!!
    request.driverId =  driverId!!
    request.vcode = vCode!!
    // supplierCd reuses the v_code value rather than a separate preference.
    request.supplierCd = vCode
    val data = RequestFactory.create(parameter, request, TailNumberResponse::class.java)
    val response = suspendCancellableCoroutine<Result2<TailNumberResponse?>> { continuation ->
        val coroutineCallback = CoroutineCallback<TailNumberResponse?>(continuation)
        RequestSender.getInstance().send(data, coroutineCallback)
    }
    // Only one value is emitted, and later observers of the same LiveData receive this retained
    // result.
    emit(response)
}
