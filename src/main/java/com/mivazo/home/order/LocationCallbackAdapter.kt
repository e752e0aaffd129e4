/*
 * Bridges location-library results to the order details LocationCallback: each successful fix is
 * stored in LocationCache before it is handed to the callback, and each failure is forwarded
 * unchanged.
 */
package com.mivazo.home.order

import com.mivazo.home.order.OrderDetailsActivity.LocationCallback
import com.mivazo.home.utils.LocationCache
import com.zentafen.location.entity.FailInfo
import com.zentafen.location.entity.LocationInfo

import app.location.LocationListener

internal class LocationCallbackAdapter(private val callback: LocationCallback) : LocationListener {
    override fun onLocation(locationInfo: LocationInfo) {
        LocationCache.saveLocation(locationInfo)
        callback.onLocationUpdated(locationInfo)
    }

    override fun onFailure(failInfo: FailInfo) {
        callback.onLocationFailed(failInfo)
    }

    override fun onFinish() {
    }
}
