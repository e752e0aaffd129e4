/*
 * Sends the device token request to the server and emits the typed result into the LiveData
 * builder. The steps match the other repository calls: fill the credential fields, create
 * parameters for POST_DEVICE_TOKEN, send asynchronously, suspend until the callback resumes, then
 * emit.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.InitDeviceTokenRequest
import com.mivazo.home.framework.response.InitDeviceTokenResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

suspend fun LiveDataScope<Result2<InitDeviceTokenResponse>>.postDeviceToken(
    request: InitDeviceTokenRequest
) {
    val data = suspendCancellableCoroutine<Result2<InitDeviceTokenResponse>> {
        // Attach the stored driver credentials before sending.
        val loginName: String = SpHelper.getInstance().getString("driver_tel", "")
        val driverId: String = SpHelper.getInstance().getString("driver_id", "")
        val vcode: String = SpHelper.getInstance().getString("v_code", "")
        request.loginName = loginName
        request.driverId = driverId
        request.vcode = vcode
        // The caller's request object is changed in place, so a caller that reuses it sees these
        // fields overwritten.
        request.supplierCd = vcode
        val params = RequestFactory.create(RequestParameter.POST_DEVICE_TOKEN, request, InitDeviceTokenResponse::class.java)
        RequestSender.getInstance().send(params, CoroutineCallback(it))
    }
    emit(data)
}
