/*
 * Runs a block at once if the list is idle and not laying out, otherwise posts it to run later
 * without rechecking.
 */
package com.mivazo.home.utils

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.runWhenNotScrolling(block: () -> Unit) {
    if (scrollState == RecyclerView.SCROLL_STATE_IDLE && !isComputingLayout) {
        block()
    } else {
        post {
            block()
        }
    }
}
