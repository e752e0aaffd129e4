/*
 * Turns order-related requests into observable server results. A screen passes a request object to
 * a setter, which stores it in a private MutableLiveData input. The matching public output, built
 * with Transformations.switchMap, then asks LiveDataRepository for a LiveData of Result2 and
 * passes its values on. Each input feeds only its own output, and no state is shared between the
 * pairs. A result arrives only after a request has been set and while its output is observed.
 */
package com.mivazo.home.framework.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.mivazo.home.framework.repository.LiveDataRepository
import com.mivazo.home.framework.request.ChooseRemindRequest
import com.mivazo.home.framework.request.CreateOrderRequest
import com.mivazo.home.framework.request.GetAddressByLocationRequest
import com.mivazo.home.framework.request.GetOrderCarInfoListRequest
import com.mivazo.home.framework.request.OpenDriverOrderRequest
import com.mivazo.home.framework.request.PullRobOrderListRequest
import com.mivazo.home.framework.request.RemindRequest
import com.mivazo.home.framework.request.RobOrderRequest
import com.mivazo.home.framework.response.ChooseRemindResponse
import com.mivazo.home.framework.response.CreateOrderResponse
import com.mivazo.home.framework.response.GetAddressByLocationResponse
import com.mivazo.home.framework.response.GetOrderCarInfoListResponse
import com.mivazo.home.framework.response.OpenDriverOrderResponse
import com.mivazo.home.framework.response.RemindResponse
import com.mivazo.home.framework.response.RobOrderResponse
import com.mivazo.home.framework.response.SelectedOrderResponse

import state.Result2

/**
 * As a ViewModel, it keeps its inputs, outputs and their latest results across configuration
 * changes of the screen that observes it.
 */
class OrderViewModel : ViewModel() {

    // 抢单大厅订单列表
    private val robOrderHallRequest = MutableLiveData<PullRobOrderListRequest>()
    /**
     * switchMap calls the repository only while this output has an active observer. When a new
     * request is set, it stops following the LiveData from the previous call. For example, if
     * request A is set and then B before A's answer comes back, observers see only B's results.
     */
    val robOrderHallResponse: LiveData<Result2<SelectedOrderResponse>> = Transformations.switchMap(robOrderHallRequest) {
        LiveDataRepository.instance.fetchRobOrderRequest(it)
    }

    // 抢订单
    private val robOrderRequest = MutableLiveData<RobOrderRequest>()
    private val robOrderResponse: LiveData<Result2<RobOrderResponse>> = Transformations.switchMap(robOrderRequest) {
        LiveDataRepository.instance.robOrder(it)
    }

    // 提醒
    private val remindRequest = MutableLiveData<RemindRequest>()
    /**
     * A request set before any observer attaches is kept, and only the latest one is passed to the
     * repository once observation starts.
     */
    val remindResponse: LiveData<Result2<RemindResponse>> = Transformations.switchMap(remindRequest) {
        LiveDataRepository.instance.fetchRemind(it)
    }

    // 选择提醒
    private val chooseRemindRequest = MutableLiveData<ChooseRemindRequest>()
    val chooseRemindResponse: LiveData<Result2<ChooseRemindResponse>> = Transformations.switchMap(chooseRemindRequest) {
        LiveDataRepository.instance.chooseRemind(it)
    }

    // 根据经纬度获取地址
    private val addressByLocationRequest = MutableLiveData<GetAddressByLocationRequest>()
    val addressByLocationResponse: LiveData<Result2<GetAddressByLocationResponse>> = Transformations.switchMap(addressByLocationRequest) {
        LiveDataRepository.instance.fetchLocationDetail(it)
    }

    // 司机开单
    private val openDriverOrderRequest = MutableLiveData<OpenDriverOrderRequest>()
    val openDriverOrderResponse: LiveData<Result2<OpenDriverOrderResponse>> = Transformations.switchMap(openDriverOrderRequest) {
        LiveDataRepository.instance.fetchOpenDriverPushRoad(it)
    }

    // 下订单
    private val createOrderRequest = MutableLiveData<CreateOrderRequest>()
    val createOrderResponse: LiveData<Result2<CreateOrderResponse>> = Transformations.switchMap(createOrderRequest) {
        LiveDataRepository.instance.createOrder(it)
    }

    // 获取订单车辆信息
    private val orderCarInfoListRequest = MutableLiveData<GetOrderCarInfoListRequest>()
    val orderCarInfoListResponse: LiveData<Result2<GetOrderCarInfoListResponse>> = Transformations.switchMap(orderCarInfoListRequest) {
        LiveDataRepository.instance.getOrderCarInfoList(it)
    }

    /**
     * Assigning value uses LiveData.setValue, which throws if it is called off the main thread.
     */
    fun setChooseRemindRequest(request: ChooseRemindRequest) {
        chooseRemindRequest.value = request
    }

    fun setCreateOrderRequest(request: CreateOrderRequest) {
        createOrderRequest.value = request
    }

    fun setAddressByLocationRequest(request: GetAddressByLocationRequest) {
        addressByLocationRequest.value = request
    }

    /**
     * Setting an equal request again still triggers switchMap, so the repository is called again.
     */
    fun setRobOrderHallRequest(request: PullRobOrderListRequest) {
        robOrderHallRequest.value = request
    }

    fun setOpenDriverOrderRequest(request: OpenDriverOrderRequest) {
        openDriverOrderRequest.value = request
    }

    fun setOrderCarInfoListRequest(request: GetOrderCarInfoListRequest) {
        orderCarInfoListRequest.value = request
    }

    fun setRemindRequest(request: RemindRequest) {
        remindRequest.value = request
    }

}
