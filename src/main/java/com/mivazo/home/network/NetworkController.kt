/*
 * Wraps each backend endpoint in one method that builds the request body, picks the endpoint
 * constant from RequestParameter, and names the class the reply body should be read as. Each
 * method then hands these to a new RequestDispatcher. Every method adapts the dispatcher's
 * three-way RequestCallback (success, error, cancel) to the two-way BeanCallBack given by the
 * caller. A response with status 200 counts as success; any other status, like a dispatcher error,
 * goes to onError with its code and message. The controller keeps no state, so calls are
 * independent and may be made in any order.
 */
package com.mivazo.home.network

import service.RequestCallback
import com.mivazo.home.entity.account.UserInfo
import com.mivazo.home.entity.home.AdvancedFilterData
import com.mivazo.home.entity.home.CheckInviteInfo
import com.mivazo.home.entity.home.FilterCityData
import com.mivazo.home.entity.home.InviteInfo
import com.mivazo.home.entity.home.MsgData
import com.mivazo.home.entity.home.NoticeMsgData
import com.mivazo.home.entity.home.OrderMsgData
import com.mivazo.home.entity.home.QuerySoundNumberListInfo
import com.mivazo.home.entity.order.CancelReasonResBody
import com.mivazo.home.network.reqbody.ChangeInviteReqBody
import com.mivazo.home.network.reqbody.CommonReqBody
import com.mivazo.home.network.reqbody.CrossArriveCityReqBody
import com.mivazo.home.network.reqbody.CrossDepartCityReqBody
import com.mivazo.home.network.reqbody.EmptyReqBody
import com.mivazo.home.network.reqbody.LoginRequestBody
import com.mivazo.home.network.reqbody.LogoutRequestBody
import com.mivazo.home.network.reqbody.MsgListRequestBody
import com.mivazo.home.network.reqbody.NoticeMsgRequestBody
import com.mivazo.home.network.reqbody.OrderMsgRequestBody
import com.mivazo.home.network.reqbody.QuerySoundNumberList
import com.mivazo.home.network.reqbody.RegisterRequestBody
import com.mivazo.home.network.reqbody.SMSSendRequestBody
import com.mivazo.home.network.reqbody.SetCityRequestBody
import com.mivazo.home.network.reqbody.SubmitReasonReqBody
import com.qualerel.netframe.entity.CancelInfo
import com.qualerel.netframe.entity.ErrorInfo
import com.qualerel.netframe.entity.JsonResponse

/**
 * Holds no fields, so the shared companion instance and any directly constructed one behave the
 * same: every method builds its own dispatcher and callback.
 */
class NetworkController {
    
    /**
     * 数据回调
     */
    interface BeanCallBack<T> {
        /**
         * 数据回调成功
         */
        fun onSuccess(data: T?)

        /**
         * 数据回调失败
         */
        fun onError(code: Int, message: String?)
    }
    
    /**
     * 伴生对象
     */
    companion object {
        /**
         * Built on first access under a lock, so threads reading instance at the same moment still
         * get one shared object; later reads return it without building it again.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { NetworkController() }

        /**
         * Returns the same object as instance; calling this first also triggers the lazy creation.
         */
        fun getInstanceLazy(): NetworkController = instance
    }

