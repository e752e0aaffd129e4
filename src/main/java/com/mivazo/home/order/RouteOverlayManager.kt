/*
 * Draws an order's driving route on an AMap: the user-location layer, labelled start and end
 * markers, a textured polyline, and a camera fit. configure must run first, since the map fields
 * are lateinit. The object then serves as a RouteSearchV2 listener, and onDriveRouteSearched does
 * all of the drawing. The Status passed to configure gates two steps: the start marker is skipped
 * for Empty and Done, and the polyline is skipped for Cancelled and Busy. Walk, ride and bus
 * results do nothing.
 */
package com.mivazo.home.order

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.LatLngBounds
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.services.route.BusRouteResultV2
import com.amap.api.services.route.DrivePathV2
import com.amap.api.services.route.DriveRouteResultV2
import com.amap.api.services.route.DriveStepV2
import com.amap.api.services.route.RideRouteResultV2
import com.amap.api.services.route.RouteSearchV2
import com.amap.api.services.route.WalkRouteResultV2
import com.mivazo.home.R
import com.mivazo.home.utils.DensityUtils
import state.Status
import util2.AppLogger
import util2.ResourceUtil

/**
 * 路线叠加图层
 */
internal class RouteOverlayManager : RouteSearchV2.OnRouteSearchListener {

    private var startAddress = ""
    private var endAddress = ""
    /**
     * The value stays Status.Gone until configure replaces it. Gone passes both status gates in
     * this class.
     */
    private var orderUserStatus: Status = Status.Gone
    private lateinit var mapView: MapView
    private lateinit var mContext: Context
    private lateinit var aMap: AMap
    private lateinit var mStartLatLng: LatLng
    private lateinit var mEndLatLng: LatLng
    /**
     * The camera ends centred on this point after the bounds fit.
     */
    private lateinit var mCenterPoint: LatLng

    private fun enableMyLocation() {
        //定位蓝点样式
        val myLocationStyle = MyLocationStyle()
        // 设置定位蓝点的展示模式
        myLocationStyle.myLocationType(0)
        myLocationStyle.myLocationIcon(
            BitmapDescriptorFactory.fromBitmap(
                BitmapFactory.decodeResource(
                    mContext.resources, R.drawable.icon_user_location
                )
            )
        )
        // The transparent stroke and fill leave only the custom icon visible around the user
        // position.
        myLocationStyle.strokeColor(ResourceUtil.getColor(R.color.transparent)) // 设置圆形的边框颜色
        myLocationStyle.strokeWidth(2f) // 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(ResourceUtil.getColor(R.color.transparent)) // 设置圆形的填充颜色
        myLocationStyle.anchor(0.5f, 0.5f)
        aMap.setMyLocationStyle(myLocationStyle)
        // enableMyLocation is called on every drive result, so the style is reapplied each time.
        // Nothing in this class turns the layer off.
        aMap.setMyLocationEnabled(true) // 显示定位层
    }

    /**
     * 添加目标Marker
     */
    private fun addRouteMarkers(startLatLng: LatLng, endLatLng: LatLng) {
        // Empty and Done skip only the start marker. The end marker below is added for every
        // status.
        if (orderUserStatus != Status.Empty && orderUserStatus != Status.Done) {
            // 起点Marker
            val inflater = LayoutInflater.from(mContext)
            val startCustomView = inflater.inflate(R.layout.start_map_marker, mapView, false)
            // 左边地址
            val mLeftStartAddress = startCustomView.findViewById<TextView>(R.id.tvLeftStartAddress)
            // 右边地址
            val mRightStartAddress = startCustomView.findViewById<TextView>(R.id.tvRightStartAddress)
            // When start lies east of end, the start label goes left of its point and the end
            // label goes right of its point, so each faces the other. Equal longitudes take the
            // else branches, which reverse both.
            if (startLatLng.longitude > endLatLng.longitude) {  // 文字显示在左侧
                mRightStartAddress.visibility = View.GONE
                mLeftStartAddress.text = startAddress
            } else {
                mLeftStartAddress.visibility = View.GONE
                mRightStartAddress.text = startAddress
            }

            val startMarkOptions = MarkerOptions()
                .position(startLatLng)
                .icon(BitmapDescriptorFactory.fromView(startCustomView))
                .anchor(0.5F, 0.5F)
                .setFlat(true)
                .zIndex(100F)
            val startMarker: Marker = aMap.addMarker(startMarkOptions)
            // Only the start marker is given an object here; the end marker gets none.
            startMarker.`object` = OrderPlaceholder()
            startMarker.isClickable = false
            startMarker.isInfoWindowEnable = false
        } else {
            AppLogger.log("MapRouteSearchListener", "=====> 不添加起点Marker")
        }

        // 终点Marker
        val inflater1 = LayoutInflater.from(mContext)
        val endCustomView = inflater1.inflate(R.layout.end_map_marker, mapView, false)

        // 左边地址
        val mLeftEndAddress = endCustomView.findViewById<TextView>(R.id.tvLeftEndAddress)
        // 右边地址
        val mRightEndAddress = endCustomView.findViewById<TextView>(R.id.tvRightEndAddress)

        if (startLatLng.longitude > endLatLng.longitude) {  // 文字显示在右侧
            mLeftEndAddress.visibility = View.GONE
            mRightEndAddress.text = endAddress
        } else {
            mRightEndAddress.visibility = View.GONE
            mLeftEndAddress.text = endAddress
        }

        val endMarkOptions = MarkerOptions()
            .position(endLatLng)
            .icon(BitmapDescriptorFactory.fromView(endCustomView))
            .anchor(0.5F, 0.5F)
            .setFlat(true)
            .zIndex(100F)
        // Both route markers sit at zIndex 100, below the distance marker at 200. Each result adds
        // new markers without removing earlier ones.
        val endMarker: Marker = aMap.addMarker(endMarkOptions)
        endMarker.isClickable = false
        endMarker.isInfoWindowEnable = false
    }

