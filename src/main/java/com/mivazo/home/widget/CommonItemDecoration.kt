package com.mivazo.home.widget

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The list divider: draws the given drawable between rows. Orientation as DividerItemDecoration's
 * (1 = vertical list); a null drawable keeps the theme's divider.
 */
class CommonItemDecoration(context: Context, orientation: Int, divider: Drawable?) :
    DividerItemDecoration(context, orientation) {
    init {
        divider?.let { setDrawable(it) }
    }
}
