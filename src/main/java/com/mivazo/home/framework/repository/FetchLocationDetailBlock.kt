/*
 * Resolves an address for a location under GET_LOCATION_ADDRESS and emits the answer into a
 * LiveData builder. The request has its credential fields overwritten from storage, is packed with
 * GetAddressByLocationResponse and sent, and the suspended call resumes with a Result2 from
 * CoroutineCallback.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.GetAddressByLocationRequest
import com.mivazo.home.framework.response.GetAddressByLocationResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.MainThreadHandler
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

suspend inline fun LiveDataScope<Result2<GetAddressByLocationResponse>>.fetchLocationDetailBlock(request: GetAddressByLocationRequest) {
    MainThreadHandler.apply {
        val parameter = RequestParameter.GET_LOCATION_ADDRESS
        // emit waits on the suspension, so nothing reaches the LiveData until the send completes
        // through the callback.
        emit(suspendCancellableCoroutine {
            // Every request carries the stored driver credentials.
            with(request) {
                val userName = SpHelper.getInstance().getString("driver_tel", "")
                val driverId = SpHelper.getInstance().getString("driver_id", "")
                val vcode = SpHelper.getInstance().getString("v_code", "")
                // As in the other requests, supplierCd is sent equal to vcode.
                val supplierCd = vcode
                loginName = userName
                request.driverId = driverId
                request.vcode = vcode
                request.supplierCd = supplierCd
            }
            val params = RequestFactory.create(parameter, request, GetAddressByLocationResponse::class.java)
            RequestSender.getInstance().send(params, CoroutineCallback(it))
        })
    }
}
