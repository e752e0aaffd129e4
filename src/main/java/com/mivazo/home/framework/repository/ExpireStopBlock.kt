/*
 * Issues the expire-stop call from a LiveData builder block. It stamps the stored driver
 * credentials onto the passed request before sending it, then emits the Result2 that arrives
 * through the coroutine callback.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.ExpireStopRequest
import com.mivazo.home.framework.response.ExpireStopResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.MainThreadHandler
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

/**
 * ExpireStop请求，登录信息从SP中读取后填入请求
 */
internal suspend fun LiveDataScope<Result2<ExpireStopResponse>>.expireStopBlock(request: ExpireStopRequest){
    emit(suspendCancellableCoroutine { continuation ->
        val type = MainThreadHandler
        val requestParameter = RequestParameter.EXPIRE_STOP
        // Holds the continuation, which must be resumed before emit can run.
        val callback = CoroutineCallback<ExpireStopResponse>(continuation)
        val sp = SpHelper.getInstance()
        val driverTel: String  = sp.getString("driver_tel","")
        val drivId: String  = sp.getString("driver_id","")
        val vcode: String  = sp.getString("v_code","")
        // These assignments overwrite the caller's request object in place and must come before
        // createParams, which is handed this request.
        request.loginName = driverTel
        request.driverId = drivId
        request.vcode = vcode
        request.supplierCd = vcode
        val params = RequestFactory.createParams(
            requestParameter,request, ExpireStopResponse::class.java)
        RequestSender.getInstance().send(params, callback)
    })
}