    /**
     * 登录
     */
    fun login(
        isPasswordLogin: Boolean,
        requestBody: LoginRequestBody,
        beanCallBack: BeanCallBack<UserInfo>
    ) {
        // The boolean only chooses the endpoint: true sends to the password-login endpoint and
        // false to the code-login one. The same LoginRequestBody goes to both, so it must carry
        // whatever fields either endpoint reads.
        RequestDispatcher().send(
            if (isPasswordLogin) RequestParameter.ACCOUNT_PASSWORD_LOGIN else RequestParameter.ACCOUNT_CODE_LOGIN,
            requestBody,
            UserInfo::class.java,
            object : RequestCallback {
                // A cancel is dropped here, so the caller's BeanCallBack hears nothing if the
                // request is canceled; UI waiting for a result cannot count on a callback in that
                // case.
                override fun onCanceled(cancelInfo: CancelInfo) {
                }

                override fun onError(err: ErrorInfo) {
                    // Failures from the dispatcher keep their own code and message, and reach the
                    // same onError as non-200 responses below, so the parameters alone do not say
                    // which kind occurred.
                    beanCallBack.onError(err.code, err.message)
                }

                override fun onSuccess(jsonResponse: JsonResponse) {
                    // Only an exact 200 counts as success; for example a status of 201 or 401
                    // falls to the else branch and arrives as onError(201, message) or
                    // onError(401, message).
                    if (jsonResponse.status == 200) {
                        // The body is read as UserInfo, matching the class given to send;
                        // onSuccess takes a nullable value, so callers must handle a missing body.
                        beanCallBack.onSuccess(jsonResponse.getBody())
                    } else {
                        // The response's own status and message are forwarded, so here onError's
                        // code is the server status rather than a dispatcher error code.
                        beanCallBack.onError(jsonResponse.status, jsonResponse.message)
                    }
                }
            }
        )
    }

    /**
     * 退出登录
     */
    fun logout(
        requestBody: LogoutRequestBody,
        beanCallBack: BeanCallBack<Boolean>
    ) {
        // Any::class.java is passed because the reply body is never used; success is reported only
        // as a fixed true.
        RequestDispatcher().send(
            RequestParameter.ACCOUNT_LOGOUT,
            requestBody,
            Any::class.java,
            object : RequestCallback {
                override fun onCanceled(cancelInfo: CancelInfo) {
                }

                override fun onError(err: ErrorInfo) {
                    beanCallBack.onError(err.code, err.message)
                }

                override fun onSuccess(jsonResponse: JsonResponse) {
                    if (jsonResponse.status == 200) {
                        // The callback never receives false; failure arrives only through onError,
                        // so this Boolean only marks completion.
                        beanCallBack.onSuccess(true)
                    } else {
                        beanCallBack.onError(jsonResponse.status, jsonResponse.message)
                    }
                }
            }
        )
    }

    /**
     * 注册检验
     */
    fun register(
        requestBody: RegisterRequestBody,
        beanCallBack: BeanCallBack<Boolean>
    ) {
        // Sends to the registration check endpoint; like logout it ignores the reply body and
        // reports true on status 200.
        RequestDispatcher().send(
            RequestParameter.ACCOUNT_REGISTER_CHECK,
            requestBody,
            Any::class.java,
            object : RequestCallback {
                override fun onCanceled(cancelInfo: CancelInfo) {
                }

                override fun onError(err: ErrorInfo) {
                    beanCallBack.onError(err.code, err.message)
                }

                override fun onSuccess(jsonResponse: JsonResponse) {
                    if (jsonResponse.status == 200) {
                        beanCallBack.onSuccess(true)
                    } else {
                        beanCallBack.onError(jsonResponse.status, jsonResponse.message)
                    }
                }
            }
        )
    }
    
    /**
     * 校验邀请码
     */
    fun checkInviteCode(
        beanCallBack: BeanCallBack<CheckInviteInfo>
    ) {
        // Takes no input from the caller: a new CommonReqBody is built here, so whatever it
        // carries comes from its own construction.
        RequestDispatcher().send(
            RequestParameter.CHECK_INVITE_CODE,
            CommonReqBody(),
            CheckInviteInfo::class.java,
            object : RequestCallback {
                // This override takes a nullable CancelInfo, unlike login's, but the cancel is
                // still ignored and the BeanCallBack is not called.
                override fun onCanceled(info: CancelInfo?) {
                }

                override fun onError(err: ErrorInfo) {
                    beanCallBack.onError(err.code, err.message)
                }

                override fun onSuccess(jsonResponse: JsonResponse) {
                    if (jsonResponse.status == 200) {
                        beanCallBack.onSuccess(jsonResponse.getBody())
                    } else {
                        beanCallBack.onError(jsonResponse.status, jsonResponse.message)
                    }
                }
            }
        )
    }

