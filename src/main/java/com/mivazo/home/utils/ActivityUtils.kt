package com.mivazo.home.utils

import android.app.Activity

fun isActive(activity: Activity?): Boolean {
 // False for null, destroyed or finishing activities; true only otherwise.
 return activity != null && !activity.isDestroyed && !activity.isFinishing
}
