/*
 * Gives screens one entry point for the version check and the driver info request. Each method
 * builds a body and hands it to RequestSender with the matching RequestParameter and response
 * class. It also wraps the caller's ResultCallback in an adapter that turns the raw JsonResponse
 * into typed data or an error code and message.
 */
package com.obterix.cardriver.network

import com.obterix.cardriver.entity.DriverInfo
import com.obterix.cardriver.entity.DriverInfoRequestBody
import com.mivazo.home.entity.home.AppVersionInfo
import com.mivazo.home.network.reqbody.VersionCheckReqBody

import com.qualerel.netframe.entity.CancelInfo
import com.qualerel.netframe.entity.ErrorInfo
import com.qualerel.netframe.entity.JsonResponse

import service.RequestCallback

import prefs.SpHelper

import kotlin.LazyThreadSafetyMode

/**
 * 网络请求统一管理
 */
class NetworkController {

    /**
     * 检查更新
     */
    fun checkVersion(requestBody: VersionCheckReqBody, beanCallBack: ResultCallback<AppVersionInfo>) {
        RequestSender().send(
            RequestParameter.VERSION_CHECK,
            requestBody,
            AppVersionInfo::class.java, VersionCheckCallback(beanCallBack)
        )
    }

    /**
     * 获取用户信息
     */
    fun getDriverInfo(beanCallBack: ResultCallback<DriverInfo>) {
        // The identity fields come from stored prefs, and a missing key is sent as an empty
        // string.
        val body = DriverInfoRequestBody(
            SpHelper.getInstance().getString("driver_id", ""),
            SpHelper.getInstance().getString("driver_tel", ""),
            SpHelper.getInstance().getString("v_code", "")
        )
        RequestSender().send(
            RequestParameter.GET_DRIVER_INFO,
            body,
            DriverInfo::class.java, DriverInfoCallback(beanCallBack)
        )
    }

    /**
     * 检查更新的回调
     */
    class VersionCheckCallback(private val callback: ResultCallback<AppVersionInfo>) :
        RequestCallback {
        /**
         * Cancellation is dropped, so the caller hears nothing when a request is canceled.
         */
        override fun onCanceled(cancelInfo: CancelInfo?) {}
        override fun onError(err: ErrorInfo) {
            callback.onError(err.code, err.message)
        }


        override fun onSuccess(jsonResponse: JsonResponse) {
            // Only status 200 counts as success; any other status reaches onError with that status
            // as the code. The body is cast to the class passed to send, and a null body arrives
            // as null data.
            if (jsonResponse.status == 200) {
                val versionInfo: AppVersionInfo? =
                    jsonResponse.getBody() as AppVersionInfo?
                callback.onSuccess(versionInfo)
            } else {
                callback.onError(jsonResponse.status, jsonResponse.message)
            }
        }

    }

    /**
     *  获取用户信息的回调
     */
    class DriverInfoCallback(private val callback: ResultCallback<DriverInfo>) :
        RequestCallback {
        override fun onCanceled(cancelInfo: CancelInfo?) {}
        override fun onError(err: ErrorInfo) {
            callback.onError(err.code, err.message)
        }


        override fun onSuccess(jsonResponse: JsonResponse) {
            // Same mapping as VersionCheckCallback, typed for DriverInfo.
            if (jsonResponse.status == 200) {
                val versionInfo: DriverInfo? =
                    jsonResponse.getBody() as DriverInfo?
                callback.onSuccess(versionInfo)
            } else {
                callback.onError(jsonResponse.status, jsonResponse.message)
            }
        }

    }

    /**
     * 网络请求结果的回调
     */
    interface ResultCallback<T> {
        /**
         * data may be null when the response carried no body.
         */
        fun onSuccess(data: T?)
        fun onError(errorCode: Int, errorMsg: String?)
    }

    companion object {
        /**
         * Created on first access under a lock, so concurrent first calls share one instance;
         * getInstanceLazy returns that same object.
         */
        val instance: NetworkController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { NetworkController() }

        fun getInstanceLazy(): NetworkController = instance
    }
}
