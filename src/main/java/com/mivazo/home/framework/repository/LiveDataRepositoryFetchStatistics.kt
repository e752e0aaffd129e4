/*
 * Fetches driver statistics into the LiveData builder this extends. The request is filled with
 * stored credentials and sent via RequestSender. The coroutine stays suspended until the
 * continuation wrapped in CoroutineCallback is resumed, and that Result2 is emitted.
 */
package com.mivazo.home.framework.repository

import androidx.lifecycle.LiveDataScope
import request.RequestFactory
import request.RequestSender
import com.mivazo.home.framework.request.StatisticsRequest
import com.mivazo.home.framework.response.StatisticsResponse
import com.mivazo.home.network.CoroutineCallback
import com.mivazo.home.network.RequestParameter
import prefs.SpHelper
import kotlinx.coroutines.suspendCancellableCoroutine
import state.Result2

internal suspend fun LiveDataScope<Result2<StatisticsResponse>>.fetchStatistics(statistics: StatisticsRequest) {
    val parameter = RequestParameter.FETCH_STATISTICS
    val result: Result2<StatisticsResponse> =
        suspendCancellableCoroutine { continuation ->
            val phoneNumber: String = SpHelper.getInstance().getString("driver_tel", "")
            val driverId: String = SpHelper.getInstance().getString("driver_id", "")
            val vcode: String = SpHelper.getInstance().getString("v_code", "")
            // The caller's request is changed in place, so any values it already held in these
            // fields are lost. vcode and supplierCd get the same stored string.
            statistics.run {
                loginName = phoneNumber
                this.driverId = driverId
                this.vcode = vcode
                this.supplierCd = vcode
            }
            RequestSender.getInstance()
                .send(
                    RequestFactory.create(
                        parameter,
                        statistics,
                        StatisticsResponse::class.java
                    ),
                    CoroutineCallback(continuation)
                )
        }
    // This is reached only after resumption; a cancelled wait throws from
    // suspendCancellableCoroutine and emits nothing.
    emit(result)
}
