/*
 * Runs two separate request-to-response pipelines for the mine screen. A setter stores a request
 * in a private MutableLiveData. switchMap then turns each stored request into the LiveData that
 * the repository call returns, and observers read that result through the public response
 * property.
 */
package com.mivazo.home.framework.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.mivazo.home.framework.repository.LiveDataRepository
import com.mivazo.home.framework.request.BroadCastFlagRequest
import com.mivazo.home.framework.request.MineInfoRequest
import com.mivazo.home.framework.request.MineInfoResponse
import com.mivazo.home.framework.response.BroadCastFlagResponse
import state.Result2

/**
 * 我的界面相关ViewModel
 */
class MineInfoViewModel : ViewModel() {
    private val mineInfoRequest: MutableLiveData<MineInfoRequest> = MutableLiveData()
    /**
     * No fetch happens until setMineInfoRequest is called and this property has an active
     * observer. Each newer request detaches the previous repository LiveData, so late results from
     * an older request no longer reach observers.
     */
    val mineInfoResponseLiveData: LiveData<Result2<MineInfoResponse>> = Transformations.switchMap(
        mineInfoRequest
    ) { mineInfoRequest ->
        LiveDataRepository.fetchMineInfo(mineInfoRequest)
    }
    private val broadCastFlagRequest: MutableLiveData<BroadCastFlagRequest> = MutableLiveData()
    val broadCastResponseLiveData: LiveData<Result2<BroadCastFlagResponse>> = Transformations.switchMap(
        broadCastFlagRequest
    ) { broadCastFlagRequest ->
        LiveDataRepository.postBroadCastFlag(
            broadCastFlagRequest
        )
    }

    fun setMineInfoRequest(mineInfoRequest: MineInfoRequest) {
        this.mineInfoRequest.value = mineInfoRequest
    }

    fun setBroadCastFlagRequest(broadCastFlagRequest: BroadCastFlagRequest) {
        this.broadCastFlagRequest.value = broadCastFlagRequest
    }
}
