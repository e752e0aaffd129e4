/*
 * Sends a create-order request from a LiveData builder and emits its outcome. The caller's request
 * is filled with login fields read from shared preferences, turned into parameters and sent. The
 * coroutine then suspends until the callback resumes it.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.CreateOrderRequest
import com.mivazo.home.framework.response.CreateOrderResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.MainThreadHandler
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

/**
 * 创建订单请求，登录信息从SP中读取后填入请求
 */
internal suspend fun LiveDataScope<Result2<CreateOrderResponse>>.createOrderBlock(request: CreateOrderRequest){
    // Whatever Result2 the callback resumes the continuation with becomes the single value emitted
    // to observers.
    emit(suspendCancellableCoroutine { continuation ->
        val type = MainThreadHandler
        val requestParameter = RequestParameter.CREATE_ORDER
        val callback = CoroutineCallback<CreateOrderResponse>(continuation)
        val sp = SpHelper.getInstance()
        // Missing keys yield empty strings, so an unsaved login still produces a request rather
        // than an error.
        val driverTel: String  = sp.getString("driver_tel","")
        val drivId: String  = sp.getString("driver_id","")
        val vcode: String  = sp.getString("v_code","")
        request.loginName = driverTel
        request.driverId = drivId
        request.vcode = vcode
        request.supplierCd = vcode
        val params = RequestFactory.createParams(
            requestParameter,request, CreateOrderResponse::class.java)
        RequestSender.getInstance().send(params, callback)
    })
}
