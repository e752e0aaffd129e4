/*
 * Lazily creates one shared tracker and sends each event to two analytics libraries under the same
 * fixed category, with the caller's action, label and value.
 */
package com.mivazo.home.utils

import android.app.Activity
import com.zentafen.appconfig.AppKit
import com.zentafen.kpitree.IndicatorsHelper
import app.track.Tracker

class AnalyticsTracker private constructor() {

    companion object {
        @Volatile
        private var instance: AnalyticsTracker? = null

        fun getInstance(): AnalyticsTracker? {
            if (instance == null) {
                synchronized(AnalyticsTracker::class.java) {
                    if (instance == null) {
                        instance = AnalyticsTracker()
                    }
                }
            }
            return instance
        }
    }

    /**
     * Only the first library receives the activity; the second gets just the four strings.
     */
    fun trackEvent(activity: Activity, action: String, label: String, value: String) {
        Tracker.getInstance(AppKit.get().applicationContext)
            .trackPageCustom(activity, "示例司机端", action, label, value)
        IndicatorsHelper.getLazyInstance().trackEvent("示例司机端", action, label, value)
    }
}
