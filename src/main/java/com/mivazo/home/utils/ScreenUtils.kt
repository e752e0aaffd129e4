/*
 * Gives screen width in pixels and converts dp to pixels; the no-argument forms read system
 * display metrics and need no context, while the Context overload reads that context's metrics.
 */
package com.mivazo.home.utils

import android.content.Context
import android.content.res.Resources

/**
 * 屏幕宽度（像素）
 */
val screenWidth: Int
    get() = Resources.getSystem().displayMetrics.widthPixels

object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(): Int = screenWidth

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}

/** dp to pixels on this screen. */
object DensityUtils {
    @JvmStatic
    fun dp2px(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    @JvmStatic
    fun dp(dp: Int): Int = dp2px(dp)
}
