/*
 * Runs a foreground Android service that receives continuous AMap location fixes. For each
 * successful fix, it uploads the position as a trail point and asks the server for the current
 * city. The companion's start and stop launch or halt the service and keep a process-wide running
 * flag. onStartCommand creates the location client and onDestroy releases it. A fix goes from the
 * listener through onLocationResult to dispatchLocation, which caches the coordinates and sends
 * both requests through RequestSender.
 */
package com.mivazo.home.map.location

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import service.RequestCallback
import request.RequestFactory
import request.RequestSender
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.google.gson.Gson
import com.mivazo.home.framework.request.LocationDistrictRequest
import com.mivazo.home.framework.request.LocationDistrictResponse
import com.mivazo.home.framework.request.RoadPathRequest
import com.mivazo.home.framework.response.RoadPathResponse
import com.mivazo.home.network.RequestParameter
import com.mivazo.home.utils.AppCache
import com.qualerel.netframe.entity.CancelInfo
import com.qualerel.netframe.entity.ErrorInfo
import com.qualerel.netframe.entity.JsonResponse
import com.zentafen.appconfig.AppKit
import com.zentafen.kpitree.TraceIdProvider
import notification.NotificationHelper
import prefs.SpHelper
import lifecycle.TopActivityTracker
import util2.AppLogger
import util2.ObjectUtil

