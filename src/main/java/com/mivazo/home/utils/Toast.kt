/*
 * Shows short toasts with the application context; a null message shows nothing.
 */
package com.mivazo.home.utils

import android.widget.Toast
import com.zentafen.appconfig.AppKit

fun String.showToast() {
    Toast.makeText(AppKit.get().applicationContext, this, Toast.LENGTH_SHORT).show()
}

/**
 * Renamed on the JVM because both functions would otherwise compile to showToast(String).
 */
@JvmName("showToastOrNothing")
fun showToast(message: String?) {
    message?.showToast()
}
