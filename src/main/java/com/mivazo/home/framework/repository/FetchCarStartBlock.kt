/*
 * Fetches car-start data inside a LiveData builder by copying the preference-stored login fields
 * onto the request. It builds parameters typed to CarStartResponse and suspends until the sender's
 * callback supplies the Result2 to emit.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.CarStartRequest
import com.mivazo.home.framework.response.CarStartResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.MainThreadHandler
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

/**
 *获取CarStart的请求
 */
internal suspend fun LiveDataScope<Result2<CarStartResponse>>.fetchCarStartBlock(request: CarStartRequest){
    emit(suspendCancellableCoroutine { continuation ->
        val type = MainThreadHandler
        val requestParameter = RequestParameter.CAR_START
        val callback = CoroutineCallback<CarStartResponse>(continuation)
        val sp = SpHelper.getInstance()
        val driverTel: String  = sp.getString("driver_tel","")
        val drivId: String  = sp.getString("driver_id","")
        val vcode: String  = sp.getString("v_code","")
        request.loginName = driverTel
        request.driverId = drivId
        request.vcode = vcode
        request.supplierCd = vcode
        // Passing CarStartResponse here keeps the parameters' type in line with the callback's
        // type argument.
        val params = RequestFactory.createParams(
            requestParameter,request, CarStartResponse::class.java)
        // The block stays suspended after send until the callback resumes the continuation with a
        // result.
        RequestSender.getInstance().send(params, callback)
    })
}
