package com.mivazo.home.utils

import android.app.Activity

fun isActive(activity: Activity?): Boolean {
 // False for null, destroyed or finishing activities; true only otherwise.
 return activity != null && !activity.isDestroyed && !activity.isFinishing
}

/** The checks callers name for an activity that can still show things. */
object ActivityUtils {
    @JvmStatic
    fun isValid(activity: Activity?): Boolean = isActive(activity)

    @JvmStatic
    fun isAlive(activity: Activity?): Boolean = isActive(activity)

    @JvmStatic
    fun isActivityValid(activity: Activity?): Boolean = isActive(activity)
}
