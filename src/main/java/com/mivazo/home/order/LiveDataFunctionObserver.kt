package com.mivazo.home.order

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

import functions.OneArgFunction

internal class LiveDataFunctionObserver(private val function: OneArgFunction) : Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    override val functionDelegate: Function<*>
        get() = function

    /**
     * Equal to any observer wrapping the same function, so a new wrapper matches one already
     * registered. hashCode follows the same delegate.
     */
    override fun equals(o: Any?): Boolean {
        return o is Observer<*> && o is FunctionAdapter && functionDelegate == (o as FunctionAdapter).functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
}
