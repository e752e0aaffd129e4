/*
 * Runs the home screen's server calls, each through a request MutableLiveData linked by
 * Transformations.switchMap to a LiveDataRepository method, with results wrapped in Result2. A
 * screen observes a response through its getter and starts a call by passing a request to the
 * matching post method. Each new request replaces the repository source, so observers only see the
 * latest request's result. Order requests are the one case with extra logic: postOrderRequest
 * works out the page number from the last successful order response before it posts.
 */
package com.mivazo.home.framework.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.mivazo.home.framework.repository.LiveDataRepository
import com.mivazo.home.framework.request.BannerRequest
import com.mivazo.home.framework.request.CarStartRequest
import com.mivazo.home.framework.request.CheckDriverStatusRequest
import com.mivazo.home.framework.request.DetailBarCodeRequest
import com.mivazo.home.framework.request.ExpireStopRequest
import com.mivazo.home.framework.request.ExpiredStatusRequest
import com.mivazo.home.framework.request.F2FSwitchRequest
import com.mivazo.home.framework.request.InitDeviceTokenRequest
import com.mivazo.home.framework.request.OrderRequest
import com.mivazo.home.framework.request.PendingLeaveDriverRequest
import com.mivazo.home.framework.request.StatisticsRequest
import com.mivazo.home.framework.response.BannerResponse
import com.mivazo.home.framework.response.CarStartResponse
import com.mivazo.home.framework.response.CheckDriverStatusResponse
import com.mivazo.home.framework.response.DetailBarCodeResponse
import com.mivazo.home.framework.response.ExpireStopResponse
import com.mivazo.home.framework.response.ExpiredStatusResponse
import com.mivazo.home.framework.response.F2FSwitchResponse
import com.mivazo.home.framework.response.InitDeviceTokenResponse
import com.mivazo.home.framework.response.OrderResponse
import com.mivazo.home.framework.response.PendingLeaveDriverResponse
import com.mivazo.home.framework.response.StatisticsResponse
import state.Result2

/**
 * @Title: HomeViewModel
 * @Description: 首页viewModel
 */
class HomeViewModel : ViewModel() {

    /**
     * Setting a value here starts a statistics fetch. switchMap only runs its lambda while the
     * response LiveData has an active observer, so a request posted before anyone observes waits
     * until an observer attaches.
     */
    private val statisticsRequest = MutableLiveData<StatisticsRequest>()

    /**
     * Each emission of statisticsRequest replaces the previous repository LiveData as the source,
     * so a result the older call had not yet delivered is dropped.
     */
    private val responseStatisticsLiveData: LiveData<Result2<StatisticsResponse>> =
        Transformations.switchMap(statisticsRequest) { statisticsRequest ->
            LiveDataRepository.instance.fetchStatistics(statisticsRequest)
        }

    /**
     * Only postOrderRequest writes this, and it sets pageNo first.
     */
    private val orderRequest = MutableLiveData<OrderRequest>()

    /**
     * postOrderRequest reads the current value back. It stays null until an observer has let
     * switchMap deliver a result.
     */
    private val responseOrderLiveData : LiveData<Result2<OrderResponse>> = Transformations.switchMap(orderRequest) {
        request -> LiveDataRepository.instance.fetchOrder(request)
    }

    private val bannerRequest = MutableLiveData<BannerRequest>()

    /**
     * Fed by postBannerRequest and read through getBannerResponse.
     */
    private val responseBannerLiveData : LiveData<Result2<BannerResponse>> = Transformations.switchMap(bannerRequest) {
        bannerRequest -> LiveDataRepository.instance.fetchBanner(bannerRequest)
    }

    private val carStartRequest = MutableLiveData<CarStartRequest>()
    /**
     * Fed by postCarStartRequest and read through getCarStartResponse.
     */
    private val responseCarStartLiveData : LiveData<Result2<CarStartResponse>> = Transformations.switchMap(carStartRequest) {
        request -> LiveDataRepository.instance.fetchCarStart(request)
    }

    private val checkDriverStatusRequest = MutableLiveData<CheckDriverStatusRequest>()
    /**
     * Wraps fetchDriverStatus and is read through getCheckDriverStatusResponse.
     */
    private val responseCheckDriverStatusLiveData : LiveData<Result2<CheckDriverStatusResponse>> =
        Transformations.switchMap(checkDriverStatusRequest) { request ->
            LiveDataRepository.instance.fetchDriverStatus(request)
        }

    private val pendingLeaveDriverRequest = MutableLiveData<PendingLeaveDriverRequest>()
    /**
     * Wraps the repository's pendingLeveDriver and is read through getEnableResponse.
     */
    private val pendingLeaveDriverLiveData : LiveData<Result2<PendingLeaveDriverResponse>> =
        Transformations.switchMap(pendingLeaveDriverRequest) { request ->
            LiveDataRepository.instance.pendingLeveDriver(request)
        }

    private val f2FSwitchRequest = MutableLiveData<F2FSwitchRequest>()
    /**
     * Wraps fetchF2FSwitch and is read through getEnableF2FSwitch.
     */
    private val responseSwitchLiveData : LiveData<Result2<F2FSwitchResponse>> =
        Transformations.switchMap(f2FSwitchRequest) { requestF2FRequest ->
            LiveDataRepository.instance.fetchF2FSwitch(requestF2FRequest)
        }

    private val expiredStatusRequest = MutableLiveData<ExpiredStatusRequest>()
    /**
     * Fed by postExpiredStatusRequest and read through getExpiredStatusResponse.
     */
    private val responseExpiredStatusLiveData : LiveData<Result2<ExpiredStatusResponse>> =
        Transformations.switchMap(expiredStatusRequest) { request ->
            LiveDataRepository.instance.fetchExpiredStatus(request)
        }

