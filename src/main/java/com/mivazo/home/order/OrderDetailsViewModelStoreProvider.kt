/*
 * Callable that returns the activity's ViewModelStore, so ViewModels obtained through it are
 * scoped to that activity.
 */
package com.mivazo.home.order

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class OrderDetailsViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.getViewModelStore()
    }
}