    /**
     * 高级筛选条件
     */
    fun queryAdvancedFilter(
        beanCallBack: BeanCallBack<AdvancedFilterData>
    ) {
        // Same shape as checkInviteCode, with the reply read as AdvancedFilterData.
        RequestDispatcher().send(
            RequestParameter.ADVANCED_FILTER_CONDITION,
            CommonReqBody(),
            AdvancedFilterData::class.java,
            object : RequestCallback {
                override fun onCanceled(info: CancelInfo?) {
                }

                override fun onError(err: ErrorInfo) {
                    beanCallBack.onError(err.code, err.message)
                }

                override fun onSuccess(jsonResponse: JsonResponse) {
                    if (jsonResponse.status == 200) {
                        beanCallBack.onSuccess(jsonResponse.getBody())
                    } else {
                        beanCallBack.onError(jsonResponse.status, jsonResponse.message)
                    }
                }
            }
        )
    }

    /**
     * 取消订单原因列表
     */
    fun queryCancelReasons(
        beanCallBack: BeanCallBack<CancelReasonResBody>
    ) {
        // Uses EmptyReqBody rather than CommonReqBody, so this endpoint gets a different request
        // body from the other no-argument queries.
        RequestDispatcher().send(
            RequestParameter.CANCEL_REASON_LIST,
            EmptyReqBody(),
            CancelReasonResBody::class.java,
            object : RequestCallback {
                override fun onCanceled(info: CancelInfo?) {
                }

                override fun onError(err: ErrorInfo) {
                    beanCallBack.onError(err.code, err.message)
                }

                override fun onSuccess(jsonResponse: JsonResponse) {
                    if (jsonResponse.status == 200) {
                        beanCallBack.onSuccess(jsonResponse.getBody())
                    } else {
                        beanCallBack.onError(jsonResponse.status, jsonResponse.message)
                    }
                }
            }
        )
    }

    /**
     * 到达城市列表
     */
    fun queryCrossArriveCities(
        cityIds: List<Int>,
        flag: Boolean,
        beanCallBack: BeanCallBack<FilterCityData>
    ) {
        // flag is sent as an integer, with true becoming 1 and false 0; for example
        // queryCrossArriveCities(listOf(3, 7), true, cb) builds CrossArriveCityReqBody(listOf(3,
        // 7), 1). The id list is passed as given, even when empty.
        RequestDispatcher().send(
            RequestParameter.CROSS_ARRIVE_CITY_LIST,
            CrossArriveCityReqBody(cityIds, if (flag) 1 else 0),
            FilterCityData::class.java,
            object : RequestCallback {
                override fun onCanceled(info: CancelInfo?) {
                }

                override fun onError(err: ErrorInfo) {
                    beanCallBack.onError(err.code, err.message)
                }

                override fun onSuccess(jsonResponse: JsonResponse) {
                    if (jsonResponse.status == 200) {
                        beanCallBack.onSuccess(jsonResponse.getBody())
                    } else {
                        beanCallBack.onError(jsonResponse.status, jsonResponse.message)
                    }
                }
            }
        )
    }

    /**
     * 出发城市列表
     */
    fun queryCrossDepartCities(
        cityId: Int?,
        flag: Boolean,
        beanCallBack: BeanCallBack<FilterCityData>
    ) {
        // cityId is nullable and goes into CrossDepartCityReqBody unchanged, so a null is not
        // filtered here; flag maps to 1 or 0 as in queryCrossArriveCities.
        RequestDispatcher().send(
            RequestParameter.CROSS_DEPART_CITY_LIST,
            CrossDepartCityReqBody(cityId, if (flag) 1 else 0),
            FilterCityData::class.java,
            object : RequestCallback {
                override fun onCanceled(info: CancelInfo?) {
                }

                override fun onError(err: ErrorInfo) {
                    beanCallBack.onError(err.code, err.message)
                }

                override fun onSuccess(jsonResponse: JsonResponse) {
                    if (jsonResponse.status == 200) {
                        beanCallBack.onSuccess(jsonResponse.getBody())
                    } else {
                        beanCallBack.onError(jsonResponse.status, jsonResponse.message)
                    }
                }
            }
        )
    }

