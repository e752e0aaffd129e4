/*
 * Turns each MessageRequest set on messageRequest into a LiveDataRepository fetch through
 * switchMap, holding the result as LiveData of Result2.
 */
package com.mivazo.home.framework.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.mivazo.home.framework.repository.LiveDataRepository
import com.mivazo.home.framework.request.MessageRequest
import com.mivazo.home.framework.response.MessageResponse
import state.Result2

class MessageViewModel : ViewModel() {

    private val messageRequest = MutableLiveData<MessageRequest>()

    /**
     * The lambda runs only while an observer is active, and each new request replaces the previous
     * source.
     */
    private val messageResponseLiveData = Transformations.switchMap<MessageRequest, Result2<MessageResponse>>(messageRequest) {
        request -> LiveDataRepository.instance.fetchMessage(request)
    }
}
