/*
 * Shows one order's detail screen for a driver and moves the order through its states. onCreate
 * reads the intent extras, prepares the AMap view, wires the clicks, subscribes to
 * OrderServiceViewModel and then requests the detail. Each successful detail response is converted
 * into a CommonOrderBean stored in order, and the views, map route and audio recording are
 * re-rendered from its appUseStatus code. Status-button actions send a sync request whose success
 * reloads the detail, closing the loop, while mainHandler holds delayed re-requests that several
 * states and onDestroy clear.
 */
package com.mivazo.home.order

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.track.Tracker
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Poi
import com.amap.api.navi.AmapNaviPage
import com.amap.api.navi.AmapNaviParams
import com.amap.api.navi.AmapNaviType
import com.amap.api.navi.AmapPageType
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.route.DistanceSearch
import com.amap.api.services.route.RouteSearchV2
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.obterix.audiorecord.AudioRecordManager
import com.mivazo.home.R
import com.mivazo.home.entity.order.OrderTagInfo
import com.mivazo.home.framework.CommonOrderBean
import com.mivazo.home.framework.OrderBeanConverter
import com.mivazo.home.framework.request.CancelOrderRequest
import com.mivazo.home.framework.request.OrderDetailRequest
import com.mivazo.home.framework.request.OrderPlayStatusRequest
import com.mivazo.home.framework.request.RobOrderRequest
import com.mivazo.home.framework.request.SyncOrderRequest
import com.mivazo.home.framework.request.TailNumberRequest
import com.mivazo.home.framework.response.CancelOrderResponse
import com.mivazo.home.framework.response.OrderDetailResponse
import com.mivazo.home.framework.response.OrderPlayStatusResponse
import com.mivazo.home.framework.response.RobOrderResponse
import com.mivazo.home.framework.response.SyncOrderResponse
import com.mivazo.home.framework.response.TailNumberResponse
import com.mivazo.home.framework.viewmodel.OrderServiceViewModel
import com.mivazo.home.main.adapter.ItemTagAdapter
import com.mivazo.home.utils.ActivityUtils
import com.mivazo.home.utils.AnalyticsTracker
import com.mivazo.home.utils.LiveDataEventBus
import com.mivazo.home.utils.PriceFormatter
import com.mivazo.home.utils.PhoneCallHelper
import com.mivazo.home.utils.SpanTextUtils
import com.mivazo.home.widget.dialog.BottomArriveDialog
import com.mivazo.home.widget.dialog.BottomCallPhoneDialog
import com.mivazo.home.widget.dialog.BottomConfirmDialog
import com.mivazo.home.widget.dialog.BottomDialogCancelOrder
import com.mivazo.home.widget.dialog.BottomDialogNavigate
import com.mivazo.home.widget.dialog.BottomHintDialog
import com.mivazo.home.widget.dialog.BottomNoPayHintDialog
import com.mivazo.home.widget.dialog.BottomNoPayHintRedDialog
import com.mivazo.home.widget.dialog.PhoneTailHintDialog
import com.qualerel.car.im.InstantMessagingSdk
import com.zentafen.appconfig.AppKit
import com.zentafen.location.entity.FailInfo
import com.zentafen.location.entity.LocationInfo
import helper.MapUtils
import voice.VoiceBroadcaster
import app.location.LocationListener
import app.location.LocationManager
import message.MessageHelper
import org.json.JSONObject
import app.permission.ui.DialogPermissionInterceptor
import app.permission.ui.PermissionTextUtils
import router.RouterNavigator
import prefs.SpHelper
import state.Result2
import state.Status
import app.ordertag.OrderStatusText
import app.ordertag.StateResolver
import util2.AppLogger
import util2.StatusBarHelper
import util2.StringUtil

/**
 * Implements the click listener for every bound view and AMap's camera listener, so the first
 * settled zoom level can be remembered for the recenter button.
 */
class OrderDetailsActivity : AppCompatActivity(), View.OnClickListener, AMap.OnCameraChangeListener {
    /**
     * Obtained from mapView in initMap, which only runs after mapViewCreate has passed onCreate to
     * the MapView.
     */
    private lateinit var aMap: AMap
    /**
     * Pickup, destination and their midpoint are assigned only in updateMapRoute; the recenter
     * button checks centerPoint before using it, and navigation reads the first two.
     */
    private lateinit var startLatLng: LatLng
    private lateinit var endLatLng: LatLng
    private lateinit var centerPoint: LatLng
    /**
     * Latest converted order, replaced on each successful detail response before any view is
     * rendered; handlers that can run before the first response check isInitialized.
     */
    private lateinit var order: CommonOrderBean
    /**
     * Raw detail response; while it is null, trackClick sends nothing.
     */
    private var orderInfo: OrderDetailResponse? = null
    /**
     * When true, the detail, cancel, sync, tail-number and price-detail requests use realOrderNo
     * instead of orderNo. It starts from the come_from_broadcast_rob extra and is turned on by a
     * matching cancel broadcast.
     */
    private var showCancelResult = false
    /**
     * Set by a successful rob and consumed by the next Idle render, which shows the success toast
     * once and clears it; a failed rob also clears it.
     */
    private var robSuccessPending = false
    /**
     * Server status code of the current order; the status button passes it to onStatusButtonClick,
     * and syncOrderStatus maps it to a tracking status.
     */
    private var appUseStatus = 0
    /**
     * Counts successful detail responses; voice prompts play only when it is above 1, so opening
     * the screen is silent and only later state changes are announced.
     */
    private var statusUpdateCount = 0
    /**
     * -1 means no zoom has been captured yet; onCameraChangeFinish stores the first settled zoom
     * and never updates it afterwards.
     */
    private var currentZoom = -1F
    /**
     * Titles for the two navigation choices, copied from each detail response.
     */
    private var startAddress = ""
    private var endAddress = ""
    /**
     * Every view below is looked up lazily on first access, so none may be read before
     * setContentView runs in onCreate.
     */
    private val mapView by lazy {
        findViewById<MapView>(R.id.mapView)
    }
    private val stateTitle by lazy {
        findViewById<TextView>(R.id.stateTitle)
    }
    private val stateDesc by lazy {
        findViewById<TextView>(R.id.stateDesc)
    }
    private val endPriceLay by lazy {
        findViewById<LinearLayout>(R.id.endPriceLay)
    }
    private val tvLuDanEndDesc by lazy {
        findViewById<TextView>(R.id.tvLuDanEndDesc)
    }
    /**
     * Filled by PriceFormatter only in the Cancelled state, when endPriceLay replaces priceLay.
     */
    private val tvEndPrice by lazy {
        findViewById<TextView>(R.id.tvEndPrice)
    }
    private val tvEndPrice2 by lazy {
        findViewById<TextView>(R.id.tvEndPrice2)
    }
    private val tvEndDesc by lazy {
        findViewById<TextView>(R.id.tvEndDesc)
    }
    /**
     * Shows the passenger phone after masking by maskPhone.
     */
    private val tailNumber by lazy {
        findViewById<TextView>(R.id.tailNumber)
    }
    private val priceLay by lazy {
        findViewById<LinearLayout>(R.id.priceLay)
    }
    private val tvPrice by lazy {
        findViewById<TextView>(R.id.tvPrice)
    }
    private val tvPrice2 by lazy {
        findViewById<TextView>(R.id.tvPrice2)
    }
    private val orderTime by lazy {
        findViewById<TextView>(R.id.orderTime)
    }
    private val orderLabelList by lazy {
        findViewById<RecyclerView>(R.id.orderLabelList)
    }
    private val tvStartAddress by lazy {
        findViewById<TextView>(R.id.tvStartAddress)
    }
    private val tvEndAddress by lazy {
        findViewById<TextView>(R.id.tvEndAddress)
    }
    private val tvNavigation by lazy {
        findViewById<LinearLayout>(R.id.tvNavigation)
    }
    /**
     * There are two chat entries, one for each layout variant; updateImEntry toggles both
     * together, and each has its own unread badge.
     */
    private val tvImEnter by lazy {
        findViewById<LinearLayout>(R.id.tvImEnter)
    }
    private val tvImEnter2 by lazy {
        findViewById<LinearLayout>(R.id.tvImEnter2)
    }
    private val tvMsgUnreadCounts by lazy {
        findViewById<TextView>(R.id.tv_msg_unread_counts)
    }
    private val tvMsgUnreadCounts2 by lazy {
        findViewById<TextView>(R.id.tv_msg_unread_counts2)
    }
    /**
     * Tail-payment hint inside the price area; tvLuDanEndDesc is its counterpart in the end-price
     * area, and updatePayHintViews shows at most one of the two.
     */
    private val tvLuDanPriceTip by lazy {
        findViewById<TextView>(R.id.tvLuDanPriceTip)
    }

