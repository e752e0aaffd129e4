/*
 * Persists a fresh location fix and then launches navigation from it. The fix is logged, written
 * as strings to shared preferences and set as doubles in AppCache, then used as the route start
 * toward the stored destination. withSave picks startNavigationWithSave or startNavigation. When
 * the fix fails, it only shows a toast asking the user to turn on GPS.
 */
package com.mivazo.home.order

import com.amap.api.maps.model.LatLng
import com.mivazo.home.order.OrderDetailsActivity.LocationCallback
import com.mivazo.home.utils.AppCache
import com.zentafen.location.entity.FailInfo
import com.zentafen.location.entity.LocationInfo

import prefs.SpHelper

import util2.AppLogger

/**
 * 定位回调调起导航服务
 */
internal class NavigationSaveLocationCallback(
    private val withSave: Boolean,
    private val activity: OrderDetailsActivity,
    private val destination: LatLng,
    private val tag: String
) : LocationCallback {
    override fun onLocationUpdated(locationInfo: LocationInfo) {

        //缓存最新定位
        AppLogger.log("--location--", "-------> locationInfo: " + locationInfo)
        // Prefixing with "" converts the Double to its string form, so 116.397 is stored as
        // "116.397".
        SpHelper.getInstance().put("current_lasted_longitude", "" + locationInfo.longitude)
        SpHelper.getInstance().put("current_lasted_latitude", "" + locationInfo.latitude)
        AppCache.getInstance().setCurrentLat(locationInfo.latitude)
        AppCache.getInstance().setCurrentLng(locationInfo.longitude)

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
