/*
 * Requests an order's price breakdown for the LiveData builder this extends. It stamps the
 * caller's request with the driver's stored credentials, then sends it through RequestSender as a
 * request built by RequestFactory. The coroutine suspends until the continuation wrapped in
 * CoroutineCallback is resumed with a Result2.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.OrderPriceDetailRequest
import com.mivazo.home.framework.response.OrderPriceDetailResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

/**
 * 获取订单价格详情
 */
internal suspend fun LiveDataScope<Result2<OrderPriceDetailResponse>>.fetchOrderPriceDetail(statistics: OrderPriceDetailRequest) {
    val parameter = RequestParameter.FETCH_ORDER_PRICE_DETAIL
    val result: Result2<OrderPriceDetailResponse> =
        suspendCancellableCoroutine { continuation ->
            val phoneNumber: String = SpHelper.getInstance().getString("driver_tel", "")
            val driverId: String = SpHelper.getInstance().getString("driver_id", "")
            val vcode: String = SpHelper.getInstance().getString("v_code", "")
            // Credentials are read on every call, at send time, and overwrite whatever the caller
            // set on these fields of the request object, which is changed in place.
            statistics.run {
                loginName = phoneNumber
                this.driverId = driverId
                this.vcode = vcode
                this.supplierCd = vcode
            }
            RequestSender.getInstance()
                .send(
                    RequestFactory.create(
                        parameter,
                        statistics,
                        OrderPriceDetailResponse::class.java
                    ),
                    CoroutineCallback(continuation)
                )
        }
    // This runs only once the continuation is resumed; if the coroutine is cancelled while
    // waiting, suspendCancellableCoroutine throws and nothing is emitted.
    emit(result)
}