class LocationService : Service() {
    companion object {
        private const val LOCATION_NOTIFICATION_ID = 102166
        /**
         * Set to true only after a start call returns without throwing, and set to false by stop;
         * onDestroy does not clear it, so a system stop leaves it unchanged.
         */
        private var running = false
        val isRunning: Boolean
            get() {
                return running
            }

        /**
         * Lets other code overwrite the flag directly, without going through start or stop.
         */
        fun setRunning(running: Boolean) {
            Companion.running = running
        }

        /**
         * An errorCode of 0 counts as success: the fix is kept in lastLocation and dispatched with
         * code 0. Any other code is logged with its errorInfo and dispatched with -1, which
         * dispatchLocation only logs.
         */
        private fun onLocationResult(service: LocationService, location: AMapLocation) {
            if (ObjectUtil.isNotEmpty(location) && location.errorCode == 0) {
                service.lastLocation = location
                service.dispatchLocation(0, location)
            } else {
                AppLogger.log(
                    service.logTag,
                    "----> 定位失败LocationService：" + location.errorInfo
                )
                service.dispatchLocation(-1, location)
            }
        }

        /**
         * Does nothing when no top activity is tracked, so start is a no-op while the app shows no
         * screen. On API 26 and above, startForegroundService is required, which is why onCreate
         * calls startForeground at once. Exceptions are printed and swallowed, and running stays
         * unchanged.
         */
        private fun startServiceSafely(context: Context, intent: Intent) {
            if (!TopActivityTracker.hasTopActivity()) {
                return
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
                running = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun start(context: Context) {
            startServiceSafely(context, Intent(context, LocationService::class.java))
        }

        fun stop(context: Context) {
            val intent = Intent(context, LocationService::class.java)
            context.stopService(intent)
            // Cleared even if the service was never started.
            running = false
        }
    }

    private val logTag: String = "location_service"
    /**
     * Built lazily in startLocation and released and nulled in stopLocation; null means no updates
     * are active.
     */
    private var locationClient: AMapLocationClient? = null
    private var lastLocation: AMapLocation? = null
    /**
     * Kept as one instance, so the listener that startLocation registers is the same one
     * stopLocation unregisters.
     */
    private var locationListener: AMapLocationListener = AMapLocationListener { location ->
        onLocationResult(this@LocationService, location)
    }

    /**
     * Returning null means the service cannot be bound and is driven only through start and stop.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        startForeground(LOCATION_NOTIFICATION_ID, NotificationHelper.createNotification(this, "正在后台定位中"))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener and frees the client before the notification is removed.
        stopLocation()
        // STOP_FOREGROUND_REMOVE exists from API 24; older versions use the boolean overload,
        // where true also removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
    }

    /**
     * 返回 START_STICKY：服务被系统杀死后，系统会尝试重新创建这个 Service 并调用 onStartCommand()。
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs on every start call, but startLocation skips setup when a client already exists, so
        // repeated starts reuse one client.
        startLocation()
        return START_STICKY
    }

    private fun startLocation() {
        if (locationClient == null) {
            AppLogger.log(logTag, "定位服务 locationService startLocation")
            try {
                locationClient = AMapLocationClient(
                    AppKit.get().applicationContext
                )
                val option = AMapLocationClientOption()
                //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
                option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
                option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Transport)

                //连续定位，不只定位一次。
                option.setOnceLocation(false)
                //不返回地址信息
                option.setNeedAddress(false)
                //开启传感器触发定位
                option.setSensorEnable(true)
                //优先返回GPS定位结果
                option.setGpsFirst(true)
                //开启WiFi扫描
                option.setWifiScan(true)
                //关闭定位缓存
                option.setLocationCacheEnable(false)
                //设置发送定位请求的时间间隔为10秒
                option.setInterval(10 * 1000)

                locationClient!!.setLocationOption(option)
                locationClient!!.setLocationListener(locationListener)
                locationClient!!.stopLocation()
                locationClient!!.startLocation()
            } catch (e: Exception) {
                e.printStackTrace()
                AppLogger.log(logTag, "------> 定位异常 exception:" + e.message)
            }
        }
    }

    private fun stopLocation() {
        // Each call is skipped when locationClient is null, so this can run even if no client was
        // ever created.
        locationClient?.stopLocation()
        locationClient?.unRegisterLocationListener(locationListener)
        locationClient?.onDestroy()
        locationClient = null
    }

    // 上传司机行程轨迹
    private fun uploadRoadPath(orderNo: String, longitude: Double, latitude: Double) {
        // The position is cached before the request is sent, so it is stored even if the upload
        // fails; for example, longitude 121.5 is saved as the string "121.5".
        SpHelper.getInstance()
            .putString("current_lasted_longitude", "$longitude")
        SpHelper.getInstance()
            .putString("current_lasted_latitude", "$latitude")

        AppCache.getInstance().setCurrentLat(latitude)
        AppCache.getInstance().setCurrentLng(longitude)
        // Missing driver values default to empty strings, and the request is still sent with them.
        val phone = SpHelper.getInstance().getString("driver_tel", "")
        val id = SpHelper.getInstance().getString("driver_id", "")
        val supplierCd = SpHelper.getInstance().getString("v_code", "")
        val orderNoTemp = orderNo

        val request = RoadPathRequest()
        request.orderNo = orderNoTemp
        request.latitude = latitude
        request.longitude = longitude
        request.loginName = phone
        request.driverId = id
        // The same v_code value fills both vcode and supplierCd.
        request.vcode = supplierCd
        request.supplierCd = supplierCd

        val requestParams = RequestFactory.create(
            RequestParameter.POST_ROAD_PATH,
            request,
            RoadPathResponse::class.java
        )
        // The callback only logs; no result triggers a retry.
        RequestSender.getInstance().send(requestParams, object : RequestCallback {
            override fun onCanceled(cancelInfo: CancelInfo) {
                AppLogger.log(logTag, "onCanceled")
            }

            override fun onError(err: ErrorInfo) {
                AppLogger.log(logTag, "onError")
            }

            override fun onSuccess(jsonResponse: JsonResponse) {
                if (jsonResponse.status == 200) {
                    AppLogger.log(logTag, "success")
                } else {
                    AppLogger.log(logTag, "fail")
                }
            }
        })
    }

    /**
     * location: 高德定位返回的定位信息。
     * resultCode 0：定位成功。
     * resultCode -1：定位失败
     */
    private fun dispatchLocation(resultCode: Int, location: AMapLocation) {
        // Every fix is logged, successful or not; only result code 0 leads to the two requests.
        AppLogger.log(
            logTag, "locationInfo: " + location.latitude + "," + location.longitude +
                    "," + location.city + "," + location.cityCode
        )
        if (resultCode == 0) {
            // The order number defaults to an empty string, so a trail point is uploaded on every
            // successful fix, with or without an order.
            val orderNo = SpHelper.getInstance()
                .getString("upload_travel_path_order_no", "")
            uploadRoadPath(orderNo, location.longitude, location.latitude)
            requestCityInfo(location.longitude, location.latitude)
        }
    }

    /**
     * Sends the coordinates with the current trace id. On status 200, the city from the parsed
     * LocationDistrictResponse is stored under current_city and in AppCache.
     */
    private fun requestCityInfo(longitude: Double, latitude: Double) {
        val request = LocationDistrictRequest()
        request.latitude = latitude
        request.longitude = longitude
        request.trace_id = TraceIdProvider.traceId

        val requestParams = RequestFactory.create(
            RequestParameter.ADDRESS_LBS_PATH,
            request,
            RoadPathResponse::class.java
        )
        RequestSender.getInstance().send(requestParams, object : RequestCallback {
            override fun onCanceled(cancelInfo: CancelInfo) {
                AppLogger.log(logTag, "onCanceled")
            }

            override fun onError(err: ErrorInfo) {
                AppLogger.log(logTag, "onError")
            }

            override fun onSuccess(jsonResponse: JsonResponse) {
                if (jsonResponse.status == 200) {
                    AppLogger.log(logTag, "success")
                    val data = Gson().fromJson(
                        jsonResponse.responseContent, LocationDistrictResponse::class.java
                    ).data
                    SpHelper.getInstance().putString("current_city", data.city)
                    AppCache.getInstance().setCurrentCity(data.city)
                } else {
                    AppLogger.log(logTag, "fail")
                }
            }
        })
    }
}
