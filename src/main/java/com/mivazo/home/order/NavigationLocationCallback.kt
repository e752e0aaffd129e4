/*
 * Turns a location result into a navigation launch: the fix becomes the route start and the stored
 * destination the end, and withSave decides which OrderDetailsActivity method opens navigation.
 * When the fix fails, it only shows a toast asking the user to turn on GPS before navigating.
 */
package com.mivazo.home.order

import com.amap.api.maps.model.LatLng
import com.mivazo.home.order.OrderDetailsActivity.LocationCallback
import com.zentafen.location.entity.FailInfo
import com.zentafen.location.entity.LocationInfo

/**
 * 定位回调调起导航服务
 */
internal class NavigationLocationCallback(
    private val withSave: Boolean,
    private val activity: OrderDetailsActivity,
    private val destination: LatLng,
    private val tag: String
) : LocationCallback {
    override fun onLocationUpdated(locationInfo: LocationInfo) {
        val currentLatLng = LatLng(locationInfo.latitude, locationInfo.longitude)
        if (withSave) {
            activity.startNavigationWithSave(currentLatLng, destination, tag)
        } else {
            activity.startNavigation(currentLatLng, destination, tag)
        }
    }

    override fun onLocationFailed(failInfo: FailInfo) {
        activity.showToast("请先开启GPS定位后再进行地图导航操作。")
    }
}
