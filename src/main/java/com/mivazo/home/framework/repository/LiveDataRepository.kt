/*
 * Turns each backend call into a LiveData that emits one Result. The work runs on the IO
 * dispatcher. Before sending, it stamps the request with the driver's stored login values and
 * builds the request parameters from the RequestParameter key and the expected response class. It
 * then suspends until RequestSender's callback resumes the coroutine through CoroutineCallback.
 * Most public methods pass their key to the private sendRequest. cancelOrder and chooseRemind
 * repeat the same steps inline, so a change to the login stamping has to be made in all three
 * places.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.liveData

import request.RequestFactory
import request.RequestSender
import prefs.SpHelper

import com.mivazo.home.framework.request.BannerRequest
import com.mivazo.home.framework.request.BaseRequest
import com.mivazo.home.framework.request.BroadCastFlagRequest
import com.mivazo.home.framework.request.CancelOrderRequest
import com.mivazo.home.framework.request.CarStartRequest
import com.mivazo.home.framework.request.CheckDriverStatusRequest
import com.mivazo.home.framework.request.ChooseRemindRequest
import com.mivazo.home.framework.request.CreateOrderRequest
import com.mivazo.home.framework.request.DetailBarCodeRequest
import com.mivazo.home.framework.request.ExpireStopRequest
import com.mivazo.home.framework.request.ExpiredStatusRequest
import com.mivazo.home.framework.request.F2FSwitchRequest
import com.mivazo.home.framework.request.GetAddressByLocationRequest
import com.mivazo.home.framework.request.GetOrderCarInfoListRequest
import com.mivazo.home.framework.request.GetReviewSuccessListRequest
import com.mivazo.home.framework.request.InitDeviceTokenRequest
import com.mivazo.home.framework.request.MessageRequest
import com.mivazo.home.framework.request.MineInfoRequest
import com.mivazo.home.framework.request.MineInfoResponse
import com.mivazo.home.framework.request.OpenDriverOrderRequest
import com.mivazo.home.framework.request.OrderDetailRequest
import com.mivazo.home.framework.request.OrderPlayStatusRequest
import com.mivazo.home.framework.request.OrderPriceDetailRequest
import com.mivazo.home.framework.request.OrderRequest
import com.mivazo.home.framework.request.PendingLeaveDriverRequest
import com.mivazo.home.framework.request.PullRobOrderListRequest
import com.mivazo.home.framework.request.RemindRequest
import com.mivazo.home.framework.request.RobOrderRequest
import com.mivazo.home.framework.request.StartTakingOrderRequest
import com.mivazo.home.framework.request.StatisticsRequest
import com.mivazo.home.framework.request.SyncOrderRequest
import com.mivazo.home.framework.request.TailNumberRequest
import com.mivazo.home.framework.response.BannerResponse
import com.mivazo.home.framework.response.BroadCastFlagResponse
import com.mivazo.home.framework.response.CancelOrderResponse
import com.mivazo.home.framework.response.CarStartResponse
import com.mivazo.home.framework.response.CheckDriverStatusResponse
import com.mivazo.home.framework.response.ChooseRemindResponse
import com.mivazo.home.framework.response.CreateOrderResponse
import com.mivazo.home.framework.response.DetailBarCodeResponse
import com.mivazo.home.framework.response.ExpireStopResponse
import com.mivazo.home.framework.response.ExpiredStatusResponse
import com.mivazo.home.framework.response.F2FSwitchResponse
import com.mivazo.home.framework.response.GetAddressByLocationResponse
import com.mivazo.home.framework.response.GetOrderCarInfoListResponse
import com.mivazo.home.framework.response.GetReviewSuccessListResponse
import com.mivazo.home.framework.response.InitDeviceTokenResponse
import com.mivazo.home.framework.response.MessageResponse
import com.mivazo.home.framework.response.OpenDriverOrderResponse
import com.mivazo.home.framework.response.OrderDetailResponse
import com.mivazo.home.framework.response.OrderPlayStatusResponse
import com.mivazo.home.framework.response.OrderPriceDetailResponse
import com.mivazo.home.framework.response.OrderResponse
import com.mivazo.home.framework.response.PendingLeaveDriverResponse
import com.mivazo.home.framework.response.RemindResponse
import com.mivazo.home.framework.response.RobOrderResponse
import com.mivazo.home.framework.response.SelectedOrderResponse
import com.mivazo.home.framework.response.StartTakingOrderResponse
import com.mivazo.home.framework.response.StatisticsResponse
import com.mivazo.home.framework.response.SyncOrderResponse
import com.mivazo.home.framework.response.TailNumberResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.RequestParameter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine

import state.Result2 as Result

/**
 * A Kotlin object, so every caller shares this one instance and the three mutable fields below.
 * Each public method builds a new LiveData on every call, so calling a method twice sends the
 * request twice. Callers should keep and observe the returned LiveData rather than calling again
 * for each observer.
 */
