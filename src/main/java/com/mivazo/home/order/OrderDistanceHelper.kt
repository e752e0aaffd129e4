/*
 * Measures the route distance from the device's current position to an order's start or end point
 * and reports it through DistanceCallback. checkDistance requires an active activity and granted
 * location permission. If permission is missing, it asks for fine and coarse location through
 * XXPermissions with a dialog interceptor. PermissionRequestCallback continues only when all
 * requested permissions are granted. queryDistance then requests a location, and
 * LocationDistanceCallback caches it, runs an asynchronous DistanceSearch and forwards the outcome
 * to the caller.
 */
package com.mivazo.home.order

import android.app.Activity
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DistanceItem
import com.amap.api.services.route.DistanceSearch
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.mivazo.home.framework.CommonOrderBean
import com.mivazo.home.utils.LocationCache
import com.mivazo.home.utils.isActive
import com.zentafen.location.entity.FailInfo
import com.zentafen.location.entity.LocationInfo
import app.location.LocationListener
import app.location.LocationManager
import app.permission.ui.DialogPermissionInterceptor
import app.permission.ui.PermissionTextUtils
import state.Status
import util2.AppLogger

object OrderDistanceHelper {
    /**
     * onDistance receives the DistanceItem distance unconverted, not the kilometre value
     * DistanceMarkerOverlay derives. onError receives either a fixed message or the search result
     * code as text.
     */
    interface DistanceCallback {
        fun onDistance(distance: Float)
        fun onError(message: String)
    }

    fun checkDistance(
        activity: Activity,
        mOrder: CommonOrderBean,
        status: Status,
        callback: DistanceCallback
    ) {
        // An inactive activity returns here without calling either callback method.
        if (!isActive(activity)) return
        if (!PermissionTextUtils.isLocationGranted(activity)) {
            XXPermissions.with(activity)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .permission(Permission.ACCESS_COARSE_LOCATION)
                // 设置权限请求拦截器
                .interceptor(DialogPermissionInterceptor())
                .request(PermissionRequestCallback(activity, mOrder, status, callback))
        } else {
            queryDistance(activity, mOrder, status, callback)
        }
    }

    // 先定位，再查询当前位置到目标点的距离
    private fun queryDistance(
        activity: Activity,
        bean: CommonOrderBean,
        status: Status,
        callback: DistanceCallback
    ) {
        val locationListener = LocationDistanceCallback(callback, activity, status, bean)
        val locationManager = LocationManager.getInstance()
        locationManager.requestLocation(locationListener)
    }

    /**
     * A partial grant, a denial and a permanent denial are only logged. In those cases the
     * caller's DistanceCallback gets neither onDistance nor onError.
     */
    class PermissionRequestCallback(
        private val activity: Activity,
        private val bean: CommonOrderBean,
        private val status: Status,
        private val callback: DistanceCallback
    ) : OnPermissionCallback {
        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
            // 是否所有权限均已授予
            if (!allGranted) {
                AppLogger.log("--location--", "获取部分权限成功，但部分权限未正常授予")
                return
            }
            queryDistance(activity, bean, status, callback)
        }

        override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
            // 是否已经被拒绝授权
            if (doNotAskAgain) {
                AppLogger.log("--location--", "被永久拒绝授权，请手动授予定位权限")
            } else {
                AppLogger.log("--location--", "获取定位权限失败")
            }
        }
    }

    class LocationDistanceCallback(
        private val callback: DistanceCallback,
        private val activity: Activity,
        private val status: Status,
        private val bean: CommonOrderBean
    ) : LocationListener {

        override fun onLocation(locationInfo: LocationInfo) {
            // 保存定位信息
            LocationCache.saveLocation(locationInfo)
            // The location is cached first, so LocationCache keeps it even if building the query
            // throws.
            val mLatitude = locationInfo.latitude
            val mLongitude = locationInfo.longitude
            try {
                //初始化distanceSearch类
                val distanceSearch = DistanceSearch(activity)
                //初始化
                val query = DistanceSearch.DistanceQuery()
                //初始化经纬度
                val startPoints: MutableList<LatLonPoint> = ArrayList()
                //获取起点经纬度
                startPoints.add(LatLonPoint(mLatitude, mLongitude))
                query.setOrigins(startPoints)
                //设置终点经纬度
                if (status == Status.Ready) {
                    val lonPoint = LatLonPoint(bean.startLat, bean.startLon)
                    query.setDestination(lonPoint)
                } else {
                    val lonPoint = LatLonPoint(bean.endLat, bean.endLon)
                    query.setDestination(lonPoint)
                }
                query.setType(1)
                // The search runs asynchronously and the listener is attached on the next
                // statement. Results come through that lambda, which reads only the first result
                // item.
                distanceSearch.calculateRouteDistanceAsyn(query)
                //设置回调监听
                distanceSearch.setDistanceSearchListener(DistanceSearch.OnDistanceSearchListener { distanceResult, resultCode ->
                    // 1000 表示成功
                    if (resultCode == 1000) {
                        //获取结果
                        callback.onDistance((distanceResult.distanceResults[0] as DistanceItem).distance)
                    } else {
                        //没有计算出结果
                        callback.onError(resultCode.toString())
                    }
                })
            } catch (e: Exception) {
                // Only exceptions thrown while building or starting the query reach here. Codes
                // reported by the search itself go through the listener's else branch.
                e.printStackTrace()
                callback.onError("获取距离差失败")
            }
        }

        /**
         * A location failure always ends with onError. onFinish adds nothing.
         */
        override fun onFailure(failInfo: FailInfo) {
            AppLogger.log("--location--", "failInfo = $failInfo")
            callback.onError("获取定位失败")
        }

        override fun onFinish() {
        }
    }
}
