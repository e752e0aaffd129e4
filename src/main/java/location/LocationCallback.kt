package location

import app.location.LocationListener
import com.tencent.map.geolocation.TencentLocation
import com.zentafen.location.entity.FailInfo
import com.zentafen.location.entity.LocationInfo

/**
 * Tencent-style form of LocationListener: LocationManager's result arrives in one call, a fix as a
 * TencentLocation with error 0, a failure as no location with the fail type and code.
 */
interface LocationCallback : LocationListener {

    fun onLocationSuccess(location: TencentLocation?, error: Int, reason: String?)

    override fun onLocation(locationInfo: LocationInfo) {
        onLocationSuccess(InfoLocation(locationInfo), 0, null)
    }

    override fun onFailure(failInfo: FailInfo) {
        onLocationSuccess(null, failInfo.failType, failInfo.failCode)
    }

    override fun onFinish() {
        onLocationSuccess(null, FailInfo.TIME_OUT, FailInfo.TIMEOUT_CODE)
    }
}

private class InfoLocation(private val info: LocationInfo) : TencentLocation {
    override fun getLatitude(): Double = info.latitude

    override fun getLongitude(): Double = info.longitude
}
