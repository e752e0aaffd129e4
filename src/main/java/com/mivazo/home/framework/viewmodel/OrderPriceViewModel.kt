/*
 * Loads order price details: setOrderPriceDetailRequest stores a request, and switchMap passes it
 * to the repository and exposes that call's emissions as orderDetailResponseLiveData.
 */
package com.mivazo.home.framework.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.mivazo.home.framework.repository.LiveDataRepository
import com.mivazo.home.framework.request.OrderPriceDetailRequest
import com.mivazo.home.framework.response.OrderPriceDetailResponse
import state.Result2

/**
 * 订单计价相关ViewModel
 */
class OrderPriceViewModel : ViewModel() {
    private val orderPriceDetailRequest: MutableLiveData<OrderPriceDetailRequest> = MutableLiveData()
    val orderDetailResponseLiveData: LiveData<Result2<OrderPriceDetailResponse>> = Transformations.switchMap(
        orderPriceDetailRequest
    ) { orderDetailRequest ->
        LiveDataRepository.fetchOrderPriceDetail(orderDetailRequest)
    }

    fun setOrderPriceDetailRequest(orderPriceDetailRequest: OrderPriceDetailRequest) {
        // setValue must run on the main thread. A second request replaces the first source, so
        // only the latest request's results reach observers.
        this.orderPriceDetailRequest.value = orderPriceDetailRequest
    }

}
