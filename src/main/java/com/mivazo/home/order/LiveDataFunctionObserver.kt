/*
 * Wraps a Kotlin function as a LiveData Observer and forwards every emitted value to it.
 */
package com.mivazo.home.order

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class LiveDataFunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two wrappers are equal when they hold the same function delegate, so a fresh wrapper of one
     * lambda matches the original.
     */
    override fun equals(o: Any?): Boolean {
        return o is Observer<*> && o is FunctionAdapter && getFunctionDelegate() == (o as FunctionAdapter).getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