    /**
     * Reads expireStopRequest, which is declared below. This works because the method can only run
     * after construction has initialised every property.
     */
    fun postExpireStopRequest(request:ExpireStopRequest) {
        this.expireStopRequest.value = request
    }

    private val expireStopRequest = MutableLiveData<ExpireStopRequest>()
    /**
     * Wraps the repository's expireStop and is read through getExpireStopResponse.
     */
    private val responseExpireStopLiveData : LiveData<Result2<ExpireStopResponse>> =
        Transformations.switchMap(expireStopRequest) { request ->
            LiveDataRepository.instance.expireStop(request)
        }

    private val initDeviceTokenRequest = MutableLiveData<InitDeviceTokenRequest>()
    /**
     * Fed by postInitDeviceTokenRequest and read through getInitDeviceTokenResponse.
     */
    private val responseInitDeviceTokenLiveData : LiveData<Result2<InitDeviceTokenResponse>> =
        Transformations.switchMap(initDeviceTokenRequest) { request ->
            LiveDataRepository.instance.postDeviceToken(request)
        }

    private val detailBarCodeRequest = MutableLiveData<DetailBarCodeRequest>()
    /**
     * Fed by postDetailBarCodeRequest and read through getDetailBarCodeResponse.
     */
    private val responseDetailBarCodeLiveData : LiveData<Result2<DetailBarCodeResponse>> =
        Transformations.switchMap(detailBarCodeRequest) { request ->
            LiveDataRepository.instance.fetchDetailBarCode(request)
        }

    /**
     * Like every post method here, this uses setValue, so it must be called on the main thread.
     * Posting an equal request again still makes the switchMap lambda run again.
     */
    fun postDetailBarCodeRequest(data: DetailBarCodeRequest) {
        this.detailBarCodeRequest.value = data
    }

    fun postExpiredStatusRequest(data:ExpiredStatusRequest) {
        this.expiredStatusRequest.value = data
    }

    fun postF2FSwitchRequest(data:F2FSwitchRequest) {
        this.f2FSwitchRequest.value = data
    }

    fun postPendingLeaveDriverRequest(data:PendingLeaveDriverRequest) {
        this.pendingLeaveDriverRequest.value = data
    }

    fun postCheckDriverStatusRequest(data:CheckDriverStatusRequest) {
        this.checkDriverStatusRequest.value = data
    }

    fun postCarStartRequest(data:CarStartRequest) {
        this.carStartRequest.value = data
    }

    fun postBannerRequest(data:BannerRequest) {
        this.bannerRequest.value = data
    }

    fun getStatisticsResponse():LiveData<Result2<StatisticsResponse>> {
        return responseStatisticsLiveData
    }

    fun getOrderResponse():LiveData<Result2<OrderResponse>> {
        return responseOrderLiveData
    }

    fun getBannerResponse():LiveData<Result2<BannerResponse>> {
        return responseBannerLiveData
    }

    fun getCarStartResponse():LiveData<Result2<CarStartResponse>> {
        return responseCarStartLiveData
    }

    fun getCheckDriverStatusResponse():LiveData<Result2<CheckDriverStatusResponse>> {
        return responseCheckDriverStatusLiveData
    }

    /**
     * Returns the result stream that postPendingLeaveDriverRequest feeds.
     */
    fun getEnableResponse():LiveData<Result2<PendingLeaveDriverResponse>> {
        return pendingLeaveDriverLiveData
    }

    /**
     * Returns the result stream that postF2FSwitchRequest feeds.
     */
    fun getEnableF2FSwitch():LiveData<Result2<F2FSwitchResponse>> {
        return responseSwitchLiveData
    }

    fun getExpiredStatusResponse():LiveData<Result2<ExpiredStatusResponse>> {
        return responseExpiredStatusLiveData
    }

    fun getExpireStopResponse():LiveData<Result2<ExpireStopResponse>> {
        return responseExpireStopLiveData
    }

    fun postStatisticsRequest(
        data: StatisticsRequest
    ) {
        this.statisticsRequest.value = data
    }

    /**
     * Holds the last order response that arrived as Result2.Success. It is kept when the latest
     * result is any other state, so a load-more after a failed call still continues from the page
     * that was actually shown.
     */
    private var lastShownOrders: OrderResponse? = null

    /**
     * A refresh asks for page 1; a load-more for the page after the last one shown.
     */
    fun postOrderRequest(
        orderRequest:OrderRequest
    ) {
        (responseOrderLiveData.value as? Result2.Success)?.value?.let { lastShownOrders = it }
        // lastShownOrders was just refreshed from the response's current value, which still holds
        // the previous request's result because the new one has not been posted yet. shown is null
        // until some Success has been seen.
        val shown = lastShownOrders?.pageNum
        // Example: if page 3 is shown and pullRefresh is false, pageNo becomes 4. If pullRefresh
        // is true, or there has been no earlier success, pageNo becomes 1. The caller's request
        // object is changed in place.
        orderRequest.pageNo = if (orderRequest.pullRefresh || shown == null) 1 else shown + 1
        // Posting only after pageNo is set makes sure the repository receives the computed page.
        this.orderRequest.value = orderRequest
    }

    fun postInitDeviceTokenRequest(request: InitDeviceTokenRequest) {
        this.initDeviceTokenRequest.value = request
    }

    fun getInitDeviceTokenResponse():LiveData<Result2<InitDeviceTokenResponse>> {
        return responseInitDeviceTokenLiveData
    }

    fun getDetailBarCodeResponse():LiveData<Result2<DetailBarCodeResponse>> {
        return responseDetailBarCodeLiveData
    }

}
