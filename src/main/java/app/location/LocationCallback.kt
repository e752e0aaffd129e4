/*
 * Callbacks reporting a location request's start, its LocationInfo result, or its FailInfo
 * failure.
 */
package app.location

import com.zentafen.location.entity.FailInfo
import com.zentafen.location.entity.LocationInfo

/**
 * 定位监听
 */
interface LocationCallback {

    fun onFailure(failInfo: FailInfo)

    fun onStart()

    fun onLocation(locationInfo: LocationInfo)
}
