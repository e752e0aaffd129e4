package com.mivazo.home.order

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

import functions.Action0

class OrderDetailsViewModelFactoryProvider(private val activity: ComponentActivity) :
    Action0 {
    /**
     * Looked up on each invoke, not captured when constructed.
     */
    override fun invoke(): ViewModelProvider.Factory {
        return activity.getDefaultViewModelProviderFactory()
    }
}
