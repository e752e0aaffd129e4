/*
 * Gets the status bar height in pixels from the system dimension resource, or estimates it from
 * screen density when that resource cannot be found.
 */
package com.qualerel.car.im.util

import android.annotation.SuppressLint
import android.content.res.Resources

object StatusBarHeightUtil {


    /**
     * 获取当前状态栏高度
     */
    @SuppressLint("InternalInsetResource", "DiscouragedApi", "ObsoleteSdkInt")
    fun getStatusBarHeight(): Int {
        val resources = Resources.getSystem()
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")

        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            // Fallback is 24dp rounded up to whole pixels, e.g. density 2.75 gives 66.
            Math.ceil((24 * resources.displayMetrics.density).toDouble()).toInt()
        }


    }


}
