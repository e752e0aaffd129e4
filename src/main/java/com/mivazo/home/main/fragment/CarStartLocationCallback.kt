/*
 * Location listener for a car-start attempt: each fix is cached, and a failure shows a toast only
 * when a start was requested, while onFinish just logs.
 */
package com.mivazo.home.main.fragment

import com.mivazo.home.framework.request.CarStartRequest
import com.mivazo.home.utils.LocationCache
import com.zentafen.location.entity.FailInfo
import com.zentafen.location.entity.LocationInfo
import app.location.LocationListener
import util2.AppLogger

class CarStartLocationCallback internal constructor(
    private val isStartRequested: Boolean,
    private val fragment: HomeFragment
) : LocationListener {

    override fun onFailure(failInfo: FailInfo) {
        if (isStartRequested) {
            fragment.showToastMessage("出车失败")
        }
        AppLogger.log("--location--", "onFail =$failInfo")
    }

    override fun onLocation(locationInfo: LocationInfo) {
        LocationCache.saveLocation(locationInfo)
        // The request is sent only when a start was requested and the fragment's isAccepting is
        // false; the location has already been cached in every case.
        if (isStartRequested && !fragment.isAccepting) {
            CarStartRequest().also { request ->
                request.serviceFlag = 1
                fragment.viewModelOf().postCarStartRequest(request)
            }
        }
    }

    override fun onFinish() {
        AppLogger.log("--location--", "onTimeOut()")
    }
}