    /**
     * Time and tag block for an order the driver already holds; llOrderUnRobTimeTagLayout is the
     * alternative shown in the Hidden and Errored states, and every state except Gone shows
     * exactly one of the two.
     */
    private val ctlOrderRobedTimeTagLayout: ConstraintLayout by lazy {
        findViewById<ConstraintLayout>(R.id.ctl_order_robed_time_tag_layout)
    }
    private val llOrderUnRobTimeTagLayout: LinearLayout by lazy {
        findViewById<LinearLayout>(R.id.ll_order_un_rob_time_tag_layout)
    }
    private val tvUnRobOrderTime by lazy {
        findViewById<TextView>(R.id.tv_un_rob_orderTime)
    }
    private val rvUnRobOrderLabelList by lazy {
        findViewById<RecyclerView>(R.id.rv_un_rob_orderLabelList)
    }
    private val tvRobOrderButton by lazy {
        findViewById<Button>(R.id.tvRobOrderButton)
    }
    /**
     * Animated indicator that is visible only in the Errored state, where setImageState loads the
     * gif into it through loadGif.
     */
    private val ivRobingStatus by lazy {
        findViewById<ImageView>(R.id.ivRobingStatus)
    }
    private val llBottomButtonLayout by lazy {
        findViewById<LinearLayout>(R.id.ll_bottom_button_layout)
    }
    /**
     * Whole bottom panel; shown on each successful detail response and hidden when the detail
     * request fails.
     */
    private val bottomLay by lazy {
        findViewById<ConstraintLayout>(R.id.bottomLay)
    }
    private val rlEndPriceLayout by lazy {
        findViewById<RelativeLayout>(R.id.rl_end_price_layout)
    }
    private val tvOrderRemark by lazy {
        findViewById<TextView>(R.id.tvOrderRemark)
    }
    private val llContactServiceLayout by lazy {
        findViewById<LinearLayout>(R.id.ll_contact_service_layout)
    }
    private val llCancelOrderLayout by lazy {
        findViewById<LinearLayout>(R.id.ll_cancel_order_layout)
    }
    private val llLineContactServiceCancelOrder by lazy {
        findViewById<LinearLayout>(R.id.ll_line_contact_service_cancel_order)
    }
    private val phoneBtn by lazy {
        findViewById<Button>(R.id.phoneBtn)
    }
    private val statusBtn by lazy {
        findViewById<Button>(R.id.statusBtn)
    }

    /**
     * Source of all request results; each setXxxRequest call is answered through the LiveData
     * subscribed in observeViewModel.
     */
    private val orderViewModel: OrderServiceViewModel by viewModels()
    /**
     * One dialog instance reused for every tail-number prompt; its phoneNumber is set before each
     * show, and it is dismissed when the tail-number request succeeds.
     */
    internal val phoneTailDialog = PhoneTailHintDialog()

    // 从 intent 传入的参数
    internal var orderNo: String = ""
    /**
     * Order number used instead of orderNo once showCancelResult is set; the cancel broadcast sets
     * it to the same value as orderNo.
     */
    private var realOrderNo: String = ""
    /**
     * orderType, queryType and channel arrive as string extras and default to 1; queryType becomes
     * 0 after a successful rob, so later detail reloads keep using 0.
     */
    private var orderType = 1
    private var queryType = 1
    private var channel = 1
    private var driverOrderId = "" // 司机订单id

    companion object {
        /**
         * Failure codes of the sync request that choose which unpaid-order dialog observeSyncOrder
         * shows; any other code becomes a toast.
         */
        const val NO_PAY_CODE = 2032
        const val NO_PAY_CODE_LU_DAN = 2040
    }

