/*
 * Writes a location's city, longitude and latitude through SpHelper, with the coordinates as
 * strings, and into AppCache as typed values.
 */
package com.mivazo.home.utils

import com.zentafen.location.entity.LocationInfo
import prefs.SpHelper

object LocationCache {
    fun saveLocation(locationInfo: LocationInfo) {
        SpHelper.getInstance().putString("current_city", locationInfo.city)
        // The empty-string concatenation stores the Double's default text form.
        SpHelper.getInstance().putString("current_lasted_longitude", "" + locationInfo.longitude)
        SpHelper.getInstance().putString("current_lasted_latitude", "" + locationInfo.latitude)
        AppCache.getInstance().setCurrentLng(locationInfo.longitude)
        AppCache.getInstance().setCurrentLat(locationInfo.latitude)
        AppCache.getInstance().setCurrentCity(locationInfo.city)
    }
}
