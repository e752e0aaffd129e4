/*
 * Exposes two request-driven LiveData streams. Calling loadReviewSuccessList or startTakingOrder
 * sets a request value, and switchMap turns it into a repository call whose LiveData becomes the
 * visible result. Fetches run only while an observer is active.
 */
package com.mivazo.home.framework.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import com.mivazo.home.framework.repository.LiveDataRepository
import com.mivazo.home.framework.request.GetReviewSuccessListRequest
import com.mivazo.home.framework.request.StartTakingOrderRequest
import com.mivazo.home.framework.response.GetReviewSuccessListResponse
import com.mivazo.home.framework.response.StartTakingOrderResponse

import state.Result2

class AuthenticationViewModel : ViewModel() {
    private val reviewSuccessListRequest: MutableLiveData<GetReviewSuccessListRequest> =
        MutableLiveData()

    val reviewSuccessListLiveData: LiveData<Result2<GetReviewSuccessListResponse>> =
        reviewSuccessListRequest.switchMap {
            LiveDataRepository.instance.fetchGetReviewSuccessList(it)
        }

    private val startTakingOrderRequest: MutableLiveData<StartTakingOrderRequest> =
        MutableLiveData()

    val startTakingOrderLiveData: LiveData<Result2<StartTakingOrderResponse>> =
        startTakingOrderRequest.switchMap {
            LiveDataRepository.instance.startTakingOrderRequest(it)
        }

    fun loadReviewSuccessList(request: GetReviewSuccessListRequest) {
        // Setting value must happen on the main thread.
        reviewSuccessListRequest.value = request
    }

    fun startTakingOrder(request: StartTakingOrderRequest) {
        startTakingOrderRequest.value = request
    }
}
