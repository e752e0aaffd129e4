/*
 * Fetches one page of the grabbable order list and tracks the page number in the shared
 * LiveDataRepository.mode counter. It resets or advances the counter and sends that page with the
 * driver's stored credentials. On failure it rolls the counter back, and on success it annotates
 * the response before emitting it.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.PullRobOrderListRequest
import com.mivazo.home.framework.response.SelectedOrderResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

/**
 * 获取可提单订单列表
 *
 */
internal suspend fun LiveDataScope<Result2<SelectedOrderResponse>>.fetchRobOrderRequest(orderRequest: PullRobOrderListRequest) {
    val pullRefresh = orderRequest.pullRefresh
    // Pull-to-refresh restarts at page 0, and any other call takes the next page, e.g. mode 2
    // becomes 3 and page 3 is requested. The counter keeps its value between calls.
    LiveDataRepository.mode =
        if (pullRefresh) 0 else LiveDataRepository.mode + 1
    orderRequest.page = LiveDataRepository.mode
    val parameter = RequestParameter.FETCH_ORDER_LIST
    val result: Result2<SelectedOrderResponse> =
        suspendCancellableCoroutine { continuation ->
            val phoneNumber: String = SpHelper.getInstance().getString("driver_tel", "")
            val driverId: String = SpHelper.getInstance().getString("driver_id", "")
            val vcode: String = SpHelper.getInstance().getString("v_code", "")
            orderRequest.run {
                loginName = phoneNumber
                this.driverId = driverId
                this.vcode = vcode
                this.supplierCd = vcode
            }
            RequestSender.getInstance()
                .send(
                    RequestFactory.create(
                        parameter,
                        orderRequest,
                        SelectedOrderResponse::class.java
                    ),
                    CoroutineCallback(continuation)
                )
        }
    // After a failed refresh the counter stays at 0. After a failed load of page 3 it returns to
    // 2, so the next load asks for page 3 again.
    if (result !is Result2.Success) // 请求失败，页码回退一页
        LiveDataRepository.mode =
            if (pullRefresh) 0 else LiveDataRepository.mode - 1
    else
        result.value?.run {
            // Holds the page after the one just loaded, e.g. 4 after page 3. If value is null,
            // neither field is set.
            pageNum = LiveDataRepository.mode + 1
            // True only when both coordinates are non-zero; a zero latitude or a zero longitude
            // alone counts as no location.
            hasLocation = orderRequest.lat != 0.0 && orderRequest.lon != 0.0
        }
    emit(result)
}
