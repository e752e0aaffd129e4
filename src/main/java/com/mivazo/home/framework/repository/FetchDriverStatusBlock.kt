/*
 * Queries the driver's status under QUERY_DRIVER_STATUS and emits the outcome into the calling
 * LiveData builder. The request gets credentials read from SpHelper, is packed by RequestFactory
 * with the response class and sent, and the coroutine stays suspended until CoroutineCallback
 * resumes it with a Result2.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.CheckDriverStatusRequest
import com.mivazo.home.framework.response.CheckDriverStatusResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.MainThreadHandler
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

suspend inline fun LiveDataScope<Result2<CheckDriverStatusResponse>>.fetchDriverStatusBlock(request: CheckDriverStatusRequest) {
    MainThreadHandler.apply {
        val parameter = RequestParameter.QUERY_DRIVER_STATUS
        val result: Result2<CheckDriverStatusResponse> = suspendCancellableCoroutine {
            // Every request carries the stored driver credentials.
            with(request) {
                val userName = SpHelper.getInstance().getString("driver_tel", "")
                val driverId = SpHelper.getInstance().getString("driver_id", "")
                val vcode = SpHelper.getInstance().getString("v_code", "")
                val supplierCd = vcode
                // These assignments overwrite whatever the caller set on these fields, so the
                // credentials always come from storage.
                loginName = userName
                request.driverId = driverId
                request.vcode = vcode
                request.supplierCd = supplierCd
            }
            val params = RequestFactory.create(parameter, request, CheckDriverStatusResponse::class.java)
            RequestSender.getInstance().send(params, CoroutineCallback(it))
        }
        // Reached only after resumption; if the scope is cancelled while waiting, the suspension
        // throws and emit is skipped.
        emit(result)
    }
}
