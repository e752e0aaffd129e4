/*
 * Listener for a LocationInfo or FailInfo outcome, plus an onFinish signal with no payload.
 */
package app.location

import com.zentafen.location.entity.FailInfo
import com.zentafen.location.entity.LocationInfo

interface LocationListener {
    fun onFailure(failInfo: FailInfo)

    fun onLocation(locationInfo: LocationInfo)

    fun onFinish()
}