    /**
     * 发送短信验证码
     */
    fun sendSmsCode(phone: String, beanCallBack: BeanCallBack<Boolean>) {
        // The phone string goes into SMSSendRequestBody with no format check here; status 200
        // yields true, which only confirms the server accepted the request.
        RequestDispatcher().send(
            RequestParameter.GET_SMS_CODE,
            SMSSendRequestBody(phone),
            Any::class.java,
            object : RequestCallback {
                override fun onCanceled(cancelInfo: CancelInfo) {
                }

                override fun onError(err: ErrorInfo) {
                    beanCallBack.onError(err.code, err.message)
                }

                override fun onSuccess(jsonResponse: JsonResponse) {
                    if (jsonResponse.status == 200) {
                        beanCallBack.onSuccess(true)
                    } else {
                        beanCallBack.onError(jsonResponse.status, jsonResponse.message)
                    }
                }
            }
        )
    }

    /**
     * 消息中心首页列表
     */
    fun queryMsgList(requestBody: MsgListRequestBody, beanCallBack: BeanCallBack<MsgData>) {
        // Forwards the caller's MsgListRequestBody unchanged and reads the reply as MsgData.
        RequestDispatcher().send(
            RequestParameter.NEWS_HOME_LIST,
            requestBody,
            MsgData::class.java,
            object : RequestCallback {
                override fun onCanceled(cancelInfo: CancelInfo) {
                }

                override fun onError(err: ErrorInfo) {
                    beanCallBack.onError(err.code, err.message)
                }

                override fun onSuccess(jsonResponse: JsonResponse) {
                    if (jsonResponse.status == 200) {
                        beanCallBack.onSuccess(jsonResponse.getBody())
                    } else {
                        beanCallBack.onError(jsonResponse.status, jsonResponse.message)
                    }
                }
            }
        )
    }

    /**
     * 查询通知类消息列表
     */
    fun queryNoticeMessages(requestBody: NoticeMsgRequestBody, beanCallBack: BeanCallBack<NoticeMsgData>) {
        // Forwards the caller's NoticeMsgRequestBody and reads the reply as NoticeMsgData; a
        // cancel is ignored as in most methods.
        RequestDispatcher().send(
            RequestParameter.NOTICE_MESSAGE_LIST,
            requestBody,
            NoticeMsgData::class.java,
            object : RequestCallback {
                override fun onCanceled(cancelInfo: CancelInfo) {
                }

                override fun onError(err: ErrorInfo) {
                    beanCallBack.onError(err.code, err.message)
                }

                override fun onSuccess(jsonResponse: JsonResponse) {
                    if (jsonResponse.status == 200) {
                        beanCallBack.onSuccess(jsonResponse.getBody())
                    } else {
                        beanCallBack.onError(jsonResponse.status, jsonResponse.message)
                    }
                }
            }
        )
    }

    /**
     * 查询订单类消息列表
     */
    fun queryOrderMessages(requestBody: OrderMsgRequestBody, beanCallBack: BeanCallBack<OrderMsgData>) {
        // Forwards the caller's OrderMsgRequestBody and reads the reply as OrderMsgData; error and
        // status handling match the other list queries.
        RequestDispatcher().send(
            RequestParameter.ORDER_MESSAGE_LIST,
            requestBody,
            OrderMsgData::class.java,
            object : RequestCallback {
                override fun onCanceled(cancelInfo: CancelInfo) {
                }

                override fun onError(err: ErrorInfo) {
                    beanCallBack.onError(err.code, err.message)
                }

                override fun onSuccess(jsonResponse: JsonResponse) {
                    if (jsonResponse.status == 200) {
                        beanCallBack.onSuccess(jsonResponse.getBody())
                    } else {
                        beanCallBack.onError(jsonResponse.status, jsonResponse.message)
                    }
                }
            }
        )
    }

