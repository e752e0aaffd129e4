package com.mivazo.home.utils

import android.content.res.Resources

/**
 * 屏幕宽度（像素）
 */
val screenWidth: Int
    get() = Resources.getSystem().displayMetrics.widthPixels
