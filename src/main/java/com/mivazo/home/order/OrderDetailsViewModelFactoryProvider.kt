/*
 * Callable that returns the activity's default ViewModel factory each time it is invoked.
 */
package com.mivazo.home.order

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class OrderDetailsViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.getDefaultViewModelProviderFactory()
    }
}
