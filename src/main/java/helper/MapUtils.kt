package helper

import com.amap.api.maps.model.LatLng

/**
 * 地图工具
 */
object MapUtils {
    /**
     * The point halfway between two coordinates, where the order map centres its camera.
     */
    fun getCentralPoint(start: LatLng, end: LatLng): LatLng {
        return LatLng((start.latitude + end.latitude) / 2, (start.longitude + end.longitude) / 2)
    }
}
