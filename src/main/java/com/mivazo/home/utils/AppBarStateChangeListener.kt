/*
 * Maps an app bar's scroll offset to three coarse states and calls the subclass only when the
 * state differs from the last one.
 */
package com.mivazo.home.utils

import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {

    /**
     * Starts at IDLE, so a first offset in mid-scroll reports nothing.
     */
    private var currentState: State = State.IDLE

    override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
        val nextState = when {
            // Offset is 0 when fully expanded and negative while collapsing; with a range of 300,
            // offset -300 gives COLLAPSED and -120 gives IDLE.
            offset == 0 -> State.EXPANDED
            abs(offset) >= appBarLayout.totalScrollRange -> State.COLLAPSED
            else -> State.IDLE
        }
        
        if (currentState != nextState) {
            onStateChanged(appBarLayout, nextState)
        }
        currentState = nextState
    }

    abstract fun onStateChanged(appBarLayout: AppBarLayout, state: State)

    enum class State {
        EXPANDED, COLLAPSED, IDLE
    }
}
