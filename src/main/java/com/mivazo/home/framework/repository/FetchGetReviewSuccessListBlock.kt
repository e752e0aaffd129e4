/*
 * Loads the review success list under RequestParameter.ReviewSuccessList and emits it to the
 * LiveData builder that receives this extension. It fills the request from stored credentials,
 * builds parameters expecting GetReviewSuccessListResponse, sends them, and suspends until the
 * callback supplies a Result2.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.GetReviewSuccessListRequest
import com.mivazo.home.framework.response.GetReviewSuccessListResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.MainThreadHandler
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

/**
 * Being inline, the body is copied into each caller, and emit acts on that caller's LiveDataScope.
 */
suspend inline fun LiveDataScope<Result2<GetReviewSuccessListResponse>>.fetchGetReviewSuccessListBlock(request: GetReviewSuccessListRequest) {
    MainThreadHandler.apply {
        val parameter = RequestParameter.ReviewSuccessList
        val result: Result2<GetReviewSuccessListResponse> = suspendCancellableCoroutine {
            // Every request carries the stored driver credentials.
            with(request) {
                val userName = SpHelper.getInstance().getString("driver_tel", "")
                val driverId = SpHelper.getInstance().getString("driver_id", "")
                // Each call reads storage afresh, so credentials changed since the last call are
                // picked up here.
                val vcode = SpHelper.getInstance().getString("v_code", "")
                val supplierCd = vcode
                loginName = userName
                request.driverId = driverId
                request.vcode = vcode
                request.supplierCd = supplierCd
            }
            val params = RequestFactory.create(parameter, request, GetReviewSuccessListResponse::class.java)
            RequestSender.getInstance().send(params, CoroutineCallback(it))
        }
        emit(result)
    }
}
