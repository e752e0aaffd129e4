/*
 * Opens the AMap driving navigation page from the device's current position to a given
 * destination. startMapNavi first asks LocationClient for a location fix. Only on success does it
 * pass that fix to toOriginMapNavi, which builds the start and end Poi objects and shows the route
 * activity.
 */
package com.qualerel.car.web.bridge.location

import android.content.Context
import android.util.Log

import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType

object NavigationUtil {
    private fun toOriginMapNavi(
        context: Context,
        fromLatLng: LatLng,
        toLatLng: LatLng,
        toAddress: String
    ) {
        // 起点Poi
        val fromPoi = Poi("", fromLatLng, "")
        // 终点Poi
        val toPoi = Poi(toAddress, toLatLng, "")
        // 驾车
        val params =
            AmapNaviParams(fromPoi, null, toPoi, AmapNaviType.DRIVER, AmapPageType.NAVI)
        AmapNaviPage.getInstance().showRouteActivity(context, params, null)
    }

    fun startMapNavi(
        context: Context,
        toLatLng: LatLng,
        toAddress: String
    ) {
        LocationClient.getInstance().startLocation(
            context,
            object : LocationClient.LocationCallback {
                override fun onSuccess(info: LocationSuccessInfo) {
                    val fromLatLng = LatLng(info.lat, info.lng)
                    toOriginMapNavi(context, fromLatLng, toLatLng, toAddress)
                }

                override fun onFail(info: LocationFailInfo) {
                    // A failed fix is only logged, so the caller sees no navigation and gets no
                    // error signal.
                    Log.e("FailInfo", "${info.code} ${info.message}")
                }
            })
    }
}