    /**
     * 开车路线
     */
    override fun onDriveRouteSearched(driveRouteResultV2: DriveRouteResultV2, errorCode: Int) {
        // The location layer and markers are drawn before the error and empty-path checks. They
        // therefore appear even when the search failed or found no path.
        enableMyLocation()
        addRouteMarkers(mStartLatLng, mEndLatLng)
        // 1000 表示成功
        if (errorCode != 1000) {
            AppLogger.log("MapRouteSearchListener", "=====>code $errorCode")
            return
        }

        if (driveRouteResultV2.paths.isNullOrEmpty()) {
            AppLogger.log("MapRouteSearchListener", "=====> 无规划路线")
            return
        }

        // Only the first path is used. Each step's polyline points are appended in step order into
        // one flat list.
        val startPoints: List<DriveStepV2> = (driveRouteResultV2.paths[0] as DrivePathV2).steps

        val latLngs = ArrayList<LatLng>()
        for (latLonPoint in startPoints) {
            for (latLonPoint1 in latLonPoint.polyline) {
                latLngs.add(LatLng(latLonPoint1.latitude, latLonPoint1.longitude))
            }
        }

        // 显示规划路线
        if (orderUserStatus != Status.Cancelled && orderUserStatus != Status.Busy) {
            val start = PolylineOptions()
                .addAll(latLngs)
                .width(DensityUtils.dp(6).toFloat())
                .setUseTexture(true)
                .setDottedLine(false)
                .geodesic(false)
                .setCustomTexture(
                    BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(
                            mContext.resources, R.drawable.ic_path_texture
                        )
                    )
                )
            start.color(Color.GREEN)
            aMap.addPolyline(start)
        } else {
            AppLogger.log("MapRouteSearchListener", "---> 不显示规划路线")
        }

        val bounds = LatLngBounds.Builder()
        for (p in latLngs) {
            bounds.include(p)
        }
        // The first move fits all route points with 250 pixels of padding, which sets the zoom.
        // changeLatLng then recentres on mCenterPoint and keeps that zoom, so the route may not
        // stay fully framed.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 250)) // 缩放
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(mCenterPoint)) // 再移动
    }

    /**
     * 步行路线
     */
    override fun onWalkRouteSearched(walkRouteResultV2: WalkRouteResultV2, errorCode: Int) {
    }

    /**
     * 骑行路线
     */
    override fun onRideRouteSearched(rideRouteResultV2: RideRouteResultV2, errorCode: Int) {
    }

    /**
     * 公交路线
     */
    override fun onBusRouteSearched(busRouteResultV2: BusRouteResultV2, errorCode: Int) {
    }

    /**
     * Must be called before the route result arrives. It only stores values and draws nothing.
     */
    fun configure(
        context: Context,
        mapView: MapView,
        startAddress: String,
        endAddress: String,
        aMap: AMap,
        startLatLng: LatLng,
        endLatLng: LatLng,
        centerPoint: LatLng,
        orderUserStatus: Status,
    ) {
        this.startAddress = startAddress
        this.endAddress = endAddress
        this.mapView = mapView
        this.mContext = context
        this.aMap = aMap
        this.mStartLatLng = startLatLng
        this.mEndLatLng = endLatLng
        this.mCenterPoint = centerPoint
        this.orderUserStatus = orderUserStatus
    }
}