object LiveDataRepository {
    /** The repository itself, as the view models name it. */
    val instance: LiveDataRepository
        get() = this


    /**
     * JvmStatic exposes the getter and setter as static methods to Java callers. Volatile makes a
     * write from one thread visible to reads on any other thread. Defaults to 1.
     */
    @JvmStatic
    @Volatile
    var retryCount: Int = 1

    /**
     * Same static and volatile treatment as retryCount, also defaulting to 1.
     */
    @JvmStatic
    @Volatile
    var refreshInterval: Int = 1

    /**
     * Same static and volatile treatment as the other two fields, defaulting to 0.
     */
    @JvmStatic
    @Volatile
    var mode: Int = 0

    // Fills in the driver's login data, sends the request and suspends until the callback delivers the result
    private suspend inline fun <reified T : Any> sendRequest(parameter: RequestParameter, request: BaseRequest): Result<T> {
        // Each read falls back to its default argument when the key is absent, so a driver with
        // nothing stored still sends a request, with blank login fields.
        val driverTel: String = SpHelper.getInstance().getString("driver_tel", "")
        val driverId: String = SpHelper.getInstance().getString("driver_id", "")
        val vcode: String = SpHelper.getInstance().getString("v_code", "")
        // Mutates the caller's request object in place, so the stamped values stay on it after the
        // call returns.
        with(request) {
            this.loginName = driverTel
            this.driverId = driverId
            this.vcode = vcode
            // supplierCd gets the same stored v_code value as vcode; no separate key is read for
            // it.
            this.supplierCd = vcode
        }
        // The function is inline with a reified T so that T::class.java can hand the concrete
        // response class to RequestFactory at runtime. For example, fetchBanner infers T as
        // BannerResponse from its liveData type.
        val requestParams = RequestFactory.create(parameter, request, T::class.java)
        // The coroutine stays suspended until the continuation wrapped by CoroutineCallback is
        // resumed. If the liveData scope is cancelled first, the suspension ends by cancellation
        // and nothing is emitted.
        return suspendCancellableCoroutine<Result<T>> { cont -> RequestSender.getInstance().send(requestParams, CoroutineCallback(cont)) }
    }

