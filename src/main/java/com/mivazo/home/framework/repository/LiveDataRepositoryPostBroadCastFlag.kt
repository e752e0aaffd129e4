/*
 * Posts a broadcast flag to the server and emits the server's reply to the observing LiveData.
 * Credentials from shared preferences are stamped onto the request inside the suspending block.
 * They are therefore read at send time, not when the request object was built.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.BroadCastFlagRequest
import com.mivazo.home.framework.response.BroadCastFlagResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

suspend fun LiveDataScope<Result2<BroadCastFlagResponse>>.postBroadCastFlag(
    request: BroadCastFlagRequest
) {
    val data = suspendCancellableCoroutine<Result2<BroadCastFlagResponse>> {
        // Attach the stored driver credentials before sending.
        val loginName: String = SpHelper.getInstance().getString("driver_tel", "")
        val driverId: String = SpHelper.getInstance().getString("driver_id", "")
        val vcode: String = SpHelper.getInstance().getString("v_code", "")
        request.loginName = loginName
        request.driverId = driverId
        request.vcode = vcode
        request.supplierCd = vcode
        val params = RequestFactory.create(RequestParameter.BROADCAST_FLAG, request, BroadCastFlagResponse::class.java)
        // Passing the continuation to CoroutineCallback ties the asynchronous send to this
        // suspension, and the coroutine waits here until it is resumed.
        RequestSender.getInstance().send(params, CoroutineCallback(it))
    }
    emit(data)
}
