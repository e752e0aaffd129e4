/*
 * Supplies ViewModel creation extras. It uses the producer's result when a producer exists and
 * returns non-null, and otherwise the activity's default extras.
 */
package com.mivazo.home.order

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class OrderDetailsViewModelExtrasProvider
    (private val extrasProducer: (() -> CreationExtras?)?, private val activity: ComponentActivity) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extrasPromise = extrasProducer?.invoke()
        return if (extrasPromise != null) extrasPromise else activity.getDefaultViewModelCreationExtras()
    }
}
