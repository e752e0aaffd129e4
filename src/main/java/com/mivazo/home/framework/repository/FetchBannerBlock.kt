/*
 * Loads banner data for a LiveData builder. The request gets the saved driver phone, id and v_code
 * and is sent with the FETCH_BANNER parameter, and the result given to the callback is emitted
 * once.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.BannerRequest
import com.mivazo.home.framework.response.BannerResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.MainThreadHandler
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

/**
 * 获取banner请求
 */
internal suspend fun LiveDataScope<Result2<BannerResponse>>.fetchBannerBlock(request: BannerRequest){
    // emit runs only after the continuation is resumed; if the LiveData scope is cancelled first,
    // nothing is emitted.
    emit(suspendCancellableCoroutine { continuation ->
        val type = MainThreadHandler
        val requestParameter = RequestParameter.FETCH_BANNER
        val callback = CoroutineCallback<BannerResponse>(continuation)
        val sp = SpHelper.getInstance()
        val driverTel: String  = sp.getString("driver_tel","")
        val drivId: String  = sp.getString("driver_id","")
        val vcode: String  = sp.getString("v_code","")
        request.loginName = driverTel
        request.driverId = drivId
        request.vcode = vcode
        // supplierCd is given the same stored v_code as vcode.
        request.supplierCd = vcode
        val params = RequestFactory.createParams(
            requestParameter,request, BannerResponse::class.java)
        RequestSender.getInstance().send(params, callback)
    })
}
