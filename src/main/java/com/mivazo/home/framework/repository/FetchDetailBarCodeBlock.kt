/*
 * Requests detail bar-code data from a LiveData builder. Shared-preference login values are
 * written into the caller's request, which is packed with FETCH_DETAIL_BAR_CODE and sent, and the
 * awaited Result2 is emitted as the block's value.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.DetailBarCodeRequest
import com.mivazo.home.framework.response.DetailBarCodeResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.MainThreadHandler
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

/**
 * 获取detail bar code数据
 */
internal suspend fun LiveDataScope<Result2<DetailBarCodeResponse>>.fetchDetailBarCodeBlock(request: DetailBarCodeRequest){
    emit(suspendCancellableCoroutine { continuation ->
        val type = MainThreadHandler
        val requestParameter = RequestParameter.FETCH_DETAIL_BAR_CODE
        val callback = CoroutineCallback<DetailBarCodeResponse>(continuation)
        // Each call reads preferences afresh, so a login saved since the previous request is
        // picked up.
        val sp = SpHelper.getInstance()
        val driverTel: String  = sp.getString("driver_tel","")
        val drivId: String  = sp.getString("driver_id","")
        val vcode: String  = sp.getString("v_code","")
        // Empty strings from absent keys are written as they are; no field is checked before
        // sending.
        request.loginName = driverTel
        request.driverId = drivId
        request.vcode = vcode
        request.supplierCd = vcode
        val params = RequestFactory.createParams(
            requestParameter,request, DetailBarCodeResponse::class.java)
        RequestSender.getInstance().send(params, callback)
    })
}