    /**
     * Whether updateStatusViews redraws the route; the Errored reload sets it to false before
     * re-requesting, and only the Cancelled and Busy states set it back to true.
     */
    private var shouldUpdateRoute = true
    /**
     * Main-looper handler for delayed re-requests; removeCallbacksAndMessages(null) drops every
     * pending task, so scheduling a poll also cancels a pending Errored reload, and the reverse.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The order matters: the layout must exist before the lazy views are read, the MapView must
     * get onCreate before initMap reads its map, and the observers are registered before the first
     * detail request is issued.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_details)
        parseIntentExtras()
        initStatusBar()
        mapViewCreate(savedInstanceState)
        initMap()
        bindClickListeners()
        observeViewModel()
        requestOrderDetail(orderNo, orderType, queryType)
        observeCancelBroadcast()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 记录地图当前的状态
        mapView!!.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // activity 可见时执行 mapView.onResume ()
        mapView!!.onResume()
        // Reports a page view each time the screen returns to the foreground.
        Tracker.getInstance(this).trackPageSimple("OrderDetailsActivity")
    }

    override fun onPause() {
        super.onPause()
        // activity 暂停时执行 mapView.onPause ()
        mapView!!.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        robSuccessPending = false
        statusUpdateCount = 0
        // activity 销毁时执行 mapView.onDestroy ()
        mapView!!.onDestroy()
        // Drops any pending play-status poll or error reload, so no request is issued after the
        // activity is destroyed.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Single dispatcher for every view bound in bindClickListeners; the dialogs opened here call
     * back into the request methods.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.backLay -> finish()
            R.id.locationBtn -> {
                // centerPoint exists only after updateMapRoute has run, so before the first route
                // the button only logs the click.
                if (::centerPoint.isInitialized) {
                    moveCameraToCenter(currentZoom)
                }
                trackClick("定位icon-点击")
            }

            R.id.phoneBtn -> {
                val bottomCallPhoneDialog: BottomCallPhoneDialog = BottomCallPhoneDialog()
                // On confirm the virtual number is preferred; the real telephone is dialled only
                // when virtualNo is empty, and nothing is dialled before the first detail
                // response.
                bottomCallPhoneDialog.setOnCallListener(object : BottomCallPhoneDialog.OnCallConfirmListener {
                    override fun onConfirm() {
                        if (this@OrderDetailsActivity::order.isInitialized) {
                            val info: CommonOrderBean = order
                            val telephone = info.telephone
                            val virtualNo = info.virtualNo
                            if (!StringUtil.isEmpty(virtualNo)) {
                                PhoneCallHelper.callPhone(
                                    this@OrderDetailsActivity,
                                    virtualNo
                                )
                            } else {
                                PhoneCallHelper.callPhone(
                                    this@OrderDetailsActivity,
                                    telephone
                                )
                            }
                        }
                        trackClick("打电话-点击")
                    }
                })
                bottomCallPhoneDialog.show(supportFragmentManager, "BottomCallPhoneDialog")
            }

            R.id.tvNavigation -> {
                val bottomDialogNavigate: BottomDialogNavigate = BottomDialogNavigate()
                // The dialog's two choices navigate either to the pickup point or to the
                // destination, each with its address as the title.
                bottomDialogNavigate.setListener(object : BottomDialogNavigate.NavigateDialogListener {
                    override fun onStart() {
                        locateNavigation(true, startLatLng, startAddress)
                    }

                    override fun onDistance() {
                        locateNavigation(false, endLatLng, endAddress)
                    }
                })
                bottomDialogNavigate.showDialog(supportFragmentManager)
                trackClick("导航-点击")
            }

            R.id.ll_contact_service_layout -> {
                if (this::order.isInitialized) {
                    val customerServiceTelephone = order.customerServiceTelephone
                    // With no customer-service number the click is only tracked.
                    if (!StringUtil.isEmpty(customerServiceTelephone)) {
                        PhoneCallHelper.callPhone(this, customerServiceTelephone)
                    }
                }
                trackClick("联系客服-点击")
            }

            // The cancel request is sent only from the dialog's confirm; opening the dialog
            // already logs a click event and an exposure event.
            R.id.ll_cancel_order_layout -> {
                val bottomDialogCancelOrder: BottomDialogCancelOrder = BottomDialogCancelOrder()
                bottomDialogCancelOrder.setListener(object :
                    BottomDialogCancelOrder.CancelOrderDialogListener {
                    override fun onConfirm() {
                        cancelOrder()
                        trackClick("取消订单弹窗确认-点击")
                    }

                    override fun onCancel() {
                        trackClick("取消订单弹窗再想想-点击")
                    }
                })
                bottomDialogCancelOrder.showDialog(supportFragmentManager)
                trackClick("取消订单-点击")
                trackClick("取消订单弹窗-曝光")
            }

            R.id.statusBtn -> {
                // The action depends on the status code from the last detail response, not on the
                // button's label.
                onStatusButtonClick(appUseStatus)
            }

            R.id.tvRobOrderButton -> requestRobOrder(orderNo)

            R.id.tvImEnter -> {
                // The unread badge is hidden locally before entering chat; the next detail
                // response can show it again from unreadMsgNum.
                tvMsgUnreadCounts.visibility = View.INVISIBLE
                InstantMessagingSdk.gotoChatRoom(
                    this,
                    order.passengerUniqueId,
                    orderNo,
                    order.telephone
                )
            }

            R.id.tvImEnter2 -> {
                tvMsgUnreadCounts2.visibility = View.INVISIBLE
                InstantMessagingSdk.gotoChatRoom(
                    this,
                    order.passengerUniqueId,
                    orderNo,
                    order.telephone
                )
            }

            // Both price areas open the price-detail route, using the same order-number rule as
            // the requests.
            R.id.priceLay, R.id.rl_end_price_layout -> {
                val bundle = Bundle().apply {
                    putString("orderNo", if (showCancelResult) realOrderNo else orderNo)
                }
                RouterNavigator.build("price", "detail").with(bundle).navigate(this)
            }
        }
    }

    // ==================== Intent / UI 初始化 ====================

    private fun parseIntentExtras() {
        // Missing extras become empty strings or "1"; the numeric extras are parsed with toInt,
        // which throws on a non-numeric value.
        orderNo = intent.getStringExtra("orderNo").orEmpty()
        realOrderNo = intent.getStringExtra("realOrderNo").orEmpty()
        val orderTypeStr = intent.getStringExtra("orderType") ?: "1"
        val queryTypeStr = intent.getStringExtra("queryType") ?: "1"
        val channelStr = intent.getStringExtra("channel") ?: "1"
        orderType = orderTypeStr.toInt()
        queryType = queryTypeStr.toInt()
        channel = channelStr.toInt()
        // True when the screen was opened from the broadcast-rob flow, in which case it targets
        // realOrderNo from the start.
        showCancelResult = intent.getBooleanExtra("come_from_broadcast_rob", false)
        driverOrderId = intent.getStringExtra("driverOrderId").orEmpty()
    }

    private fun initStatusBar() {
        // The status bar is made transparent, and a placeholder view is sized to its height so the
        // content starts below it.
        StatusBarHelper.setTransparent(this)
        val backGround = findViewById<View>(R.id.topStatusBarBackGround) as TextView
        backGround.height = StatusBarHelper.getStatusBarHeight(this)
    }

    private fun initMap() {
        // Keeps a map object that was already obtained instead of reading it again.
        if (!::aMap.isInitialized) {
            aMap = mapView!!.map
        }
        // The built-in location and zoom controls, rotation and tilt are turned off; the screen
        // supplies its own recenter button.
        aMap.uiSettings.isMyLocationButtonEnabled = false
        aMap.uiSettings.isZoomControlsEnabled = false
        // 高德地图logo  左下角
        aMap.uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_LEFT)
        aMap.uiSettings.setLogoBottomMargin(-80)
        aMap.uiSettings.isRotateGesturesEnabled = false
        aMap.uiSettings.isTiltGesturesEnabled = false
        aMap.uiSettings.setGestureScaleByMapCenter(true)
        // Needed so onCameraChangeFinish can capture the first zoom level.
        aMap.setOnCameraChangeListener(this)
    }

    /**
     * Registers this activity as the click handler; an id without a branch in onClick would do
     * nothing when clicked.
     */
    private fun bindClickListeners() {
        llContactServiceLayout.setOnClickListener(this)
        llCancelOrderLayout.setOnClickListener(this)
        phoneBtn.setOnClickListener(this)
        statusBtn.setOnClickListener(this)
        rlEndPriceLayout.setOnClickListener(this)
        findViewById<TextView>(R.id.phoneBtn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.backLay).setOnClickListener(this)
        findViewById<ImageView>(R.id.locationBtn).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.tvImEnter).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.tvImEnter2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.tvNavigation).setOnClickListener(this)
        findViewById<TextView>(R.id.tvRobOrderButton).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.priceLay).setOnClickListener(this)
    }

    /**
     * Forwards the saved state so the MapView can restore itself.
     */
    private fun mapViewCreate(savedInstanceState: Bundle?) {
        mapView!!.onCreate(savedInstanceState)
    }

    // ==================== 网络请求 ====================

    private fun requestOrderDetail(orderNo: String, orderType: Int, queryType: Int) {
        // Builds the detail query; the orderNo argument is replaced by realOrderNo when
        // showCancelResult is set, and the result arrives through detailResponseLiveData.
        val request = OrderDetailRequest()
        request.orderNo = if (showCancelResult) realOrderNo else orderNo
        request.orderType = orderType
        request.queryType = queryType
        // Coordinates are stored as strings, with "0.0" meaning unknown; if either one is unknown,
        // both are sent as 0.0, so lat "31.2" with lon "0.0" sends 0.0 and 0.0.
        val currentLat = SpHelper.getInstance().getString("current_lasted_latitude", "0.0")
        val currentLon = SpHelper.getInstance().getString("current_lasted_longitude", "0.0")
        if (!currentLat.equals("0.0") && !currentLon.equals("0.0")) {
            request.lat = currentLat.toDouble()
            request.lon = currentLon.toDouble()
        } else {
            request.lat = 0.0
            request.lon = 0.0
        }
        orderViewModel.setOrderDetailRequest(request)
    }

    /**
     * Robs the order only when both stored coordinates are known; otherwise only a toast is shown
     * and no request is made.
     */
    private fun requestRobOrder(orderNo: String) {
        val request = RobOrderRequest()
        val driverMobile = SpHelper.getInstance().getString("driver_tel", "")
        val currentLat = SpHelper.getInstance().getString("current_lasted_latitude", "0.0")
        val currentLon = SpHelper.getInstance().getString("current_lasted_longitude", "0.0")
        if (!(currentLat.equals("0.0") || currentLon.equals("0.0"))) {
            request.lat = currentLat.toDouble()
            request.lon = currentLon.toDouble()
            request.channel = channel
            request.orderNo = orderNo
            request.driverMobile = driverMobile
            // driverOrderId is attached only when the intent supplied a non-blank one.
            if (driverOrderId.isNotBlank()) {
                request.driverOrderId = driverOrderId
            }
            orderViewModel.setRobOrderRequest(request)
        } else {
            showToast("请开启GPS定位，授权定位权限后，我们才可以向你推送不错的顺路单。")
        }
    }

    /**
     * Advances the order to its next state on the server: the current appUseStatus is mapped to a
     * tracking status and sent with the stored coordinates through syncOrder, using the same "0.0"
     * check as the rob request.
     */
    private fun syncOrderStatus() {
        val travelStatus = OrderStatusText.toTrackingStatus(appUseStatus)
        val currentLat = SpHelper.getInstance().getString("current_lasted_latitude", "0.0")
        val currentLon = SpHelper.getInstance().getString("current_lasted_longitude", "0.0")
        if (!currentLat.equals("0.0") && !currentLon.equals("0.0")) {
            val syncOrderNo = if (showCancelResult) realOrderNo else orderNo
            val lat = currentLat.toDouble()
            val lon = currentLon.toDouble()
            syncOrder(syncOrderNo, orderType, lat, lon, travelStatus)
        } else {
            showToast("当前经纬度为空，请开启GPS定位，授权定位权限")
        }
    }

    /**
     * The result arrives in handleCancelOrderResult, which reloads the detail and opens the
     * cancel-reason page.
     */
    private fun cancelOrder() {
        // 如果订单是抢单，使用realOrderNo提交
        val cancelOrderNo = if (showCancelResult) realOrderNo else orderNo
        val request = CancelOrderRequest()
        request.orderId = cancelOrderNo
        orderViewModel.setCancelOrderRequest(request)
    }

    /**
     * Mileage, drive time and empty mileage are always sent as 0, and the numbers are sent as
     * strings; the response is handled in observeSyncOrder.
     */
    private fun syncOrder(
        orderNo: String,
        orderType: Int,
        lat: Double,
        lon: Double,
        travelStatus: Int
    ) {
        val driverName = SpHelper.getInstance().getString("driver_name", "")
        val request = SyncOrderRequest()
        request.orderNo = orderNo
        request.orderType = orderType
        request.lat = lat.toString()
        request.lon = lon.toString()
        request.driverName = driverName
        request.travelStatus = travelStatus.toString()
        request.driveMiles = 0L
        request.driveTime = 0L
        request.emptyMileage = 0L
        orderViewModel.setSyncOrderRequest(request)
    }

    /**
     * Entry point for the tail-number dialog; when this request succeeds, the observer in
     * observeSyncOrder calls syncOrderStatus.
     */
    internal fun submitTailNumber(phoneNumber: String?) {
        sendTailNumberRequest(if (showCancelResult) realOrderNo else orderNo, phoneNumber)
    }

    /**
     * The driver id is read from preferences at send time.
     */
    private fun sendTailNumberRequest(orderNo: String, phoneNumber: String?) {
        val request = TailNumberRequest()
        request.orderNo = orderNo
        request.phone = phoneNumber
        request.driverId = SpHelper.getInstance().getString("driver_id", "")
        orderViewModel.setTailNumberRequest(request)
    }

    /**
     * Polled while an order with status code 1 has payStatus 2; observePlayStatus handles the
     * answer and may schedule the next call.
     */
    private fun requestOrderPlayStatus() {
        val request = OrderPlayStatusRequest()
        request.orderNo = orderNo
        orderViewModel.setOrderPlayStatusRequest(request)
    }

    // ==================== ViewModel 订阅 ====================

    private fun observeViewModel() {
        // All five subscriptions follow this activity's lifecycle, so only the latest value of
        // each LiveData is delivered when the screen becomes active again.
        observeOrderDetail()
        observeSyncOrder()
        observeRobOrder()
        observeCancelOrder()
        observePlayStatus()
    }

    private fun observeOrderDetail() {
        // Logged once when the subscription is made, not once per response.
        AppLogger.log("--Z--", "------->  订单详情_响应数据")
        orderViewModel.detailResponseLiveData.observe(this@OrderDetailsActivity) { process ->
            if (process is Result2.Success<OrderDetailResponse>) {
                // Counted before rendering, so the first render sees 1 and stays silent.
                statusUpdateCount++
                setGroupVisible(bottomLay, true)
                val info = process.value
                orderInfo = process.value
                // order and the address and status fields are updated before any rendering,
                // because updateStatusViews draws the route from the order field.
                val orderBean = OrderBeanConverter.convertOrderDetail(info).also {
                    order = it
                    startAddress = it.startAddress
                    endAddress = it.endingAddress
                    appUseStatus = it.appUseStatus
                }
                // 设置标签和基本信息。
                bindOrderDetail(this@OrderDetailsActivity, orderLabelList, orderBean, process.value.isHasLocation)
                val desc = orderBean.appUseStatusDesc.orEmpty()
                // 设置标题和描述
                val descSub = orderBean.appUseStatusDescSub.orEmpty()
                updateStatusViews(
                    orderBean.appUseStatus,
                    orderBean.amount,
                    orderBean.haveBill,
                    orderBean.telephone,
                    desc,
                    descSub
                )
                // Pay hints use the payStatus of the raw response, not the converted bean.
                updatePayHints(orderInfo!!.payStatus, orderBean)
                updateImEntry(orderBean.showIm, orderBean.unreadMsgNum)
                // Payment polling starts only when payStatus is 2 and the status code is 1; once
                // started, observePlayStatus keeps it going.
                if (info.payStatus != null && info.payStatus == 2 && info.appUseStatus == 1) {
                    requestOrderPlayStatus()
                }
                // Audio recording follows the status code after the views are updated.
                handleAppUseStatus(orderBean.appUseStatus)
            } else if (process is Result2.Failure<OrderDetailResponse>) {
                showToast(process.message)
                // On failure the bottom action panel is hidden, and the rest of the screen keeps
                // the last rendered state.
                setGroupVisible(bottomLay, false)
            }
        }
    }

    private fun observeSyncOrder() {
        orderViewModel.syncOrderResponseLiveData.observe(this@OrderDetailsActivity) { process ->
            if (process is Result2.Success<SyncOrderResponse>) {
                // A successful state change refreshes the order lists elsewhere and reloads this
                // detail, which re-renders the new state.
                refreshOrderLists()
                requestOrderDetail(orderNo, orderType, queryType)
            } else if (process is Result2.Failure<SyncOrderResponse>) {
                when (process.code) {
                    NO_PAY_CODE -> {
                        val tip = BottomNoPayHintDialog()
                        tip.setListener(NoPayHintAdapter(this@OrderDetailsActivity))
                        tip.showDialog(supportFragmentManager)
                        trackClick("未付款提示-曝光")
                    }

                    // This dialog reads fields of order, so it depends on a detail response having
                    // arrived; it is skipped when the activity is no longer valid.
                    NO_PAY_CODE_LU_DAN -> {
                        if (ActivityUtils.isActivityValid(this@OrderDetailsActivity)) {
                            val hintDialog: BottomNoPayHintRedDialog = BottomNoPayHintRedDialog()
                            // payType 0 is passed as a boolean flag, together with the tail price
                            // and the amount fields.
                            hintDialog.setOrderInfo(
                                order.orderNo,
                                order.payType == 0,
                                order.tailPrice,
                                order.ludanAmount,
                                ""
                            )
                            hintDialog.showDialog(supportFragmentManager)
                        }
                    }

                    else -> {
                        // An empty failure message falls back to a fixed sync-error text.
                        if (process.message.isNullOrEmpty()) {
                            showToast("订单状态同步异常")
                        } else {
                            showToast(process.message)
                        }
                    }
                }
            }
        }

        // The tail-number check gates the transition out of the Empty state: the dialog is closed
        // and syncOrderStatus is called only after this request succeeds.
        orderViewModel.tailNumberResponseLiveData.observe(this@OrderDetailsActivity) { process ->
            if (process is Result2.Success<TailNumberResponse>) {
                phoneTailDialog.dismiss()
                // Toasts for this result use Android's Toast with the AppKit context instead of
                // showToast.
                Toast.makeText(AppKit.get(), "已确定", Toast.LENGTH_SHORT).show()
                syncOrderStatus()
            } else if (process is Result2.Failure<TailNumberResponse>) {
                if (process.message.isNullOrEmpty()) {
                    Toast.makeText(AppKit.get(), "手机尾号校验异常", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(AppKit.get(), process.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun observeRobOrder() {
        orderViewModel.robOrderResponseLiveData.observe(this@OrderDetailsActivity) { process ->
            handleRobOrderResult(process)
        }
    }

    private fun observeCancelOrder() {
        orderViewModel.cancelOrderResponseLiveData.observe(this@OrderDetailsActivity) { process ->
            handleCancelOrderResult(process)
        }
    }

    /**
     * Payment polling: while payStatus is 2 and shutdown is 0, the next query is scheduled 2 s
     * later; any other payStatus ends polling, publishes the pay result and reloads the detail.
     * payStatus 2 with a null or nonzero shutdown stops polling with no further action.
     */
    private fun observePlayStatus() {
        orderViewModel.orderPlayStatusResponseLiveData.observe(this@OrderDetailsActivity) { process ->
            if (process is Result2.Success) {
                val playStatus: OrderPlayStatusResponse = process.value
                if (playStatus.payStatus != null && playStatus.payStatus == 2 && playStatus.shutdown != null && playStatus.shutdown == 0) {
                    // Clearing first keeps at most one task pending, and it also drops a pending
                    // Errored reload.
                    mainHandler.removeCallbacksAndMessages(null)
                    mainHandler.postDelayed({ requestOrderPlayStatus() }, 2000L)
                    return@observe
                }
                if (playStatus.payStatus != null && playStatus.payStatus != 2) {
                    // Publishes true on the order_pay_result channel before reloading the detail.
                    LiveDataEventBus.getChannel<Boolean>("order_pay_result").setStickyValue(true)
                    requestOrderDetail(orderNo, orderType, queryType)
                }
            }
        }
    }

    // ==================== UI 渲染 ====================

    @SuppressLint("SetTextI18n")
    private fun bindOrderDetail(context: Context, orderLabelList: RecyclerView, order: CommonOrderBean, hasLocation: Boolean) {
        // Fills the static parts of the detail in both the robbed and the un-robbed layouts, and
        // updateStatusViews then decides which one is visible. maskPhone keeps the third- and
        // fourth-last digits, so "13812345678" gives "尾号 56**".
        tailNumber.text = "尾号 ${maskPhone(order.telephone)}"
        PriceFormatter.setPriceText(order.amount, tvPrice, tvPrice2)
        // When the distance is above 0, the total length is appended to the time window; for
        // example, start 08:00, latest 09:00 and distance 12 give "08:00-09:00  全程12km".
        if (order.distance > 0) {
            orderTime.text = SpanTextUtils.createSpannable(
                "${order.startingTime}-${order.lastStartingTime}", "  全程${order.distance}km", false,
                "#282932", "#6F7290", 17, 14
            )
        } else {
            orderTime.text = "${order.startingTime}-${order.lastStartingTime}"
        }
        // Tags wrap in rows from the left; a new layout manager is set on each response.
        val layoutManager1 = FlexboxLayoutManager(context)
        layoutManager1.flexWrap = FlexWrap.WRAP
        layoutManager1.flexDirection = FlexDirection.ROW
        layoutManager1.alignItems = AlignItems.STRETCH
        layoutManager1.justifyContent = JustifyContent.FLEX_START
        orderLabelList.layoutManager = layoutManager1
        // One copy of the tag list feeds both tag adapters.
        val tagList = ArrayList<OrderTagInfo>()
        tagList.addAll(order.orderTagList)
        orderLabelList.adapter = ItemTagAdapter(context, tagList)
        // The driver-to-pickup distance is appended only when it is present and the response
        // reports a location; otherwise only the city and address are shown.
        if (!TextUtils.isEmpty(order.driverToStartDistance)) {
            if (hasLocation) {
                tvStartAddress.text = SpanTextUtils.createSpannable(
                    "${order.startCity}-${order.startAddress}", " ${order.driverToStartDistance}", false,
                    "#282932", "#6F7290", 14, 14
                )
            } else {
                tvStartAddress.text = "${order.startCity}-${order.startAddress}"
            }
        } else {
            tvStartAddress.text = "${order.startCity}-${order.startAddress}"
        }
        tvEndAddress.text = "${order.endCity}-${order.endingAddress}"
        // The remark line is hidden entirely when the comment is null or empty.
        if (order.comment != null && order.comment!!.isNotEmpty()) {
            tvOrderRemark.text = "备注:" + order.comment
            tvOrderRemark.visibility = View.VISIBLE
        } else {
            tvOrderRemark.text = ""
            tvOrderRemark.visibility = View.GONE
        }

        //抢单未显示信息赋值
        if (order.distance > 0) {
            tvUnRobOrderTime.text = SpanTextUtils.createSpannable(
                "${order.startingTime}-${order.lastStartingTime}", "  全程${order.distance}km", false,
                "#282932", "#6F7290", 17, 14
            )
        } else {
            tvUnRobOrderTime.text = "${order.startingTime}-${order.lastStartingTime}"
        }
        // The un-robbed tag list gets the same flex setup and shares tagList with the robbed one.
        val unRobOrderLabelList1 = FlexboxLayoutManager(context)
        unRobOrderLabelList1.flexWrap = FlexWrap.WRAP
        unRobOrderLabelList1.flexDirection = FlexDirection.ROW
        unRobOrderLabelList1.alignItems = AlignItems.STRETCH
        unRobOrderLabelList1.justifyContent = JustifyContent.FLEX_START
        rvUnRobOrderLabelList.layoutManager = unRobOrderLabelList1
        rvUnRobOrderLabelList.adapter = ItemTagAdapter(context, tagList)
    }

    /**
     * Applies the visibility table for the state resolved from appUseStatus: which texts, buttons,
     * price area and layout variant are shown, whether a voice prompt plays, and whether pending
     * handler work is cancelled or a reload is scheduled. amount, haveBill and realPhone are read
     * only by some of the states.
     */
    private fun updateStatusViews(
        appUseStatus: Int,
        amount: Double,
        haveBill: Int,
        realPhone: String,
        stateTitleText: String,
        stateDescText: String
    ) {
        when (StateResolver.fromCode(appUseStatus)) {
            Status.Idle -> {
                // Consumes the flag set by a successful rob, so the toast appears once, on the
                // first Idle render after the rob.
                if (robSuccessPending) {
                    showToast("抢单成功")
                    robSuccessPending = false
                }
                // Entering Idle stops any pending play-status poll or error reload.
                mainHandler.removeCallbacksAndMessages(null)
                setTextState(stateTitle, stateTitleText, true)
                setTextState(stateDesc, stateDescText, true)
                setButtonState(phoneBtn, true, "打电话")
                setButtonState(statusBtn, true, "出发去接乘客")
                setLayoutVisible(tvNavigation, true)
                setLayoutVisible(priceLay, true)
                setLayoutVisible(endPriceLay, false)
                orderTime.visibility = View.VISIBLE
                setGroupVisible(orderLabelList, true)
                setLayoutVisible(llOrderUnRobTimeTagLayout, false)
                setGroupVisible(ctlOrderRobedTimeTagLayout, true)
                setLayoutVisible(tvImEnter2, false)
                setButtonState(tvRobOrderButton, false, "抢单")
                setImageState(ivRobingStatus, false, false)
                setLayoutVisible(llBottomButtonLayout, true)
                setLayoutVisible(llContactServiceLayout, true)
                setLayoutVisible(llCancelOrderLayout, true)
                setLayoutVisible(llLineContactServiceCancelOrder, true)
            }

            Status.Empty -> {
                // Voice prompts are skipped on the first render of the screen; only a state
                // reached by a later reload is announced.
                if (statusUpdateCount > 1) {
                    VoiceBroadcaster.speak("到达上车地点")
                }
                setTextState(stateTitle, stateTitleText, true)
                setTextState(stateDesc, stateDescText, true)
                setButtonState(phoneBtn, true, "打电话")
                // The confirm-pickup label carries the masked tail, so phone "13812345678" gives
                // "确认接到「尾号56**」".
                val tailStr = formatTailNumber(realPhone)
                setButtonState(statusBtn, true, "确认接到$tailStr")
                setLayoutVisible(tvNavigation, true)
                setLayoutVisible(priceLay, true)
                setLayoutVisible(endPriceLay, false)
                orderTime.visibility = View.VISIBLE
                setGroupVisible(orderLabelList, true)
                setLayoutVisible(llOrderUnRobTimeTagLayout, false)
                setGroupVisible(ctlOrderRobedTimeTagLayout, true)
                setLayoutVisible(tvImEnter2, false)
                setButtonState(tvRobOrderButton, false, "抢单")
                setImageState(ivRobingStatus, false, false)
                setLayoutVisible(llBottomButtonLayout, true)
                setLayoutVisible(llContactServiceLayout, true)
                setLayoutVisible(llCancelOrderLayout, true)
                setLayoutVisible(llLineContactServiceCancelOrder, true)
            }

            Status.Ready -> {
                if (statusUpdateCount > 1) {
                    VoiceBroadcaster.speak("开始出发")
                }
                setTextState(stateTitle, stateTitleText, true)
                setTextState(stateDesc, stateDescText, true)
                setButtonState(phoneBtn, true, "打电话")
                formatTailNumber(realPhone)
                setButtonState(statusBtn, true, "到达上车地点")
                setLayoutVisible(tvNavigation, true)
                setLayoutVisible(priceLay, true)
                setLayoutVisible(endPriceLay, false)
                orderTime.visibility = View.VISIBLE
                setGroupVisible(orderLabelList, true)
                setLayoutVisible(llOrderUnRobTimeTagLayout, false)
                setGroupVisible(ctlOrderRobedTimeTagLayout, true)
                setLayoutVisible(tvImEnter2, false)
                setButtonState(tvRobOrderButton, false, "抢单")
                setImageState(ivRobingStatus, false, false)
                setLayoutVisible(llBottomButtonLayout, true)
                setLayoutVisible(llContactServiceLayout, true)
                setLayoutVisible(llCancelOrderLayout, true)
                setLayoutVisible(llLineContactServiceCancelOrder, true)
            }

            Status.Done -> {
                if (statusUpdateCount > 1) {
                    VoiceBroadcaster.speak("行程即将开始，请提醒乘客确认上车，行程全程录音，我们全程为您保驾护航。")
                }
                setButtonState(phoneBtn, true, "打电话")
                val tailPhone = formatTailNumber(realPhone)
                setButtonState(statusBtn, true, "${tailPhone}已下车")
                setTextState(stateTitle, stateTitleText, true)
                setTextState(stateDesc, stateDescText, true)
                setLayoutVisible(tvNavigation, true)
                setLayoutVisible(priceLay, true)
                setLayoutVisible(endPriceLay, false)
                orderTime.visibility = View.VISIBLE
                setGroupVisible(orderLabelList, true)
                setLayoutVisible(llOrderUnRobTimeTagLayout, false)
                setGroupVisible(ctlOrderRobedTimeTagLayout, true)
                setLayoutVisible(tvImEnter2, false)
                setButtonState(tvRobOrderButton, false, "抢单")
                setImageState(ivRobingStatus, false, false)
                setLayoutVisible(llBottomButtonLayout, true)
                setLayoutVisible(llContactServiceLayout, true)
                // From Done onward, the cancel entry and its divider stay hidden while the
                // customer-service entry remains.
                setLayoutVisible(llCancelOrderLayout, false)
                setLayoutVisible(llLineContactServiceCancelOrder, false)
            }

            Status.Cancelled -> {
                if (statusUpdateCount > 1) {
                    VoiceBroadcaster.speak("乘客已下车")
                }
                setButtonState(phoneBtn, false, "打电话")
                setButtonState(statusBtn, false, "打电话")
                setTextState(stateTitle, stateTitleText, true)
                setTextState(stateDesc, stateDescText, true)
                // The finished layout: the end price replaces the price area, and navigation and
                // both action buttons are hidden.
                setLayoutVisible(tvNavigation, false)
                setLayoutVisible(priceLay, false)
                setLayoutVisible(endPriceLay, true)
                PriceFormatter.setPriceText(amount, tvEndPrice, tvEndPrice2)
                // The description under the end price is shown only when haveBill is nonzero.
                if (haveBill == 0) {
                    tvEndDesc.visibility = View.GONE
                } else {
                    tvEndDesc.visibility = View.VISIBLE
                }
                orderTime.visibility = View.VISIBLE
                setGroupVisible(orderLabelList, true)
                setLayoutVisible(llOrderUnRobTimeTagLayout, false)
                setGroupVisible(ctlOrderRobedTimeTagLayout, true)
                setLayoutVisible(tvImEnter2, false)
                setButtonState(tvRobOrderButton, false, "抢单")
                setImageState(ivRobingStatus, false, false)
                setLayoutVisible(llBottomButtonLayout, true)
                setLayoutVisible(llContactServiceLayout, true)
                setLayoutVisible(llCancelOrderLayout, false)
                setLayoutVisible(llLineContactServiceCancelOrder, false)
                // Turns route drawing back on after an Errored reload had turned it off.
                shouldUpdateRoute = true
            }

            Status.Busy -> {
                // Cancels pending polling; in this state the status button leads to openHomePage.
                mainHandler.removeCallbacksAndMessages(null)
                setButtonState(phoneBtn, false, "打电话")
                setButtonState(statusBtn, true, "寻找其他乘客")
                setTextState(stateTitle, stateTitleText, true)
                setTextState(stateDesc, stateDescText, true)
                setLayoutVisible(tvNavigation, false)
                setLayoutVisible(priceLay, false)
                setLayoutVisible(endPriceLay, false)
                orderTime.visibility = View.VISIBLE
                setGroupVisible(orderLabelList, true)
                setLayoutVisible(llOrderUnRobTimeTagLayout, false)
                setGroupVisible(ctlOrderRobedTimeTagLayout, true)
                setLayoutVisible(tvImEnter2, false)
                setButtonState(tvRobOrderButton, false, "抢单")
                setImageState(ivRobingStatus, false, false)
                setLayoutVisible(llBottomButtonLayout, true)
                setLayoutVisible(llContactServiceLayout, true)
                setLayoutVisible(llCancelOrderLayout, false)
                setLayoutVisible(llLineContactServiceCancelOrder, false)
                shouldUpdateRoute = true
            }

            // Hidden shows the rob button and the un-robbed layout, with empty titles and no
            // bottom actions.
            Status.Hidden -> {
                setButtonState(phoneBtn, false, "打电话")
                setButtonState(statusBtn, false, "打电话")
                setTextState(stateTitle, "", true)
                setTextState(stateDesc, "", true)
                setLayoutVisible(tvNavigation, false)
                setLayoutVisible(priceLay, true)
                setLayoutVisible(endPriceLay, false)
                orderTime.visibility = View.GONE
                setGroupVisible(orderLabelList, false)
                setLayoutVisible(llOrderUnRobTimeTagLayout, true)
                setGroupVisible(ctlOrderRobedTimeTagLayout, false)
                setLayoutVisible(tvImEnter2, true)
                setButtonState(tvRobOrderButton, true, "抢单")
                setImageState(ivRobingStatus, false, false)
                setLayoutVisible(llBottomButtonLayout, false)
                setLayoutVisible(llContactServiceLayout, false)
                setLayoutVisible(llCancelOrderLayout, false)
                setLayoutVisible(llLineContactServiceCancelOrder, false)
            }

            // Gone only cancels pending work and leaves every view as the previous render set it.
            Status.Gone -> {
                mainHandler.removeCallbacksAndMessages(null)
            }

            // Errored looks like Hidden, but the rob button is hidden, the gif indicator plays,
            // and the detail is requested again 5 s later.
            Status.Errored -> {
                setButtonState(phoneBtn, false, "打电话")
                setButtonState(statusBtn, false, "打电话")
                setTextState(stateTitle, "", true)
                setTextState(stateDesc, "", true)
                setLayoutVisible(tvNavigation, false)
                setLayoutVisible(priceLay, true)
                setLayoutVisible(endPriceLay, false)
                orderTime.visibility = View.GONE
                setGroupVisible(orderLabelList, false)
                setLayoutVisible(llOrderUnRobTimeTagLayout, true)
                setGroupVisible(ctlOrderRobedTimeTagLayout, false)
                setLayoutVisible(tvImEnter2, true)
                setButtonState(tvRobOrderButton, false, "抢单")
                setImageState(ivRobingStatus, true, true)
                setLayoutVisible(llBottomButtonLayout, false)
                setLayoutVisible(llContactServiceLayout, false)
                setLayoutVisible(llCancelOrderLayout, false)
                setLayoutVisible(llLineContactServiceCancelOrder, false)
                // 5 秒后重新加载订单详情，此时不重绘路线
                mainHandler.removeCallbacksAndMessages(null)
                // shouldUpdateRoute is cleared inside the delayed task, so the current render
                // still draws the route and only the reloaded renders skip it.
                mainHandler.postDelayed({
                    shouldUpdateRoute = false
                    requestOrderDetail(orderNo, orderType, queryType)
                }, 5000L)
            }
        }
        // The route uses the order field, which observeOrderDetail has already replaced with this
        // response's bean.
        if (shouldUpdateRoute) {
            updateMapRoute(order, StateResolver.fromCode(appUseStatus))
        }
    }

    /**
     * Stores the pickup, destination and midpoint for navigation and recentering, clears every
     * overlay from the map, then starts an asynchronous driving-route search; the distance search
     * that adds distance markers is skipped for Cancelled and Busy.
     */
    private fun updateMapRoute(order: CommonOrderBean, state: Status) {
        startLatLng = LatLng(order.startLat, order.startLon)
        endLatLng = LatLng(order.endLat, order.endLon)
        centerPoint = MapUtils.getCentralPoint(startLatLng, endLatLng)
        aMap.clear()
        calculateRoute(
            this,
            LatLng(order.startLat, order.startLon),
            LatLng(order.endLat, order.endLon),
            MapUtils.getCentralPoint(
                LatLng(order.startLat, order.startLon),
                LatLng(order.endLat, order.endLon)
            ),
            mapView,
            aMap, order.startAddress, order.endingAddress, state
        )
        if (state != Status.Cancelled && state != Status.Busy) {
            calculateDistance(
                this,
                LatLng(order.startLat, order.startLon),
                LatLng(order.endLat, order.endLon),
                order.startAddress,
                order.endingAddress,
                aMap
            )
        }
    }

    /**
     * Starts an asynchronous distance query from pickup to destination; DistanceMarkerOverlay
     * receives the result and is configured with the names and points it draws. Any exception is
     * printed and swallowed, so the cleared map simply lacks that overlay.
     */
    private fun calculateDistance(
        context: Context,
        start: LatLng,
        end: LatLng,
        startName: String,
        endName: String,
        map: AMap
    ) {
        try {
            val distanceSearch = DistanceSearch(this)
            val query = DistanceSearch.DistanceQuery()
            val origins = ArrayList<LatLonPoint>()
            origins.add(LatLonPoint(start.latitude, start.longitude))
            query.setOrigins(origins)
            query.setDestination(LatLonPoint(end.latitude, end.longitude))
            query.setType(1)
            distanceSearch.calculateRouteDistanceAsyn(query)
            val listener = DistanceMarkerOverlay()
            listener.configure(context, mapView, startName, endName, map, start, end)
            distanceSearch.setDistanceSearchListener(listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Requests a driving route between the two points with the default strategy;
     * RouteOverlayManager receives the result, together with the center and state it draws with.
     * Exceptions during setup are printed and ignored.
     */
    private fun calculateRoute(
        context: Context,
        start: LatLng,
        end: LatLng,
        center: LatLng,
        view: MapView,
        map: AMap,
        startName: String,
        endName: String,
        state: Status
    ) {
        try {
            val routeSearch = RouteSearchV2(this)
            val fromAndTo = RouteSearchV2.FromAndTo(
                LatLonPoint(start.latitude, start.longitude),
                LatLonPoint(end.latitude, end.longitude)
            )
            val query = RouteSearchV2.DriveRouteQuery(
                fromAndTo,
                RouteSearchV2.DrivingStrategy.DEFAULT, null, null, ""
            )
            query.setShowFields(31)
            routeSearch.calculateDriveRouteAsyn(query)
            val listener = RouteOverlayManager()
            listener.configure(context, view, startName, endName, map, start, end, center, state)
            routeSearch.setRouteSearchListener(listener)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A zoom of 0 leaves the zoom unchanged; otherwise the zoom is applied first and the camera
     * then moves to centerPoint.
     */
    private fun moveCameraToCenter(zoom: Float) {
        if (zoom != 0F) {
            aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom))
        }
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(centerPoint))
    }

    /**
     * Passes the order fields and both hint views to updatePayHintViews, with the state resolved
     * from the order's status code.
     */
    private fun updatePayHints(payStatus: Int, order: CommonOrderBean) {
        updatePayHintViews(
            StateResolver.fromCode(order.appUseStatus),
            payStatus,
            order.payType,
            order.offlineOrderSource,
            order.tailPrice,
            order.ludanAmount,
            tvLuDanPriceTip,
            tvLuDanEndDesc
        )
    }

    /**
     * Chat entries appear only for showIm 1; INVISIBLE is used instead of GONE, so hidden entries
     * keep their layout space. The badges show only when unreadMsgNum is above 0.
     */
    private fun updateImEntry(showIm: Int, unreadMsgNum: Int) {
        if (showIm == 1) {
            tvImEnter.visibility = View.VISIBLE
            tvImEnter2.visibility = View.VISIBLE
            if (unreadMsgNum > 0) {
                tvMsgUnreadCounts.visibility = View.VISIBLE
                tvMsgUnreadCounts2.visibility = View.VISIBLE
            } else {
                tvMsgUnreadCounts.visibility = View.INVISIBLE
                tvMsgUnreadCounts2.visibility = View.INVISIBLE
            }
        } else {
            tvImEnter.visibility = View.INVISIBLE
            tvImEnter2.visibility = View.INVISIBLE
            tvMsgUnreadCounts.visibility = View.INVISIBLE
            tvMsgUnreadCounts2.visibility = View.INVISIBLE
        }
    }

    // ==================== 状态处理 ====================

    private fun handleAppUseStatus(appUsedStatus: Int) {
        // Recording starts for code 3 and stops for codes 4 and 6, and any other code leaves it
        // untouched. Because this runs on every detail response, start is called again on each
        // reload while the code stays 3.
        when (appUsedStatus) {
            3 -> startAudioRecord()
            4 -> stopAudioRecord()
            6 -> stopAudioRecord()
        }
    }

    /**
     * Maps the current state to the status button's action; most paths end in syncOrderStatus,
     * whose success reloads the detail.
     */
    private fun onStatusButtonClick(appUseStatus: Int) {
        val status = StateResolver.fromCode(appUseStatus)
        when (status) {
            Status.Idle -> {
                // Stores the order number under upload_travel_path_order_no before advancing; the
                // Done confirmation stores an empty string instead.
                SpHelper.getInstance().putString("upload_travel_path_order_no", orderNo)
                syncOrderStatus()
            }

            Status.Ready -> {
                val bottomArriveDialog = BottomArriveDialog()
                val travelCallback =
                    object : OrderDistanceHelper.DistanceCallback {
                        override fun onError(msg: String) {
                            // If the distance check fails, the dialog still opens with a generic
                            // text, and confirming it advances the state.
                            bottomArriveDialog.setDescription(SpannableString("当前位置不在上车点附近,请确认已到达乘客沟通的上车地点。"))
                            bottomArriveDialog.showDialog(supportFragmentManager)
                        }

                        override fun onDistance(meter: Float) {
                            // Within driverNearbyStartStationDistance the state advances at once
                            // with no dialog; farther away, the dialog explains the remaining
                            // distance.
                            if (meter <= order.driverNearbyStartStationDistance) {
                                SpHelper.getInstance().putString("upload_travel_path_order_no", orderNo)
                                syncOrderStatus()
                            } else {
                                // Meters are shown as kilometres with two decimals, so 1400 m
                                // gives "1.40"; the whole sentence up to "KM" is then coloured.
                                val distance = String.format("%.2f", meter / 1000)
                                // 当前距离乘客上车点还有1.4KM，请确认已到达乘客沟通的上车地点。
                                val string = "当前距离乘客上车点还有" + distance + "KM，请确认已到达乘客沟通的上车地点。"

                                // 需要高亮显示的字符串
                                val stringSub = "当前距离乘客上车点还有" + distance + "KM"
                                val stringBuilder = SpannableString(string)
                                // 高亮字符串第一次出现的起始位置
                                val startIndex = string.indexOf(stringSub)
                                // 高亮字符串第一次出现的结束位置
                                val endIndex = startIndex + stringSub.length
                                stringBuilder.setSpan(
                                    ForegroundColorSpan(Color.parseColor("#0072cb")),
                                    startIndex,
                                    endIndex,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                bottomArriveDialog.setDescription(stringBuilder)
                                bottomArriveDialog.showDialog(supportFragmentManager)
                            }
                        }
                    }
                // The dialog listener is attached after the distance check is started; confirming
                // the dialog advances the state whatever the distance is.
                OrderDistanceHelper.checkDistance(this, order, Status.Ready, travelCallback)
                trackClick("到达乘客上车点弹窗-曝光")
                bottomArriveDialog.setListener(object : BottomArriveDialog.ArriveDialogListener {
                    override fun onConfirm() {
                        SpHelper.getInstance().putString("upload_travel_path_order_no", orderNo)
                        syncOrderStatus()
                        trackClick("到达上车地点弹窗我知道了-点击")
                    }

                    override fun onCancel() {
                        trackClick("到达上车地点弹窗关闭-点击")
                    }
                })
            }

            Status.Empty -> {
                val hintDialog = BottomHintDialog()
                hintDialog.setListener(object : BottomHintDialog.HintDialogListener {
                    override fun onGotIt() {
                        // With showPhoneAfter4Switch the driver must confirm the passenger's last
                        // four digits, and the state advances only after the tail-number request
                        // succeeds; otherwise it advances directly.
                        if (order.showPhoneAfter4Switch) {
                            val numberTail = order.telephone.substring(order.telephone.length - 4)
                            phoneTailDialog.phoneNumber = numberTail
                            phoneTailDialog.setListener(PhoneTailHintAdapter(this@OrderDetailsActivity))
                            phoneTailDialog.showDialog(supportFragmentManager)
                        } else {
                            SpHelper.getInstance().putString("upload_travel_path_order_no", orderNo)
                            syncOrderStatus()
                        }
                        trackClick("上车提示弹窗我知道了-点击")
                    }

                    override fun close() {
                        trackClick("上车提示弹窗关闭-点击")
                    }
                })
                hintDialog.showDialog(supportFragmentManager)
                trackClick("上车提示弹窗-曝光")
            }

            Status.Done -> {
                val confirmDialog = BottomConfirmDialog()
                confirmDialog.setListener(object : BottomConfirmDialog.ConfirmDialogListener {
                    override fun onConfirm() {
                        // Delivery clears the stored travel-path order number.
                        SpHelper.getInstance().putString("upload_travel_path_order_no", "")
                        syncOrderStatus()
                        trackClick("送达乘客弹窗我知道了-点击")
                    }

                    override fun onCancel() {
                        trackClick("送达乘客弹窗关闭-点击")
                    }
                })
                val travelCallback =
                    object : OrderDistanceHelper.DistanceCallback {
                        override fun onError(msg: String) {
                            confirmDialog.setMessage("当前位置不在目的地附近, 如果未送达乘客, 车费将无法到账")
                            confirmDialog.showDialog(supportFragmentManager)
                        }

                        // Only the message depends on the distance; the dialog is shown either
                        // way, and an error shows the far-away text.
                        override fun onDistance(meter: Float) {
                            if (meter <= order.orderNearbyDistance) {
                                confirmDialog.setMessage("如果未送达乘客, 车费将无法到账")
                                confirmDialog.showDialog(supportFragmentManager)
                            } else {
                                confirmDialog.setMessage("当前位置不在目的地附近, 如果未送达乘客, 车费将无法到账")
                                confirmDialog.showDialog(supportFragmentManager)
                            }
                        }
                    }
                OrderDistanceHelper.checkDistance(this, order, Status.Done, travelCallback)
                trackClick("送达乘客弹窗-曝光")
            }

            Status.Busy -> {
                // In the Busy state the button leads to the home page instead of sending a
                // request.
                openHomePage()
            }

            else -> {
                // Any other state advances directly through syncOrderStatus.
                syncOrderStatus()
            }
        }
    }

    /**
     * On success this refreshes the lists, marks the rob for the Idle toast, switches queryType to
     * 0 and reloads the detail with it. On failure the flag is cleared and the message is shown.
     */
    private fun handleRobOrderResult(process: Result2<RobOrderResponse>) {
        if (process is Result2.Success<RobOrderResponse>) {
            refreshOrderLists()
            LiveDataEventBus.getChannel<Boolean>("rob_order_list_refresh").setStickyValue(true)
            robSuccessPending = true
            queryType = 0
            requestOrderDetail(orderNo, orderType, 0)
        } else if (process is Result2.Failure<RobOrderResponse>) {
            robSuccessPending = false
            showToast(process.message)
        }
    }

    /**
     * Success refreshes the lists, reloads this detail and opens the cancel-reason page for
     * orderNo.
     */
    private fun handleCancelOrderResult(process: Result2<CancelOrderResponse>) {
        if (process is Result2.Success<CancelOrderResponse>) {
            // 取消成功刷新首页列表
            refreshOrderLists()
            // 取消成功,刷新详情
            requestOrderDetail(orderNo, orderType, queryType)
            openCancelReason()
        } else if (process is Result2.Failure<CancelOrderResponse>) {
            showToast(process.message)
        }
    }

    /**
     * Publishes true on the home and my-order list channels so those lists reload.
     */
    private fun refreshOrderLists() {
        LiveDataEventBus.getChannel<Boolean>("home_order_list_refresh").setStickyValue(true)
        LiveDataEventBus.getChannel<Boolean>("my_order_list_refresh").setStickyValue(true)
    }

    /**
     * Reacts to order-cancel broadcasts: a value equal to orderNo switches the screen to
     * cancel-result mode, copies the number into realOrderNo and reloads the detail with it, and
     * any other value is ignored.
     */
    private fun observeCancelBroadcast() {
        LiveDataEventBus.getChannel<String>("broadcast_order_cancel").observeSticky(this, false, Observer<String> {
            Log.e("initOrderCancelListener", "LiveDataEventBus observerSticky")
            if (it == orderNo) {
                showCancelResult = true
                realOrderNo = it
                requestOrderDetail(realOrderNo, orderType, queryType)
            }
        })
    }

    // ==================== 地图 ====================

    override fun onCameraChange(position: CameraPosition) {}

    /**
     * Only the first settled zoom is kept; later zoom gestures do not change currentZoom.
     */
    override fun onCameraChangeFinish(position: CameraPosition) {
        if (currentZoom == -1f) {
            currentZoom = position.zoom
        }
    }

    // ==================== 工具方法 ====================

    private fun statusText(status: Int): String {
        // Labels for the analytics OrderStatusName field; any code not listed gives an empty
        // string.
        return when (status) {
            -1 -> "待抢单"
            6 -> "已取消"
            1 -> "出发去接乘客"
            2 -> "待乘客上车"
            3 -> "待送达目的地"
            4 -> "已完成"
            else -> ""
        }
    }

    /**
     * Hiding always uses GONE, and the visibility is written only when it differs from the target.
     */
    private fun setViewVisible(view: View, visible: Boolean) {
        if (visible) {
            if (view.visibility == View.GONE || view.visibility == View.INVISIBLE) {
                view.visibility = View.VISIBLE
            }
        } else {
            if (view.visibility == View.VISIBLE) {
                view.visibility = View.GONE
            }
        }
    }

    /**
     * Sends an analytics event with driver, city and order fields; nothing is sent until the first
     * detail response has set orderInfo.
     */
    internal fun trackClick(action: String) {
        val order = orderInfo ?: return
        val driverId = SpHelper.getInstance().getString("driver_id", "")
        val comCode = SpHelper.getInstance().getString("v_code", "")
        val city = SpHelper.getInstance().getString("current_city", "")
        val params = JSONObject()
        params.put("ComCode", comCode)
        params.put("City", city)
        params.put("DriverId", driverId)
        params.put("OrderStatusName", statusText(order.appUseStatus))
        params.put("PassengerNumber", order.passergerNo.toInt())
        val orderType = order.orderType
        // PoolType gets one label for orderType 1 or 3 and another for 2; for any other value the
        // field is left out.
        if (orderType != null && orderType == 1 || order.orderType != null && order.orderType == 3) {
            params.put("PoolType", "拼车")
        } else if (order.orderType != null && order.orderType == 2) {
            params.put("PoolType", "独享")
        }
        params.put("comments", order.comment)
        params.put("EarliestTime", order.departureStartTime)
        params.put("LatestTime", order.departureLastStartTime)
        params.put("OrderId", order.orderNo)
        params.put("OrderSCity", order.startCity)
        params.put("OrderECity", order.endCity)
        params.put("OrderTime", order.departureStartTime)
        // The event is sent only if AnalyticsTracker returns an instance.
        AnalyticsTracker.getInstance()?.trackEvent(this, action, "订单详情页", params.toString())
    }

    internal fun showToast(message: String?) {
        // Messages are shown through MessageHelper, anchored to the window's decor view.
        MessageHelper.show(this, window.decorView, message)
    }

    /**
     * Plays the rob gif in the image view and caches the source data on disk.
     */
    private fun loadGif(context: Context, img: ImageView) {
        RequestOptions()
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .also {
                Glide.with(context).asGif().load(R.drawable.rob_order_gif).apply(it).into(img)
            }
    }

    private fun openCancelReason() {
        val params = Bundle()
        params.putString("orderNo", orderNo)
        RouterNavigator.build("order", "cancelReason").with(params).navigate(this)
    }

    private fun openHomePage() {
        val params = Bundle()
        // Opens the home page at index "1".
        params.putString("index", "1")
        RouterNavigator.build("home", "page").with(params).navigate(this)
    }

    /**
     * Result callback for a single location request; LocationCallbackAdapter bridges it to
     * LocationManager.
     */
    interface LocationCallback {
        fun onLocationUpdated(locationInfo: LocationInfo)
        fun onLocationFailed(failInfo: FailInfo)
    }

    /**
     * Visibility is applied before the text, and the default label is used when no text is passed.
     */
    private fun setButtonState(button: Button, visible: Boolean = true, text: String = "打电话") {
        setViewVisible(button, visible)
        button.text = text
    }

    private fun setTextState(view: TextView, text: String = "导航", visible: Boolean = true) {
        setViewVisible(view, visible)
        view.text = text
    }

    private fun setGroupVisible(group: ViewGroup, visible: Boolean) {
        setViewVisible(group, visible)
    }

    private fun setLayoutVisible(layout: LinearLayout, visible: Boolean = true) {
        setViewVisible(layout, visible)
    }

    /**
     * The gif is loaded only when playGif is true.
     */
    private fun setImageState(view: ImageView, visible: Boolean, playGif: Boolean) {
        setViewVisible(view, visible)
        if (playGif) {
            loadGif(this, view)
        }
    }

    /**
     * Tail-payment hints apply only to offlineOrderSource 2. payType 0 shows the online tail
     * amount only while payStatus is 2, and payType 1 shows the offline tailPrice whatever the
     * payStatus. In the Cancelled state the text goes to the end-price view, otherwise to the
     * price tip, so at most one is visible; payType 1 with tailPrice 30.0 in Ready shows
     * "还需线下收取尾款30.0元" in tvLuDanPriceTip.
     */
    @SuppressLint("SetTextI18n")
    private fun updatePayHintViews(
        status: Status,
        payStatus: Int,
        payType: Int,
        offlineOrderSource: Int,
        tailPrice: Double,
        ludanAmount: Double,
        tvLuDanPriceTip: TextView,
        tvLuDanEndDesc: TextView
    ) {
        if (offlineOrderSource == 2) {
            when (payType) {
                0 -> {
                    if (payStatus == 2) {
                        if (status == Status.Cancelled) {
                            tvLuDanEndDesc.visibility = View.VISIBLE
                            tvLuDanEndDesc.text = "还需线上收取尾款${ludanAmount}元"
                            tvLuDanPriceTip.visibility = View.GONE
                        } else {
                            tvLuDanPriceTip.visibility = View.VISIBLE
                            tvLuDanPriceTip.text = "还需线上收取尾款${ludanAmount}元"
                            tvLuDanEndDesc.visibility = View.GONE
                        }
                    } else {
                        tvLuDanPriceTip.visibility = View.GONE
                        tvLuDanEndDesc.visibility = View.GONE
                    }
                }
                1 -> {
                    if (status == Status.Cancelled) {
                        tvLuDanEndDesc.visibility = View.VISIBLE
                        tvLuDanEndDesc.text = "还需线下收取尾款${tailPrice}元"
                        tvLuDanPriceTip.visibility = View.GONE
                    } else {
                        tvLuDanPriceTip.visibility = View.VISIBLE
                        tvLuDanPriceTip.text = "还需线下收取尾款${tailPrice}元"
                        tvLuDanEndDesc.visibility = View.GONE
                    }
                }
                else -> {
                    tvLuDanPriceTip.visibility = View.GONE
                    tvLuDanEndDesc.visibility = View.GONE
                }
            }
        } else {
            tvLuDanPriceTip.visibility = View.GONE
            tvLuDanEndDesc.visibility = View.GONE
        }
    }

    /**
     * One-shot request; the callback is wrapped for LocationManager.
     */
    private fun requestLocation(callback: LocationCallback) {
        LocationManager.getInstance().requestLocation(LocationCallbackAdapter(callback))
    }

    /**
     * Navigation first needs a fresh location: with the permission granted it is requested at
     * once, otherwise only after the permission flow. NavigationSaveLocationCallback receives the
     * target point, its title and whether the target is the pickup.
     */
    private fun locateNavigation(isStart: Boolean, latLng: LatLng, title: String) {
        if (PermissionTextUtils.isLocationGranted(this)) {
            requestLocation(NavigationSaveLocationCallback(isStart, this, latLng, title))
        } else {
            checkLocationPermission(NavigationSaveLocationCallback(isStart, this, latLng, title))
        }
    }

    private fun checkLocationPermission(callback: LocationCallback) {
        XXPermissions.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .permission("android.permission.ACCESS_COARSE_LOCATION")
                .interceptor(DialogPermissionInterceptor())
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                        // A partial grant only logs, and no location is requested, so navigation
                        // does not start.
                        if (!allGranted) {
                            AppLogger.log("--location--", "获取部分权限成功，但部分权限未正常授予")
                            return
                        }
                        requestLocation(callback)
                    }

                    // Denial is only logged; nothing else happens from here.
                    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                        if (doNotAskAgain) {
                            AppLogger.log("--location--", "被永久拒绝授权，请手动授予定位权限")
                        } else {
                            AppLogger.log("--location--", "获取定位权限失败")
                        }
                    }
                })
    }

    /**
     * Starts AMap's navigation page in driving mode from start to end, with an untitled start POI
     * and no waypoints, launched with the application context.
     */
    internal fun startNavigationWithSave(start: LatLng, end: LatLng, endName: String) {
        val startPoi = Poi("", start, "")
        val endPoi = Poi(endName, end, "")
        val params = AmapNaviParams(startPoi, null, endPoi, AmapNaviType.DRIVER, AmapPageType.NAVI)
        AmapNaviPage.getInstance().showRouteActivity(applicationContext, params, null)
    }

    /**
     * Builds the same driving navigation parameters and opens the route page with the application
     * context.
     */
    internal fun startNavigation(start: LatLng, end: LatLng, endName: String) {
        val startPoi = Poi("", start, "")
        val endPoi = Poi(endName, end, "")
        val params = AmapNaviParams(startPoi, null, endPoi, AmapNaviType.DRIVER, AmapPageType.NAVI)
        AmapNaviPage.getInstance().showRouteActivity(applicationContext, params, null)
    }

    /**
     * Starts recording for this driver and order; handleAppUseStatus calls it for code 3.
     */
    private fun startAudioRecord() {
        val driverId = SpHelper.getInstance().getString("driver_id", "")
        AudioRecordManager.getInstance().start(
            this,
            driverId,
            orderNo,
            "1"
        )
    }

    /**
     * Stops recording for orderNo; handleAppUseStatus calls it for codes 4 and 6.
     */
    private fun stopAudioRecord() {
        AudioRecordManager.getInstance().stop(
            this,
            orderNo
        )
    }

    /**
     * Builds the masked tail label from the last four digits with the final two replaced, so
     * "13812345678" gives "「尾号56**」". A number shorter than four characters makes substring throw,
     * which is caught and yields "「尾号」".
     */
    private fun formatTailNumber(number: String): String {
        val phoneTail = try {
            number.substring(number.length - 4)
        } catch (ignored: Throwable) {
            ""
        }
        val masked = if (phoneTail.length > 2) {
            phoneTail.substring(0, phoneTail.length - 2) + "**"
        } else {
            phoneTail
        }
        return "「尾号$masked」"
    }

    /**
     * Applies the same masking without the label; a number of four characters or fewer is returned
     * unchanged, so "1234" stays "1234".
     */
    private fun maskPhone(phone: String): String {
        return if (phone.length > 4) phone.substring(phone.length - 4).dropLast(2) + "**" else phone
    }

}