    /**
     * 查询号码列表，取消时也回调失败
     */
    fun querySoundNumberList(
        reqBody: QuerySoundNumberList,
        beanCallBack: BeanCallBack<QuerySoundNumberListInfo>
    ) {
        // The endpoint constant is written with its full package name, but it refers to the same
        // RequestParameter class the other methods use, since that class sits in this package.
        RequestDispatcher().send(
            com.mivazo.home.network.RequestParameter.QUERY_SOUND_NUMBER_LIST,
            reqBody,
            QuerySoundNumberListInfo::class.java,
            object : RequestCallback {
                // This is the only method that reports a cancel. It calls onError with code 0 and
                // a blank message, so callers can tell a cancel apart only by that code.
                override fun onCanceled(info: CancelInfo?) {
                    beanCallBack.onError(0, "")
                }

                override fun onError(err: ErrorInfo) {
                    beanCallBack.onError(err.code, err.message)
                }

                override fun onSuccess(jsonResponse: JsonResponse) {
                    if (jsonResponse.status == 200) {
                        beanCallBack.onSuccess(jsonResponse.getBody())
                    } else {
                        beanCallBack.onError(jsonResponse.status, jsonResponse.message)
                    }
                }
            }
        )
    }

    /**
     * 设置出发城市
     */
    fun setStartCity(requestBody: SetCityRequestBody, beanCallBack: BeanCallBack<Boolean>) {
        // Returns true on status 200; the reply body is not read, so any city data the server
        // sends back is not passed on.
        RequestDispatcher().send(
            RequestParameter.SET_START_CITY,
            requestBody,
            Any::class.java,
            object : RequestCallback {
                override fun onCanceled(cancelInfo: CancelInfo) {
                }

                override fun onError(err: ErrorInfo) {
                    beanCallBack.onError(err.code, err.message)
                }

                override fun onSuccess(jsonResponse: JsonResponse) {
                    if (jsonResponse.status == 200) {
                        beanCallBack.onSuccess(true)
                    } else {
                        beanCallBack.onError(jsonResponse.status, jsonResponse.message)
                    }
                }
            }
        )
    }

    /**
     * 提交取消订单原因
     */
    fun submitCancelReason(
        orderId: String,
        reason: String,
        enumCode: String,
        beanCallBack: BeanCallBack<Boolean>
    ) {
        // The three strings go into SubmitReasonReqBody in the order orderId, reason, enumCode;
        // because all three are String, swapped arguments at a call site would still compile.
        RequestDispatcher().send(
            RequestParameter.SUBMIT_CANCEL_REASON,
            SubmitReasonReqBody(orderId, reason, enumCode),
            Any::class.java,
            object : RequestCallback {
                override fun onCanceled(info: CancelInfo?) {
                }

                override fun onError(err: ErrorInfo) {
                    beanCallBack.onError(err.code, err.message)
                }

                override fun onSuccess(jsonResponse: JsonResponse) {
                    if (jsonResponse.status == 200) {
                        beanCallBack.onSuccess(true)
                    } else {
                        beanCallBack.onError(jsonResponse.status, jsonResponse.message)
                    }
                }
            }
        )
    }

    /**
     * 提交邀请码
     */
    fun submitInviteCode(
        inviteCode: String,
        flag: Boolean,
        beanCallBack: BeanCallBack<InviteInfo>
    ) {
        // Unlike the city queries, flag is handed to ChangeInviteReqBody as a Boolean and is not
        // converted to 1 or 0.
        RequestDispatcher().send(
            RequestParameter.SUBMIT_INVITE_CODE,
            ChangeInviteReqBody(inviteCode, flag),
            InviteInfo::class.java,
            object : RequestCallback {
                override fun onCanceled(info: CancelInfo?) {
                }

                override fun onError(err: ErrorInfo) {
                    beanCallBack.onError(err.code, err.message)
                }

                override fun onSuccess(jsonResponse: JsonResponse) {
                    if (jsonResponse.status == 200) {
                        // On status 200 the reply is read as InviteInfo and passed on, and a null
                        // body still goes to onSuccess rather than onError.
                        beanCallBack.onSuccess(jsonResponse.getBody())
                    } else {
                        beanCallBack.onError(jsonResponse.status, jsonResponse.message)
                    }
                }
            }
        )
    }
}
