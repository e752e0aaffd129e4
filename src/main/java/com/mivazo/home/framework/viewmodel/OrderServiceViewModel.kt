/*
 * Drives six order operations, each built as its own pair of a private request MutableLiveData and
 * a public response LiveData, joined by switchMap over a repository call. A screen observes a
 * response property and then calls the matching setter to start the call. The pairs share no
 * state, so the six setters can be called in any order. Each response property reflects only the
 * latest request given to its own setter.
 */
package com.mivazo.home.framework.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.mivazo.home.framework.repository.LiveDataRepository
import com.mivazo.home.framework.request.CancelOrderRequest
import com.mivazo.home.framework.request.OrderDetailRequest
import com.mivazo.home.framework.request.OrderPlayStatusRequest
import com.mivazo.home.framework.request.RobOrderRequest
import com.mivazo.home.framework.request.SyncOrderRequest
import com.mivazo.home.framework.request.TailNumberRequest
import com.mivazo.home.framework.response.CancelOrderResponse
import com.mivazo.home.framework.response.OrderDetailResponse
import com.mivazo.home.framework.response.OrderPlayStatusResponse
import com.mivazo.home.framework.response.RobOrderResponse
import com.mivazo.home.framework.response.SyncOrderResponse
import com.mivazo.home.framework.response.TailNumberResponse
import state.Result2

/**
 * 订单相关ViewModel
 */
class OrderServiceViewModel : ViewModel() {
    private val robOrderRequest: MutableLiveData<RobOrderRequest> = MutableLiveData()
    /**
     * Each request passed to setRobOrderRequest leads to one repository call once this property is
     * observed. If a new request arrives first, the earlier call's emissions are dropped from this
     * stream.
     */
    val robOrderResponseLiveData: LiveData<Result2<RobOrderResponse>> = Transformations.switchMap(
        robOrderRequest
    ) { robOrderRequest ->
        LiveDataRepository.robOrder(robOrderRequest)
    }
    private val orderDetailRequest: MutableLiveData<OrderDetailRequest> = MutableLiveData()
    val detailResponseLiveData: LiveData<Result2<OrderDetailResponse>> =
        Transformations.switchMap(orderDetailRequest) { orderDetailRequest ->
            LiveDataRepository.fetchOrderDetail(orderDetailRequest)
        }
    private val syncOrderRequest: MutableLiveData<SyncOrderRequest> = MutableLiveData()
    val syncOrderResponseLiveData: LiveData<Result2<SyncOrderResponse>> = Transformations.switchMap(
        syncOrderRequest
    ) { syncOrderRequest ->
        LiveDataRepository.syncOrder(syncOrderRequest)
    }
    private val tailNumberRequest: MutableLiveData<TailNumberRequest> = MutableLiveData()
    val tailNumberResponseLiveData: LiveData<Result2<TailNumberResponse>> =
        Transformations.switchMap(tailNumberRequest) { tailNumberRequest ->
            LiveDataRepository.tailNumber(tailNumberRequest)
        }
    /**
     * Starts with no value, so the repository's cancelOrder is not called when the ViewModel is
     * created; only setCancelOrderRequest starts it.
     */
    private val cancelOrderRequest = MutableLiveData<CancelOrderRequest>()
    val cancelOrderResponseLiveData: LiveData<Result2<CancelOrderResponse>> =
        Transformations.switchMap(cancelOrderRequest) { cancelOrderRequest ->
            LiveDataRepository.cancelOrder(cancelOrderRequest)
        }
    private val orderPlayStatusRequest = MutableLiveData<OrderPlayStatusRequest>()
    /**
     * Setting an equal request again still runs the switchMap function and calls orderPlayStatus
     * again, because setValue dispatches even when the value is unchanged.
     */
    val orderPlayStatusResponseLiveData: LiveData<Result2<OrderPlayStatusResponse>> = Transformations.switchMap(
        orderPlayStatusRequest
    ) { orderPlayStatusRequest ->
        LiveDataRepository.orderPlayStatus(orderPlayStatusRequest)
    }

    /**
     * Uses setValue, so it must be called on the main thread; the same rule holds for every setter
     * below.
     */
    fun setRobOrderRequest(robOrderRequest: RobOrderRequest) {
        this.robOrderRequest.value = robOrderRequest
    }

    fun setOrderDetailRequest(orderDetailRequest: OrderDetailRequest) {
        this.orderDetailRequest.value = orderDetailRequest
    }

    fun setCancelOrderRequest(cancelOrderRequest: CancelOrderRequest) {
        this.cancelOrderRequest.value = cancelOrderRequest
    }

    fun setSyncOrderRequest(syncOrderRequest: SyncOrderRequest) {
        this.syncOrderRequest.value = syncOrderRequest
    }

    fun setTailNumberRequest(tailNumberRequest: TailNumberRequest) {
        this.tailNumberRequest.value = tailNumberRequest
    }

    /**
     * Unlike the other setters, it assigns without this, since the parameter name does not shadow
     * the field.
     */
    fun setOrderPlayStatusRequest(request: OrderPlayStatusRequest) {
        orderPlayStatusRequest.value = request
    }
}
