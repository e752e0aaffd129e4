/*
 * Loads the order reminder list into the LiveData builder this extends. The request is filled with
 * the stored driver credentials and sent through RequestSender. The suspended coroutine then waits
 * for the continuation given to CoroutineCallback to be resumed with a Result2.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.RemindRequest
import com.mivazo.home.framework.response.RemindResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

/**
 * 获取订单提醒列表
 *
 */
internal suspend fun LiveDataScope<Result2<RemindResponse>>.fetchRemind(request: RemindRequest) {
    val parameter = RequestParameter.FETCH_ORDER_REMIND_LIST
    val result: Result2<RemindResponse> =
        suspendCancellableCoroutine { continuation ->
            val phoneNumber: String = SpHelper.getInstance().getString("driver_tel", "")
            val driverId: String = SpHelper.getInstance().getString("driver_id", "")
            val vcode: String = SpHelper.getInstance().getString("v_code", "")
            // The stored values replace any the caller placed on these four fields. supplierCd and
            // vcode both receive the same stored v_code value.
            request.run {
                loginName = phoneNumber
                this.driverId = driverId
                this.vcode = vcode
                this.supplierCd = vcode
            }
            RequestSender.getInstance()
                .send(
                    RequestFactory.create(
                        parameter,
                        request,
                        RemindResponse::class.java
                    ),
                    CoroutineCallback(continuation)
                )
        }
    // Success and failure are emitted alike, so observers must check which Result2 case arrived;
    // cancellation during the wait skips this emit.
    emit(result)
}
