package com.mivazo.home.order

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

import functions.Action0

class OrderDetailsViewModelExtrasProvider
    (private val extrasProducer: Action0?, private val activity: ComponentActivity) :
    Action0 {
    override fun invoke(): CreationExtras {
        // Producer extras win. When there is no producer or it yields null, the activity's
        // defaults apply.
        val extrasPromise = extrasProducer?.invoke() as CreationExtras?
        return if (extrasPromise != null) extrasPromise else activity.getDefaultViewModelCreationExtras()
    }
}
