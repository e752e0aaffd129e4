/*
 * Draws one non-clickable marker at the route's start point that shows the total route distance
 * and travel time from an AMap distance search. configure must run first, because it supplies the
 * context, the map and both coordinates. The object then acts as a DistanceSearch listener.
 * onDistanceSearched turns the first result item into a kilometre string and a day/hour/minute
 * string, then hands both to addDistanceMarker. Comparing the start and end longitudes decides
 * whether the label panel sits on the marker's left or right.
 */
package com.mivazo.home.order

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.services.route.DistanceItem
import com.amap.api.services.route.DistanceResult
import com.amap.api.services.route.DistanceSearch
import com.mivazo.home.R
import util2.StringUtil
import java.math.BigDecimal

/**
 * 全程距离与时间 Marker
 */
internal class DistanceMarkerOverlay : DistanceSearch.OnDistanceSearchListener {

    private var startAddress = ""
    private var endAddress = ""

    /**
     * Only configure sets these lateinit fields. If a result arrives before that, reading them
     * throws, the catch in addDistanceMarker swallows the error, and no marker appears.
     */
    private lateinit var mapView: MapView
    private lateinit var mContext: Context
    private lateinit var aMap: AMap
    private lateinit var mStartLatLng: LatLng
    private lateinit var mEndLatLng: LatLng

    @SuppressLint("SetTextI18n")
    private fun addDistanceMarker(distance: String, time: String) {
        try {
            val inflater = LayoutInflater.from(mContext)
            // mapView is passed as parent only so the root gets layout params (attachToRoot is
            // false). The view is never added to the hierarchy; fromView below renders it into a
            // bitmap.
            val customView: View = inflater.inflate(R.layout.start_path_marker, mapView, false)
            // 左侧距离与时间
            val mLeftDistance = customView.findViewById<TextView>(R.id.tvLeftDistance)
            val mLeftTime = customView.findViewById<TextView>(R.id.tvLeftTime)
            // 右侧距离与时间
            val mRightDistance = customView.findViewById<TextView>(R.id.tvRightDistance)
            val mRightTime = customView.findViewById<TextView>(R.id.tvRightTime)

            val leftTv = customView.findViewById<TextView>(R.id.leftTv)
            val rightTv = customView.findViewById<TextView>(R.id.rightTv)

            // A larger start longitude (start east of end) uses the left panel. Equal longitudes
            // fall to the else branch and use the right panel. Only the chosen panel's texts are
            // filled in.
            if (mStartLatLng.longitude > mEndLatLng.longitude) {  // 文字显示在左侧
                customView.findViewById<View>(R.id.leftLay).visibility = View.VISIBLE
                customView.findViewById<View>(R.id.rightLay).visibility = View.GONE
                leftTv.text = "全程"
                mLeftDistance.text = "${distance}公里"
                mLeftTime.text = time
            } else {
                customView.findViewById<View>(R.id.leftLay).visibility = View.GONE
                customView.findViewById<View>(R.id.rightLay).visibility = View.VISIBLE
                rightTv.text = "全程"
                mRightDistance.text = "${distance}公里"
                mRightTime.text = time
            }
            // This runs after the side choice and overrides it. When either string is empty, as
            // after a failed search, both panels are hidden.
            if (StringUtil.isEmpty(distance) || StringUtil.isEmpty(time)) {
                customView.findViewById<View>(R.id.leftLay).visibility = View.GONE
                customView.findViewById<View>(R.id.rightLay).visibility = View.GONE
            }

            // zIndex 200 keeps this marker above the start and end markers that
            // RouteOverlayManager adds at 100. The 0.5/0.5 anchor centres the bitmap on the start
            // point. Each call adds another marker and none is removed here.
            val markOptions = MarkerOptions()
                .position(mStartLatLng)
                .icon(BitmapDescriptorFactory.fromView(customView))
                .anchor(0.5F, 0.5F)
                .setFlat(true)
                .zIndex(200F)
            val startMarker: Marker = aMap.addMarker(markOptions)
            startMarker.isClickable = false
            startMarker.isInfoWindowEnable = false
        } catch (e: Throwable) {
        }
    }

    /**
     * Only the first DistanceItem is read. A non-1000 code still adds a marker, but with empty
     * strings so both panels are hidden. An exception on the success path, such as an empty result
     * list, is swallowed and adds no marker.
     */
    override fun onDistanceSearched(result: DistanceResult, i: Int) {
        // 1000 表示成功
        if (i == 1000) {
            try {
                //距离（米）换算为公里
                val distance = ((result.distanceResults.get(0) as DistanceItem).distance / 1000).toDouble()
                //时间，单位秒
                val distanceTime = (result.distanceResults.get(0) as DistanceItem).duration.toLong()
                // The value is rounded half-up to two decimals. For example, 8500 m becomes 8.5
                // and then "8.50".
                val answer = BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP).toString()

                //获取整数天
                val day = distanceTime / (24 * 60 * 60)
                //获取天之外剩余的秒数
                val secondAftDay = distanceTime % (24 * 60 * 60)
                //获取小时
                val hour = secondAftDay / (60 * 60)
                //获取小时之外剩余的秒数
                val secondAftHour = secondAftDay % (60 * 60)
                //获取分钟
                val minute = secondAftHour / 60
                //获取分钟之外剩余的秒数
                val secondAftMinute = secondAftHour % 60

                val time: String

                // Example: 93784 s gives day 1 with 7384 s left, then hour 2 with 184 s left, then
                // minute 3, so the text is "1天2小时3分钟". Leftover seconds are dropped, so anything
                // under 60 s shows as "0分钟".
                if (day > 0) {
                    time = "${day}天$hour" + "小时$minute" + "分钟"
                } else if (hour > 0) {
                    time = "$hour" + "小时${minute}" + "分钟"
                } else {
                    time = "$minute" + "分钟"
                }

                addDistanceMarker(answer, time)
            } catch (e: Throwable) {
            }
        } else {
            addDistanceMarker("", "")
        }
    }

    /**
     * Must be called before a search result is delivered. It only stores references and starts
     * nothing.
     */
    fun configure(
        context: Context,
        mapView: MapView,
        startAddress: String,
        endAddress: String,
        aMap: AMap,
        startLatLng: LatLng,
        endLatLng: LatLng
    ) {
        this.startAddress = startAddress
        this.endAddress = endAddress
        this.mapView = mapView
        this.mContext = context
        this.aMap = aMap
        this.mStartLatLng = startLatLng
        this.mEndLatLng = endLatLng
    }

}
