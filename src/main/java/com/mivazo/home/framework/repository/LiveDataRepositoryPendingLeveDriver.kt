/*
 * Asks the server for pending-leave driver data and emits the answer into a LiveData builder
 * scope. The extension suspends while RequestSender runs the request built by RequestFactory. It
 * then emits whatever Result2 the CoroutineCallback resumes with.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.PendingLeaveDriverRequest
import com.mivazo.home.framework.response.PendingLeaveDriverResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

suspend fun LiveDataScope<Result2<PendingLeaveDriverResponse>>.pendingLeveDriver(
    request: PendingLeaveDriverRequest
) {
    val data = suspendCancellableCoroutine<Result2<PendingLeaveDriverResponse>> {
        // Attach the stored driver credentials before sending.
        val loginName: String = SpHelper.getInstance().getString("driver_tel", "")
        // Each read falls back to the given default when the key is absent, and the request is
        // sent either way.
        val driverId: String = SpHelper.getInstance().getString("driver_id", "")
        val vcode: String = SpHelper.getInstance().getString("v_code", "")
        request.loginName = loginName
        request.driverId = driverId
        request.vcode = vcode
        request.supplierCd = vcode
        // The response class given here matches the Result2 type that this function emits.
        val params = RequestFactory.create(RequestParameter.PENDING_LEVE_DRIVER, request, PendingLeaveDriverResponse::class.java)
        RequestSender.getInstance().send(params, CoroutineCallback(it))
    }
    emit(data)
}
