/*
 * Callable that looks up view res in the activity on every call, returning null if it is absent.
 */
package com.mivazo.home.order

import android.app.Activity
import android.view.View

class OrderDetailsBindViewAction(
    private val activity: Activity,
    private val res: Int
) : () -> View? {
    override fun invoke(): View? {
        return activity.findViewById<View?>(res)
    }
}
