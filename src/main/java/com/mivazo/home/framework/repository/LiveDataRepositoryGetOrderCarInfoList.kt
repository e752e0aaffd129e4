/*
 * Retrieves the vehicle information attached to orders for the LiveData builder this extends. The
 * driver's stored phone number, id and v_code are written onto the request, which is then sent
 * through RequestSender. The coroutine suspends until the continuation passed to CoroutineCallback
 * is resumed.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.GetOrderCarInfoListRequest
import com.mivazo.home.framework.response.GetOrderCarInfoListResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

/**
 * 获取订单车辆信息
 *
 */
internal suspend fun LiveDataScope<Result2<GetOrderCarInfoListResponse>>.getOrderCarInfoList(request: GetOrderCarInfoListRequest) {
    val parameter = RequestParameter.GetOrderCarInfoList
    val result: Result2<GetOrderCarInfoListResponse> =
        suspendCancellableCoroutine { continuation ->
            val phoneNumber: String = SpHelper.getInstance().getString("driver_tel", "")
            val driverId: String = SpHelper.getInstance().getString("driver_id", "")
            val vcode: String = SpHelper.getInstance().getString("v_code", "")
            // These four fields are overwritten on each call with values read at send time.
            // supplierCd reuses the v_code value.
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
                        GetOrderCarInfoListResponse::class.java
                    ),
                    CoroutineCallback(continuation)
                )
        }
    // Whatever Result2 resumed the continuation is emitted, failure included; if the coroutine was
    // cancelled during the wait, this line is never reached.
    emit(result)
}
