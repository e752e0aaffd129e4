/*
 * Holds one shared Handler on the main looper for posting work.
 */
package com.mivazo.home.network

import android.os.Handler
import android.os.Looper

object MainThreadHandler {

    val mainHandler = Handler(Looper.getMainLooper())
}