    /**
     * The liveData block starts when the LiveData gains its first active observer. It is cancelled
     * if it has no active observer for the builder's default timeout of 5000 ms. A block that was
     * cancelled before it finished runs again on the next activation, which resends the request. A
     * block that completed is not rerun.
     */
    fun fetchStatistics(statistics: StatisticsRequest) = liveData<Result<StatisticsResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.FETCH_STATISTICS, statistics))
    }

    /**
     * Same pattern as fetchStatistics: one request, one emitted Result, with the key
     * GetOrderCarInfoList.
     */
    fun getOrderCarInfoList(request: GetOrderCarInfoListRequest) = liveData<Result<GetOrderCarInfoListResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.GetOrderCarInfoList, request))
    }

    /**
     * Uses the ORDER_PAY_STATUS key; the method name and the key name differ.
     */
    fun orderPlayStatus(request: OrderPlayStatusRequest) = liveData<Result<OrderPlayStatusResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.ORDER_PAY_STATUS, request))
    }

    /**
     * Sends under PENDING_LEVE_DRIVER. The method name keeps the same spelling as that key.
     */
    fun pendingLeveDriver(request: PendingLeaveDriverRequest) = liveData<Result<PendingLeaveDriverResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.PENDING_LEVE_DRIVER, request))
    }

    fun postBroadCastFlag(request: BroadCastFlagRequest) = liveData<Result<BroadCastFlagResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.BROADCAST_FLAG, request))
    }

    fun postDeviceToken(request: InitDeviceTokenRequest) = liveData<Result<InitDeviceTokenResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.POST_DEVICE_TOKEN, request))
    }

    /**
     * Emits whatever Result the callback delivers. Success or failure is read from the Result by
     * the observer, not decided here.
     */
    fun robOrder(request: RobOrderRequest) = liveData<Result<RobOrderResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.ROB_ORDER, request))
    }

    fun startTakingOrderRequest(request: StartTakingOrderRequest) = liveData<Result<StartTakingOrderResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.StartTakingOrder, request))
    }

    /**
     * Like every method here, the request has no argument beyond its payload; login fields are
     * filled in from stored preferences.
     */
    fun syncOrder(request: SyncOrderRequest) = liveData<Result<SyncOrderResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.SYNC_ORDER, request))
    }

    fun tailNumber(request: TailNumberRequest) = liveData<Result<TailNumberResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.TAIL_NUMBER, request))
    }

    /**
     * Performs the same steps as sendRequest, written out in place. This block reads the same
     * three preference keys and stamps the same four fields, in the same order.
     */
    fun cancelOrder(request: CancelOrderRequest) = liveData<Result<CancelOrderResponse>>(Dispatchers.IO) {
        val parameter = RequestParameter.CancelOrder
        val driverTel: String = SpHelper.getInstance().getString("driver_tel", "")
        val driverId: String = SpHelper.getInstance().getString("driver_id", "")
        val vcode: String = SpHelper.getInstance().getString("v_code", "")
        with(request) {
            this.loginName = driverTel
            this.driverId = driverId
            this.vcode = vcode
            this.supplierCd = vcode
        }
        // Passes the response class explicitly, because this block does not go through the reified
        // parameter of sendRequest.
        val requestParams = RequestFactory.create(parameter, request, CancelOrderResponse::class.java)
        // Suspends exactly as sendRequest does; the Result is held in a local so it can be emitted
        // on the next line.
        val result = suspendCancellableCoroutine<Result<CancelOrderResponse>> { cont -> RequestSender.getInstance().send(requestParams, CoroutineCallback(cont)) }
        emit(result)
    }

    /**
     * Another copy of the inline steps, keyed by CHOOSE_ORDER_REMIND and returning
     * ChooseRemindResponse.
     */
    fun chooseRemind(request: ChooseRemindRequest) = liveData<Result<ChooseRemindResponse>>(Dispatchers.IO) {
        val parameter = RequestParameter.CHOOSE_ORDER_REMIND
        val driverTel: String = SpHelper.getInstance().getString("driver_tel", "")
        val driverId: String = SpHelper.getInstance().getString("driver_id", "")
        val vcode: String = SpHelper.getInstance().getString("v_code", "")
        with(request) {
            this.loginName = driverTel
            this.driverId = driverId
            this.vcode = vcode
            this.supplierCd = vcode
        }
        // ChooseRemindResponse::class.java must match the liveData type argument above, or the
        // Result's type and the class handed to RequestFactory disagree.
        val requestParams = RequestFactory.create(parameter, request, ChooseRemindResponse::class.java)
        val result = suspendCancellableCoroutine<Result<ChooseRemindResponse>> { cont -> RequestSender.getInstance().send(requestParams, CoroutineCallback(cont)) }
        emit(result)
    }

    fun createOrder(request: CreateOrderRequest) = liveData<Result<CreateOrderResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.CREATE_ORDER, request))
    }

    fun expireStop(request: ExpireStopRequest) = liveData<Result<ExpireStopResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.EXPIRE_STOP, request))
    }

    fun fetchBanner(bannerRequest: BannerRequest) = liveData<Result<BannerResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.FETCH_BANNER, bannerRequest))
    }

    fun fetchCarStart(carStartRequest: CarStartRequest) = liveData<Result<CarStartResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.CAR_START, carStartRequest))
    }

    /**
     * The parameter is named statistics but carries a DetailBarCodeRequest, sent under
     * FETCH_DETAIL_BAR_CODE.
     */
    fun fetchDetailBarCode(statistics: DetailBarCodeRequest) = liveData<Result<DetailBarCodeResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.FETCH_DETAIL_BAR_CODE, statistics))
    }

    /**
     * Sent under QUERY_DRIVER_STATUS; the response type is CheckDriverStatusResponse.
     */
    fun fetchDriverStatus(request: CheckDriverStatusRequest) = liveData<Result<CheckDriverStatusResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.QUERY_DRIVER_STATUS, request))
    }

    fun fetchExpiredStatus(request: ExpiredStatusRequest) = liveData<Result<ExpiredStatusResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.FETCH_EXPIRED_STATUS, request))
    }

    fun fetchF2FSwitch(request: F2FSwitchRequest) = liveData<Result<F2FSwitchResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.FETCH_F2F_SWITCH, request))
    }

    /**
     * Key ReviewSuccessList; T is inferred as GetReviewSuccessListResponse from the liveData type.
     */
    fun fetchGetReviewSuccessList(request: GetReviewSuccessListRequest) = liveData<Result<GetReviewSuccessListResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.ReviewSuccessList, request))
    }

    /**
     * Sent under GET_LOCATION_ADDRESS; the request's own location fields are left as the caller
     * set them.
     */
    fun fetchLocationDetail(request: GetAddressByLocationRequest) = liveData<Result<GetAddressByLocationResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.GET_LOCATION_ADDRESS, request))
    }

    fun fetchMessage(request: MessageRequest) = liveData<Result<MessageResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.QUERY_MESSAGE, request))
    }

    /**
     * MineInfoResponse is imported from the request package, unlike the other response types, but
     * it flows through sendRequest the same way.
     */
    fun fetchMineInfo(request: MineInfoRequest) = liveData<Result<MineInfoResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.FETCH_MINE_INFO, request))
    }

    fun fetchOpenDriverPushRoad(request: OpenDriverOrderRequest) = liveData<Result<OpenDriverOrderResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.OPEN_DRIVER_PUSH_ROAD, request))
    }

    fun fetchOrder(orderRequest: OrderRequest) = liveData<Result<OrderResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.FETCH_ORDER, orderRequest))
    }

    fun fetchOrderDetail(request: OrderDetailRequest) = liveData<Result<OrderDetailResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.FETCH_ORDER_DETAIL, request))
    }

    /**
     * The parameter named statistics is an OrderPriceDetailRequest, sent under
     * FETCH_ORDER_PRICE_DETAIL.
     */
    fun fetchOrderPriceDetail(statistics: OrderPriceDetailRequest) = liveData<Result<OrderPriceDetailResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.FETCH_ORDER_PRICE_DETAIL, statistics))
    }

    /**
     * Key FETCH_ORDER_REMIND_LIST; answers with RemindResponse.
     */
    fun fetchRemind(request: RemindRequest) = liveData<Result<RemindResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.FETCH_ORDER_REMIND_LIST, request))
    }

    /**
     * Sends a PullRobOrderListRequest under FETCH_ORDER_LIST and types the result as
     * SelectedOrderResponse. The request, key and response names do not share a stem, so change
     * them together.
     */
    fun fetchRobOrderRequest(orderRequest: PullRobOrderListRequest) = liveData<Result<SelectedOrderResponse>>(Dispatchers.IO) {
        emit(sendRequest(RequestParameter.FETCH_ORDER_LIST, orderRequest))
    }
}
