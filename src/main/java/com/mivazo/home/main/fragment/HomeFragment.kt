/*
 * Drives a home screen with earnings and completed-order statistics, a banner carousel or a
 * fallback header image, a paged list of unfinished orders, an order-acceptance toggle and an F2F
 * order button. Each section follows one path: a request* method builds a request object and posts
 * it through HomeViewModel, and an observe* method registered in onViewCreated receives the
 * Result2 from that view model's LiveData and updates the views. Acceptance state lives in
 * isAcceptingOrders. It is set from the driver-status response, or flipped only after a successful
 * car-start response, and through updateAcceptButton it starts or stops LocationService. A full
 * reload comes from the 'home_request_data' channel or from pull-to-refresh, while onResume only
 * re-requests the F2F switch.
 */
package com.mivazo.home.main.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.permission.ui.DialogPermissionInterceptor
import app.permission.ui.PermissionTextUtils
import app.location.LocationManager
import app.ordertag.LocationState
import app.track.Tracker
import org.greenrobot.eventbus.EventBus
import state.Result2
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.snackbar.Snackbar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.mivazo.home.R
import com.mivazo.home.entity.event.AppBarEvent
import com.mivazo.home.framework.CommonOrderBean
import com.mivazo.home.framework.WrapContentLinearLayoutManager
import com.mivazo.home.framework.request.BannerRequest
import com.mivazo.home.framework.request.CarStartRequest
import com.mivazo.home.framework.request.CheckDriverStatusRequest
import com.mivazo.home.framework.request.ExpireStopRequest
import com.mivazo.home.framework.request.ExpiredStatusRequest
import com.mivazo.home.framework.request.F2FSwitchRequest
import com.mivazo.home.framework.request.InitDeviceTokenRequest
import com.mivazo.home.framework.request.OrderRequest
import com.mivazo.home.framework.request.PendingLeaveDriverRequest
import com.mivazo.home.framework.request.StatisticsRequest
import com.mivazo.home.framework.response.BannerResponse
import com.mivazo.home.framework.response.CarStartResponse
import com.mivazo.home.framework.response.CheckDriverStatusResponse
import com.mivazo.home.framework.response.ExpireStopResponse
import com.mivazo.home.framework.response.ExpiredStatusResponse
import com.mivazo.home.framework.response.F2FSwitchResponse
import com.mivazo.home.framework.response.InitDeviceTokenResponse
import com.mivazo.home.framework.response.OrderResponse
import com.mivazo.home.framework.response.PendingLeaveDriverResponse
import com.mivazo.home.framework.response.StatisticsResponse
import com.mivazo.home.framework.viewmodel.HomeViewModel
import com.mivazo.home.main.adapter.HomeAdapter
import com.mivazo.home.map.location.LocationService
import com.mivazo.home.utils.ActivityUtils
import com.mivazo.home.utils.AppBarStateChangeListener
import com.mivazo.home.utils.AnalyticsTracker
import com.mivazo.home.utils.DensityUtils
import com.mivazo.home.utils.LiveDataEventBus
import com.mivazo.home.utils.addItemClickListener
import com.mivazo.home.utils.findChildView
import com.mivazo.home.utils.getRectInParent
import com.mivazo.home.utils.runWhenNotScrolling
import com.mivazo.home.widget.PriceTextLayout
import com.mivazo.home.widget.dialog.BottomDialogStartCar
import com.mivazo.home.widget.dialog.BottomPayHintDialog
import com.mivazo.home.widget.dialog.ExpirationOfDocumentsDialog
import com.mivazo.home.router.OrderDetailRouter
import com.mivazo.home.router.RouteUrlBuilder
import com.qualerel.car.im.InstantMessagingSdk
import com.zentafen.appconfig.AppKit
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.listener.OnBannerListener
import util2.AppLogger
import prefs.SpHelper
import message.MessageHelper
import router.RouterNavigator
import java.util.ArrayList
import org.json.JSONObject

/**
 * Every view field below is lateinit and bound in initView, so reading one before onViewCreated
 * throws; a callback that can run earlier must check isInitialized first, as onPause does.
 */
class HomeFragment : Fragment() {

    private lateinit var rootView: View
    private lateinit var appBarLayout: AppBarLayout

    /**
     * Internal, like adapter, so other classes in this module can reach it; its background colour
     * also follows the app bar state set in initListeners.
     */
    internal lateinit var tvUnCompleteOrderCounts: TextView
    private lateinit var recyclerView: RecyclerView
    internal lateinit var adapter: HomeAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout


    private lateinit var btnFloatAcceptOrder: Button
    private lateinit var btnF2fOrder: Button


    /**
     * Collapsing header height in dp. The initial 261 is replaced in onViewCreated by
     * showBannerLayout (369), and by showDefaultTopBackground (311) when a banner response has no
     * items.
     */
    private var topHeight = 261
    /**
     * Set when the F2F button is tapped and cleared by the F2F observer after each emitted result.
     * While it is set, further taps send nothing, and the next F2F response navigates or toasts
     * instead of only toggling button visibility.
     */
    @Volatile
    private var isF2fOrderPending = false //录单按钮是否正在请求接口
    /**
     * Written only by handleDriverStatus and by the car-start observer, so a dialog confirm or a
     * permission grant on its own never changes it.
     */
    private var isAcceptingOrders = false // 初始为false，表示"开启接单"状态
    /**
     * Starts true and only onStop writes it, so onResume can tell a return after a stop from the
     * first resume.
     */
    private var isActive = true

    /**
     * Unsynchronized lazy (LazyThreadSafetyMode.NONE) shared by the store and creation-extras
     * providers, so both resolve the same owner; it must only be touched from the main thread.
     */
    private val ownerLazy = lazy(LazyThreadSafetyMode.NONE, OwnerProvider(ThisFragmentProvider(this)))
    /**
     * Created on first access. Every request* method posts through this instance and every
     * observe* method reads its LiveData, so requests and their responses meet here.
     */
    private val viewModel: HomeViewModel by createViewModelLazy(HomeViewModel::class, ViewModelStoreProvider(ownerLazy),
        CreationExtrasProvider(null, ownerLazy), ViewModelFactoryProvider(this, ownerLazy))

    /**
     * Read-only view of isAcceptingOrders for other classes in the module; all writes stay inside
     * this fragment.
     */
    internal val isAccepting: Boolean
        get() = isAcceptingOrders

    /**
     * Returns the same lazily created HomeViewModel instance that the fragment itself uses.
     */
    internal fun viewModelOf(): HomeViewModel = viewModel

    private lateinit var ivTopBackground: ImageView
    private lateinit var collapsingToolbarLayout: CollapsingToolbarLayout

    private lateinit var llTopInfoShow: ConstraintLayout

    private lateinit var tvNotice: TextView
    /**
     * Carousel typed to BannerResponse.Banner items; showBanners replaces its adapter and click
     * handler on each non-empty banner response.
     */
    private lateinit var banner: Banner<BannerResponse.Banner, BannerImageAdapter<BannerResponse.Banner>>

    /**
     * The six statistic fields are filled only in observeStatistics. The three cash fields receive
     * amounts with false as the second setPrice argument, and the three order fields receive
     * counts with true.
     */
    private lateinit var tvTodayCashNumber: PriceTextLayout
    private lateinit var tvMonthCashNumber: PriceTextLayout
    private lateinit var tvTotalCashNumber: PriceTextLayout
    private lateinit var tvTodayCompleteOrderNumber: PriceTextLayout
    private lateinit var tvMonthCompleteOrderNumber: PriceTextLayout
    private lateinit var tvTotalCompleteOrderNumber: PriceTextLayout

    private lateinit var incomeLayout: ConstraintLayout
    private lateinit var serviceLayout: ConstraintLayout

    private lateinit var llNoDataLayout: LinearLayout


    companion object {}


    /**
     * Inflates without attaching to the container and keeps the root view, which MessageHelper and
     * Snackbar later use as their anchor.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_home_layout, container, false)
        rootView = view
        return view

    }


    /**
     * Order matters here. initView must run first because every later step reads lateinit views,
     * and observeAll registers the view-model observers before observeRequestData can trigger
     * refreshAll.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        showBannerLayout()
        initAdapter()
        initAdapterClickListener()
        setupSwipeRefresh()
        initViewData()
        initListeners()
        observeAll()
        observeRequestData()
        observeOrderRefresh()
    }

    /**
     * Stops the location service if it is still running when the fragment is destroyed;
     * requireContext still works here because the fragment detaches only after onDestroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 停止定位服务
        if(LocationService.isRunning){
            val mContext = requireContext()
            LocationService.stop(mContext)
        }


    }

    override fun onStop() {
        super.onStop()
        isActive = false
        AppLogger.log("LifeCycle", "HomeFragment==>onStop")
    }
    /**
     * The F2F switch is re-requested only after an onStop. Because no tap set the pending flag,
     * that response only updates btnF2fOrder visibility.
     */
    override fun onResume() {
        super.onResume()
        AppLogger.log("LifeCycle", "HomeFragment==>onResume")
        if (!isActive) {
            requestF2fSwitch()
        }
        Tracker.getInstance(activity).trackPageSimple("HomeFragment")
    }
    /**
     * Clears a spinner left by pull-to-refresh so it is not still spinning on return. The
     * isInitialized check covers a pause that arrives before initView has bound the layout.
     */
    override fun onPause() {
        super.onPause()
        // 只有在下拉刷新时才关闭
        AppLogger.log("LifeCycle", "HomeFragment==>onPause")
        if (::swipeRefreshLayout.isInitialized && swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
            AppLogger.log("LifeCycle", "HomeFragment==>onPause 1")
        } else {
            // 其他情况下不自动关闭
            AppLogger.log("LifeCycle", "HomeFragment==>onPause 2")
        }
    }

    /**
     * Binds every lateinit view from the inflated layout, and must complete before any other setup
     * step reads them.
     */
    private fun initView(view: View) {
        banner = view.findViewById(R.id.banner)

        this.collapsingToolbarLayout = view.findViewById(R.id.collapsingToolbarLayout)


        this.appBarLayout = view.findViewById(R.id.appBarLayout)

        this.tvUnCompleteOrderCounts = view.findViewById(R.id.tv_un_complete_order_counts)

        this.recyclerView = view.findViewById(R.id.recyclerView)

        this.swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)

        this.ivTopBackground = view.findViewById(R.id.ivTopBackground)

        this.btnFloatAcceptOrder = view.findViewById(R.id.btn_float_accept_order)

        this.btnF2fOrder = view.findViewById(R.id.btn_f2f_order)

        tvTodayCashNumber = view.findViewById(R.id.tv_today_cash_number);

        tvMonthCashNumber = view.findViewById(R.id.tv_month_cash_number);

        tvTotalCashNumber = view.findViewById(R.id.tv_total_cash_number);

        tvTodayCompleteOrderNumber = view.findViewById(R.id.tv_today_complete_order_number);

        tvMonthCompleteOrderNumber = view.findViewById(R.id.tv_month_complete_order_number);

        tvTotalCompleteOrderNumber = view.findViewById(R.id.tv_total_complete_order_number);


        llNoDataLayout = view.findViewById(R.id.ll_no_data_layout)

        llTopInfoShow = view.findViewById(R.id.ll_top_info_show)

        tvNotice = view.findViewById(R.id.tvNotice)

        incomeLayout = view.findViewById(R.id.income_ll)
        serviceLayout = view.findViewById(R.id.service_ll)


    }



    /**
     * A true payload on 'home_request_data' runs refreshAll and false is ignored; any non-Boolean
     * payload makes the cast throw ClassCastException.
     */
    private fun observeRequestData() {
        LiveDataEventBus.getChannel<Any>("home_request_data")
                .observeSticky(this, true) { o: Any ->
                    if (o as Boolean) {
                        refreshAll()
                    }
                }
    }

    /**
     * A true payload on 'home_order_list_refresh' reloads only the order list with pullRefresh
     * true, leaving statistics, banners and driver status untouched.
     */
    private fun observeOrderRefresh() {
        LiveDataEventBus.getChannel<Any>("home_order_list_refresh")
                .observeSticky(this, false) { o: Any ->
                    if (o as Boolean) {
                       requestOrders(true)
                    }
                }
    }


    /**
     * Hit-tests each tapped row against three child views to route the tap to order details, chat,
     * or the payment dialog. Every path returns false to addItemClickListener.
     */
    private fun initAdapterClickListener() {
        recyclerView.addItemClickListener { v, position, x, y ->
            // 检查是否在`ll_item_order_root_layout`、`fl_un_read_counts_msg_item_road_card`、`btn_pay_item_road_card`区域范围内
            val listenIds = arrayOf(
                    R.id.ll_item_order_root_layout,
                    R.id.fl_un_read_counts_msg_item_road_card,
                    R.id.btn_pay_item_road_card,
            )

            // Holds one Rect per id in listenIds order. Hidden or missing children contribute an
            // empty Rect, which Rect.union ignores, so the union covers only visible targets.
            val rects = ArrayList<Rect>()
            var clickedView: View? = null

            for (clickViewId in listenIds) {
                val clickView = v.findChildView(clickViewId)
                val rect: Rect
                if (clickView != null && clickView.visibility == View.VISIBLE) {
                    rect = clickView.getRectInParent(v)
                    if (rect.contains(x.toInt(), y.toInt())) {
                        // A later id overwrites an earlier match. A tap on the pay button that
                        // also lies inside the root layout therefore resolves to the pay button,
                        // the last id in the array.
                        clickedView = clickView
                    }
                } else {
                    rect = Rect()
                }
                rects.add(rect)
            }
            // 合并所有Rect区域
            val unionRect = Rect()
            for (r in rects) {
                unionRect.union(r)
            }
            // 判断点击事件是否在范围内
            val isInRange = unionRect.contains(x.toInt(), y.toInt())
            // Drops taps outside every target and stale positions. The position must index
            // adapter.items, so, for example, position 5 with 5 items is rejected.
            if (!isInRange || clickedView == null || position < 0 || position >= adapter.items.size) {
                return@addItemClickListener false
            }
            when (clickedView.id) {
                R.id.ll_item_order_root_layout -> {
                    // Rows are cast to CommonOrderBean; an item of any other type would throw
                    // ClassCastException here.
                    val orderBean = adapter.items[position] as CommonOrderBean
                    val orderNo = orderBean.orderNo
                    val type = orderBean.orderType
                    OrderDetailRouter.openOrderDetail(orderNo, type, 0, requireContext(), -1)
                    trackEvent("待完成订单-点击", bean = orderBean)

                }
                R.id.fl_un_read_counts_msg_item_road_card -> {
                    val orderBean = adapter.items[position] as CommonOrderBean
                    // Clears the badge locally before opening chat, and the Bundle payload lets
                    // the adapter rebind only the unread count rather than the whole row. Chat
                    // opens even when the count was already zero.
                    if (orderBean.unreadMsgNum > 0) {
                        orderBean.unreadMsgNum = 0
                        // 局部更新
                        val bundle = Bundle()
                        bundle.putInt("unreadMsgNum", 0)
                        adapter.notifyItemChanged(position, bundle)
                    }
                    InstantMessagingSdk.gotoChatRoom(activity, orderBean.passengerUniqueId, orderBean.orderNo, orderBean.telephone)
                }
                R.id.btn_pay_item_road_card -> {
                    val bean = adapter.items[position] as CommonOrderBean
                    val bottomPayHintDialog = BottomPayHintDialog()
                    // Returns before building the dialog when the fragment has no activity or the
                    // activity is finishing or destroyed, so the dialog is only attached to a live
                    // activity.
                    val context = activity ?: return@addItemClickListener false
                    if (context.isDestroyed || context.isFinishing) return@addItemClickListener false
                    val orderNo = bean.orderNo
                    // The dialog receives a Boolean that is true only when payType equals 0; every
                    // other code gives false.
                    val payType = bean.payType == 0
                    val tailPrice = bean.tailPrice
                    val ludanAmount = bean.ludanAmount
                    val recommendAmount = ""
                    bottomPayHintDialog.setPayInfo(orderNo, payType, tailPrice, ludanAmount, recommendAmount)
                    bottomPayHintDialog.show(context.supportFragmentManager, "BottomPayHintDialog")
                }
            }
            false
        }

    }

    /**
     * Starts with an empty list. Load-more calls requestOrders(false), unlike the refresh paths,
     * which pass true.
     */
    private fun initAdapter() {
        val items = ArrayList<CommonOrderBean>()
        val context = requireContext()
        adapter = HomeAdapter(items, context)
        adapter.loadMoreThreshold = 0
        adapter.loadMoreListener = {
            requestOrders(false)
            Log.e("HomeFragment", "onPreload====>")
        }
        recyclerView.adapter = adapter
    }

    /**
     * Sizes the header for the banner: (311 + 58.5).toInt() truncates 369.5 to 369 dp before
     * dp2px. The header image is set INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private fun showBannerLayout() {
        // 动态设置banner高度和显示状态
        topHeight = (311 + 58.5).toInt()
        ivTopBackground.visibility = View.INVISIBLE
        var layoutParams = this.collapsingToolbarLayout.getLayoutParams()
        layoutParams.height = DensityUtils.dp2px(topHeight)
        this.collapsingToolbarLayout.setLayoutParams(layoutParams)
        this.banner.setVisibility(View.VISIBLE)
    }

    /**
     * Called for each non-empty banner response. The carousel advances every 2000 ms, taps with a
     * non-empty jumpUrl open the web route, and each call records one exposure event.
     */
    private fun showBanners(noticeList: List<BannerResponse.Banner>) {
        banner.addBannerLifecycleObserver(this)
        banner.setAdapter(HomeBannerAdapter(noticeList))
        banner.setLoopTime(2000L)
        banner.setOnBannerListener(OnBannerListener<BannerResponse.Banner> { _, position ->
            val jumpUrl = noticeList[position].jumpUrl
            if (!jumpUrl.isNullOrEmpty()) {
                val bundle = Bundle()
                bundle.putString("title", "示例平台")
                // 非http(s)链接按html内容处理
                if (!URLUtil.isHttpsUrl(jumpUrl) && !URLUtil.isHttpUrl(jumpUrl)) {
                    bundle.putString("contextHtml", jumpUrl)
                } else {
                    bundle.putString("jumpUrl", jumpUrl)
                }
                // The bundle carries either contextHtml or jumpUrl, never both, together with a
                // fixed title.
                RouterNavigator.build("web", "html").withBundle(bundle).navigate(activity)
                // Reports the tapped banner's sort value as the 'no' field of the click event.
                trackEvent("Banner-点击", noticeList[position].sort)
            }
        })
        trackEvent("Banner-曝光")
    }


    /**
     * Builds the event JSON from three SpHelper values chosen per event name; names not listed,
     * and 'Banner-曝光', send an empty object. The event is dropped when the fragment has no
     * activity or AnalyticsTracker returns no instance, and pageName defaults to '首页'.
     */
    private fun trackEvent(eventName: String, no: Int = -1, pageName: String? = null, bean: CommonOrderBean? = null) {
        val driverId = SpHelper.getInstance().getString("driver_id", "")
        val vCode = SpHelper.getInstance().getString("v_code", "")
        val currentCity = SpHelper.getInstance().getString("current_city", "")
        val dataJson = JSONObject()
        when (eventName) {
            "接单开关-点击" -> {
                dataJson.put("type", if (isAcceptingOrders) "开启出车" else "关闭出车")
                dataJson.put("ComCode", vCode)
                dataJson.put("City", currentCity)
                dataJson.put("DriverId", driverId)
            }
            "确认开启接单-点击" -> {
                dataJson.put("DriverId", driverId)
            }
            "确认关闭接单-点击" -> {
                dataJson.put("DriverId", driverId)
            }
            "录单-点击" -> {
                dataJson.put("ComCode", vCode)
                dataJson.put("City", currentCity)
                dataJson.put("DriverId", driverId)
            }
            "Banner-点击" -> {
                dataJson.put("no", no)
                dataJson.put("ComCode", vCode)
                dataJson.put("City", currentCity)
                dataJson.put("DriverId", driverId)
            }
            "Banner-曝光" -> {
                // 无特殊参数
            }
            "待完成订单-点击" -> {
                dataJson.put("ComCode", vCode)
                dataJson.put("City", currentCity)
                dataJson.put("DriverId", driverId)
                // Order fields are added only when a bean is passed; the list click passes the
                // tapped row.
                bean?.let {
                    dataJson.put("OrderId", it.orderNo)
                    dataJson.put("OrderSCity", it.startCity)
                    dataJson.put("OrderECity", it.endCity)
                    dataJson.put("OrderTime", it.startingTime)
                }
            }
        }
        val currentActivity = activity ?: return
        AnalyticsTracker.getInstance()?.trackEvent(currentActivity, eventName, pageName ?: "首页", dataJson.toString())
    }

    private fun setupSwipeRefresh() {
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white)
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main)

        // 调整下拉刷新的缩放动画参数
        // 第一个参数：是否缩放
        // 第二个参数：起始位置(负值可以让刷新圈从顶部外侧滑入)
        // 第三个参数：结束位置(决定刷新圈最终停留的高度)
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100)

        swipeRefreshLayout.setOnRefreshListener {
            // With false, the permission flow ends in setLocationEnabled(false), which only
            // refreshes the cached location. The spinner is cleared in handleOrder when the order
            // response arrives.
            requestLocationPermission(false)
            // Compared with refreshAll, a pull also refreshes the cached location but does not
            // re-send the device token.
            requestExpiredStatus()
            requestDriverStatus()
            requestStatistics()
            requestOrders(true)
            requestBanner()
            requestF2fSwitch()
        }
    }

    private fun initListeners() {
        // Swipe refresh is enabled only in the expanded state. In other states it is disabled
        // unless a refresh is already running, so an active spinner keeps working. Expanded and
        // collapsed post an AppBarEvent on EventBus, while the intermediate state posts none.
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                when (state) {
                    State.EXPANDED -> {
                        //展开状态
                        tvUnCompleteOrderCounts.setBackgroundColor(Color.parseColor("#FFF1F2F7"))
                        swipeRefreshLayout.setEnabled(true)

                        EventBus.getDefault().post(AppBarEvent(false, 0))
                    }

                    State.COLLAPSED -> {
                        tvUnCompleteOrderCounts.setBackgroundColor(Color.parseColor("#ffffff"))
                        if (!swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setEnabled(false)
                        }
                        EventBus.getDefault().post(AppBarEvent(true, 0))
                    }

                    else -> {
                        tvUnCompleteOrderCounts.setBackgroundColor(Color.parseColor("#FFF1F2F7"))
                        //中间状态
                        if (!swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setEnabled(false)
                        }

                    }
                }
            }
        })

        // Both the dialog title and the confirm action read isAcceptingOrders at the moment they
        // run. Confirm asks for the opposite state, which takes effect only after a car-start
        // success: turning on goes through requestLocationPermission(true), and turning off goes
        // through the pending-leave check.
        this.btnFloatAcceptOrder.setOnClickListener { v: View? ->

            // 根据当前状态显示不同的弹窗
            val bottomDialogStartCar = BottomDialogStartCar()
            val title = if (isAcceptingOrders) "确认关闭接单？" else "确认开启接单？"
            bottomDialogStartCar.setTitle(title)
            bottomDialogStartCar.setListener(object : BottomDialogStartCar.StartCarDialogListener {
                override fun onConfirm() {
                    if (isAcceptingOrders) {
                        handleAcceptToggle(!isAcceptingOrders)
                        trackEvent("确认关闭接单-点击")
                    } else {
                        trackEvent("确认开启接单-点击")
                        handleAcceptToggle(!isAcceptingOrders)
                    }
                }
            })

            // 如果是开启接单，先检查权限
            if (!isAcceptingOrders) {
                // 检查麦克风权限和存储权限
                requestPermissions(StartCarPermissionCallback(bottomDialogStartCar, this))
            } else {
                // 如果是关闭接单，直接显示弹窗
                bottomDialogStartCar.showDialog(requireActivity().supportFragmentManager)
            }
        }

        // The pending flag blocks repeated taps until the F2F observer clears it, and marks the
        // next response as tap-initiated for applyF2fSwitch.
        this.btnF2fOrder.setOnClickListener { v: View? ->
            if (!isF2fOrderPending) {
                isF2fOrderPending = true
                requestF2fSwitch()
                trackEvent("录单-点击", pageName = "司机录单")
            }
        }

        this.llTopInfoShow.setOnClickListener { v: View? -> }

        this.incomeLayout.setOnClickListener { v: View? ->
            // 收益
            RouterNavigator.buildUrl(RouteUrlBuilder.withdrawUrl())
                    .navigate(requireContext())

        }

        this.serviceLayout.setOnClickListener { v: View? ->
            // 服务单量
            RouterNavigator.buildUrl(RouteUrlBuilder.myOrderUrl())
                    .navigate(requireContext())
        }
    }

    /**
     * Uses the module's WrapContentLinearLayoutManager in vertical orientation; it is set after
     * initAdapter has already attached the adapter.
     */
    private fun initViewData() {
        // 配置 LinearLayoutManager
        val layoutManager = WrapContentLinearLayoutManager(requireContext())
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL)

        recyclerView.setLayoutManager(layoutManager)
    }

    /**
     * Every response observer uses viewLifecycleOwner, so each one detaches when the view is
     * destroyed and registers again on the next onViewCreated.
     */
    private fun observeAll() {
        observeStatistics()
        observeOrders()
        observeBanner()
        observeDriverStatus()
        observePendingLeaveDriver()
        observeCarStart()
        observeF2fSwitch()
        observeExpiredStatus()
        observeNotRemindExpired()
        observeDeviceToken()
    }

    /**
     * Shows exactly one of the order list and the empty-state layout; GONE removes the hidden one
     * from layout.
     */
    internal fun applyNoDataVisible(visible: Boolean) {
        if (visible) {
            this.recyclerView.visibility = View.GONE
            this.llNoDataLayout.visibility = View.VISIBLE
        } else {
            this.recyclerView.visibility = View.VISIBLE
            this.llNoDataLayout.visibility = View.GONE
        }
    }

    /**
     * Counts and amounts are converted to Double for PriceTextLayout. The three amounts are
     * non-null asserted, so a success response missing any of them throws, and Loading leaves the
     * previous numbers on screen.
     */
    private fun observeStatistics() {
        viewModel.getStatisticsResponse().observe(viewLifecycleOwner) { result: Result2<StatisticsResponse> ->
            when (result) {
                is Result2.Success -> {
                    val statisticsResponse = result.value
                    val todayOrderCount = statisticsResponse.todayOrderCount
                    val thisMonthOrderCount = statisticsResponse.thisMonthOrderCount
                    val totalOrderCount = statisticsResponse.totalOrderCount
                    val todayAmount = statisticsResponse.todayAmount
                    val thisMonthAmount = statisticsResponse.thisMonthAmount
                    val totalAmount = statisticsResponse.totalAmount
                    this.tvTodayCompleteOrderNumber.setPrice(todayOrderCount.toDouble(), true)
                    this.tvMonthCompleteOrderNumber.setPrice(thisMonthOrderCount.toDouble(), true)
                    this.tvTotalCompleteOrderNumber.setPrice(totalOrderCount.toDouble(), true)

                    // 设置收入
                    this.tvTodayCashNumber.setPrice(todayAmount!!.toDouble(), false)

                    this.tvMonthCashNumber.setPrice(thisMonthAmount!!.toDouble(), false)

                    this.tvTotalCashNumber.setPrice(totalAmount!!.toDouble(), false)
                }

                is Result2.Failure -> {
                    showSnackbar(result.message)
                }

                is Result2.Loading -> {
                }
            }
        }
    }


    /**
     * Second step of turning acceptance off. A successful null body leads to posting a
     * CarStartRequest with serviceFlag 2. A non-null body only shows its desc, so nothing is sent
     * and acceptance stays on.
     */
    private fun observePendingLeaveDriver() {
        viewModel.getEnableResponse().observe(viewLifecycleOwner) { result: Result2<PendingLeaveDriverResponse?> ->
            if (result is Result2.Success) {
                val response = result.value
                if (response == null) {
                    val request = CarStartRequest()
                    request.serviceFlag = 2
                    viewModel.postCarStartRequest(request)
                } else {
                    showSnackbar(response.desc)
                }
            } else if (result is Result2.Failure) {
                showSnackbar(result.message)
            }
        }
    }

    /**
     * The toast text is chosen from the state before the flip. For example, with false it shows
     * '出车成功', then isAcceptingOrders becomes true and updateAcceptButton(true) schedules the
     * location start. A failure only shows a snackbar.
     */
    private fun observeCarStart() {
        viewModel.getCarStartResponse().observe(viewLifecycleOwner) { result: Result2<CarStartResponse?> ->
            if (result is Result2.Success) {
                if (isAcceptingOrders) {
                    showToastMessage("收车成功")
                } else {
                    showToastMessage("出车成功")
                }

                // 状态需要在接口调用成功后才改变
                isAcceptingOrders = !isAcceptingOrders
                updateAcceptButton(isAcceptingOrders)
            } else if (result is Result2.Failure) {
                showSnackbar(result.message)
            }
        }
    }

    /**
     * The flag is cleared only after applyF2fSwitch, which reads it to choose between navigating
     * and updating visibility. It is cleared for failures too, so the button accepts taps again.
     */
    private fun observeF2fSwitch() {
        viewModel.getEnableF2FSwitch().observe(viewLifecycleOwner) { result: Result2<F2FSwitchResponse?> ->
            if (result is Result2.Success) {
                applyF2fSwitch(result.value)
            }
            // 请求完成后重置请求状态
            isF2fOrderPending = false
        }
    }

    /**
     * Both fields must equal 1 to open the route list. For example, with offlineOrderSwitch 1 and
     * canOperate 0, a tap-initiated response toasts msg when it is non-null, while any other
     * response simply makes the button visible.
     */
    private fun applyF2fSwitch(response: F2FSwitchResponse?) {
        if (response == null) return
        if (isF2fOrderPending) {
            // 用户点击了录单，跳转路书
            if (1 == response.offlineOrderSwitch  && 1  == response.canOperate) {
                RouterNavigator.buildUrl(RouteUrlBuilder.routeListUrl())
                        .navigate(getContext())
            } else {
                val msg = response.msg
                if (msg != null) {
                    showToastMessage(msg)
                }
            }
        } else {
            // 用户没有点击录单，仅更新按钮显示
            val visibility = if (1 == response.offlineOrderSwitch) View.VISIBLE else View.GONE
            this.btnF2fOrder.visibility = visibility
        }
    }

    private fun observeOrders() {
        viewModel.getOrderResponse().observe(viewLifecycleOwner) { result: Result2<OrderResponse> ->
            this.handleOrder(result)
        }
    }

    /**
     * Every result hides the refresh spinner and resets the adapter's load-more state, whichever
     * request started it. Success is handed to runWhenNotScrolling in an action built with this
     * fragment, and a failure also shows the message in a snackbar.
     */
    @SuppressLint("SetTextI18n")
    private fun handleOrder(result: Result2<OrderResponse>) {

        swipeRefreshLayout.setRefreshing(false)
        if (result is Result2.Success) {
            adapter.resetLoadingMore()
            recyclerView.runWhenNotScrolling(UpdateOrderUiAction(result, this))
        } else if (result is Result2.Failure) {
            adapter.resetLoadingMore()
            // 加载更多失败
            adapter.setLoadState(LocationState.Active)
            showSnackbar(result.message)
        } else if (result is Result2.Loading) {
            adapter.resetLoadingMore()
        }
    }


    private fun observeExpiredStatus() {
        viewModel.getExpiredStatusResponse().observe(viewLifecycleOwner) { result: Result2<ExpiredStatusResponse?> ->
            this.handleExpiredStatus(result)
        }
    }

    private fun observeBanner() {
        viewModel.getBannerResponse().observe(viewLifecycleOwner) { result: Result2<BannerResponse> ->
            this.handleBanner(result)
        }
    }

    private fun observeDriverStatus() {
        viewModel.getCheckDriverStatusResponse().observe(viewLifecycleOwner) { result: Result2<CheckDriverStatusResponse> ->
            this.handleDriverStatus(result)
        }
    }

    private fun observeNotRemindExpired() {
        viewModel.getExpireStopResponse().observe(viewLifecycleOwner) { result: Result2<ExpireStopResponse?> ->
            this.handleExpireStop(result)
        }
    }

    private fun observeDeviceToken() {
        viewModel.getInitDeviceTokenResponse().observe(viewLifecycleOwner) { result: Result2<InitDeviceTokenResponse?> ->
            this.handleDeviceToken(result)
        }
    }


    private fun handleDeviceToken(result: Result2<InitDeviceTokenResponse?>) {
        if (result is Result2.Success) {
        } else if (result is Result2.Failure) {
        }
    }


    private fun handleExpireStop(result: Result2<ExpireStopResponse?>) {
        if (result is Result2.Success) {

        } else if (result is Result2.Failure) {
        }
    }

    /**
     * A null or empty bannerList falls back to the 311 dp header with the static image; a
     * non-empty list rebinds the carousel and restores the 369 dp layout. A failure keeps
     * whichever layout was last shown.
     */
    private fun handleBanner(result: Result2<BannerResponse>) {
        if (result is Result2.Success) {
            val successResponse = result.value
            val bannerList = successResponse.bannerList
            if (bannerList != null && bannerList.size > 0) {
                //有数据，显示banner
                showBanners(bannerList)
                this.showBannerLayout()
            } else {
                //没有数据，隐藏banner
                showDefaultTopBackground()
            }
        } else if (result is Result2.Failure) {
            showSnackbar(result.message)
        }
    }

    /**
     * Counterpart of showBannerLayout: the banner becomes INVISIBLE, the header image VISIBLE, and
     * the header height 311 dp passed through dp2px.
     */
    private fun showDefaultTopBackground() {
        topHeight = 311
        ivTopBackground.visibility = View.VISIBLE
        var layoutParams = this.collapsingToolbarLayout.getLayoutParams()
        layoutParams.height = DensityUtils.dp2px(topHeight)
        this.collapsingToolbarLayout.setLayoutParams(layoutParams)
        this.banner.setVisibility(View.INVISIBLE)
    }

    /**
     * Server state overrides local state: serviceFlag 1 sets accepting, and any other value clears
     * it. Each success also re-runs updateAcceptButton, which schedules a location start or calls
     * LocationService.stop.
     */
    private fun handleDriverStatus(result: Result2<CheckDriverStatusResponse>) {

        if (result is Result2.Success) {
            val response = result.value
            if (response.serviceFlag == 1) {
                isAcceptingOrders = true
                updateAcceptButton(true)
            } else {
                isAcceptingOrders = false
                updateAcceptButton(false)
            }


        } else if (result is Result2.Failure) {
            showSnackbar(result.message)
        }


    }

    /**
     * The broadcast goes out on every non-null success and says whether expiredCard has text. The
     * dialog also needs alertExpired == 1 and a live activity; for example, a non-empty
     * expiredCard with alertExpired 0 broadcasts true and shows no dialog.
     */
    private fun handleExpiredStatus(result: Result2<ExpiredStatusResponse?>) {
        if (result is Result2.Success) {
            //成功
            val response = result.value
            if (response == null) {
                return
            }
            val showExpiredStatus = !TextUtils.isEmpty(response.expiredCard)
            sendExpiredStatusBroadcast(showExpiredStatus)
            // 检查是否需要显示弹窗
            if (response.alertExpired == 1 && !TextUtils.isEmpty(response.expiredCard)) {
                val expirationOfDocumentsDialog = ExpirationOfDocumentsDialog()
                expirationOfDocumentsDialog.setExpireDate(response.expiredCard)
                expirationOfDocumentsDialog.setListener(ExpirationDialogHandler(expirationOfDocumentsDialog, this))
                val activity = getActivity()
                if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                    expirationOfDocumentsDialog.showDialog(activity.getSupportFragmentManager())
                }
            }
        } else if (result is Result2.Failure) {
            //失败
        } else if (result is Result2.Loading) {
            //加载中
        }
    }

    /**
     * LocalBroadcastManager delivers only within this app process, to receivers registered for
     * 'expired_status_action'.
     */
    private fun sendExpiredStatusBroadcast(show: Boolean) {
        val intent = Intent()
        intent.action = "expired_status_action"
        intent.putExtra("expired_status_show", show)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
    }

    /**
     * Updates the button and starts or stops location, but never writes isAcceptingOrders; both
     * callers set that field before calling.
     */
    private fun updateAcceptButton(isAccepting: Boolean) {
        if (isAccepting) {
            // 接单中
            this.btnFloatAcceptOrder.setText("接单中")
            this.btnFloatAcceptOrder.setTextColor((Color.parseColor("#FFFFFF")))
            this.btnFloatAcceptOrder.setBackgroundResource(R.drawable.float_button_dark_bg)
            // 设置左侧图标为深色主题
            val darkIcon = AppCompatResources.getDrawable(AppKit.get(), R.drawable.float_icon_dark)
            this.btnFloatAcceptOrder.setCompoundDrawablesWithIntrinsicBounds(darkIcon, null, null, null)
            // 开启定位
            scheduleLocationStart()
        } else {
            // 未接单
            this.btnFloatAcceptOrder.setText("开启接单")
            this.btnFloatAcceptOrder.setTextColor((Color.parseColor("#705FFF")))
            this.btnFloatAcceptOrder.setBackgroundResource(R.drawable.float_button_light_bg)
            // 设置左侧图标为白色主题
            val whiteIcon = AppCompatResources.getDrawable(AppKit.get(), R.drawable.float_icon_white)
            this.btnFloatAcceptOrder.setCompoundDrawablesWithIntrinsicBounds(whiteIcon, null, null, null)
            // 停止定位
            stopLocation()
        }
    }

    /**
     * Full reload from the 'home_request_data' channel. Each of the seven requests is answered
     * through its own observer, with no ordering between the responses.
     */
    private fun refreshAll() {
        requestInitDeviceToken()
        requestExpiredStatus()
        requestDriverStatus()
        requestBanner()
        requestStatistics()
        requestOrders(true)
        requestF2fSwitch()
    }

    private fun startLocation(): Boolean {
        val context = requireContext()
        LocationService.start(context)
        // 返回false表示移除handler回调
        return false
    }

    private fun stopLocation() {
        val context = requireContext()
        LocationService.stop(context)
    }

    /**
     * Defers LocationService.start until the current thread's message queue is idle, so already
     * queued work such as the button redraw runs first. startLocation returns false, which removes
     * the handler after one run.
     */
    private fun scheduleLocationStart() {
        val idleHandler = MessageQueue.IdleHandler { startLocation() }
        Looper.myQueue().addIdleHandler(idleHandler)
    }

    /**
     * One-shot location request. The fix is cached; only when enabling does a car-start request
     * with flag 1 follow (stopping goes through the pending-order check).
     */
    private fun setLocationEnabled(enabled: Boolean) {
        // Issues the location request for both flag values, passing the flag and this fragment to
        // CarStartLocationCallback.
        LocationManager.getInstance().requestLocation(CarStartLocationCallback(enabled, this))
    }

    /**
     * Posts an ExpireStopRequest; its result is delivered to handleExpireStop through
     * observeNotRemindExpired.
     */
    internal fun triggerExpireStop() {
        val exp = ExpireStopRequest()
        viewModel.postExpireStopRequest(exp)
    }

    /**
     * Requests pages of 20 with queryFlag 1. pullRefresh is true from the refresh paths and false
     * from the adapter's load-more callback.
     */
    private fun requestOrders(pullRefresh: Boolean) {
        val req = OrderRequest()
        req.pageSize = 20
        req.queryFlag = 1
        req.pullRefresh = pullRefresh

        val sp4u = SpHelper.getInstance()
        // 获取最新经纬度，如果没有则使用默认值0.0
        val latStr = sp4u.getString("current_lasted_latitude", "0.0")
        val lngStr = sp4u.getString("current_lasted_longitude", "0.0")
        if (latStr != "0.0" && lngStr != "0.0") {
            req.lat = latStr.toDouble()
            req.lon = lngStr.toDouble()
        } else {
            req.lat = 0.0
            req.lon = 0.0
        }


        viewModel.postOrderRequest(req)
    }

    private fun requestStatistics() {
        val statisticsRequest = StatisticsRequest()
        viewModel.postStatisticsRequest(statisticsRequest)
    }

    private fun requestBanner() {
        val bannerRequest = BannerRequest()
        viewModel.postBannerRequest(bannerRequest)
    }

    private fun requestInitDeviceToken() {
        val initDeviceTokenRequest = InitDeviceTokenRequest()
        viewModel.postInitDeviceTokenRequest(initDeviceTokenRequest)
    }


    private fun requestDriverStatus() {
        val request = CheckDriverStatusRequest()
        viewModel.postCheckDriverStatusRequest(request)
    }

    private fun requestExpiredStatus() {
        val request = ExpiredStatusRequest()
        viewModel.postExpiredStatusRequest(request)
    }

    private fun requestF2fSwitch() {
        val f2fRequest = F2FSwitchRequest()
        viewModel.postF2FSwitchRequest(f2fRequest)
    }

    private fun requestPendingLeaveDriver() {
        val request = PendingLeaveDriverRequest()
        viewModel.postPendingLeaveDriverRequest(request)
    }

    /**
     * true goes through location permission and a one-shot location request, while false first
     * asks the server about pending leave. Neither path writes isAcceptingOrders directly.
     */
    private fun handleAcceptToggle(newStatus: Boolean) {

        if (newStatus) {
            // 请求定位权限后开启定位
            requestLocationPermission(true)
        } else {
            // 检查待离车状态
            requestPendingLeaveDriver()
        }
    }


    /**
     * With enabled true on API 29 and above, background location is requested too. The prompt is
     * skipped only when enabled is false and location is already granted.
     */
    private fun requestLocationPermission(enabled: Boolean) {
        // 请求必要权限列表
        val permissions: Array<String?> = if (enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10+ 需要后台定位权限
            arrayOf(
                    Permission.ACCESS_FINE_LOCATION,
                    Permission.ACCESS_COARSE_LOCATION,
                    Permission.ACCESS_BACKGROUND_LOCATION,
            )
        } else {
            arrayOf(
                    Permission.ACCESS_FINE_LOCATION,
                    Permission.ACCESS_COARSE_LOCATION,
            )
        }

        // 检查 PermissionTextUtils 是否已授权
        if (PermissionTextUtils.isLocationGranted(requireContext()) && !enabled) {
            // 已授权且不需要后台定位，直接执行定位逻辑
            setLocationEnabled(false)
            return
        }

        XXPermissions.with(this)
                .permission(*permissions)
                .interceptor(DialogPermissionInterceptor())
                .request(object : OnPermissionCallback {
                    // Also reached when only some permissions were granted (allGranted false);
                    // both branches continue to setLocationEnabled with the original flag.
                    override fun onGranted(permissionList: List<String?>, allGranted: Boolean) {
                        // 检查是否真的全部授予（仅授予部分权限时 allGranted 为 false）
                        if (!allGranted && permissionList.contains(Permission.ACCESS_BACKGROUND_LOCATION)) {
                            // 未授予后台定位
                            setLocationEnabled(enabled)
                            return
                        }
                        setLocationEnabled(enabled)
                    }

                    // Only logs; nothing is retried or shown, and isAcceptingOrders is unchanged
                    // because only the car-start observer flips it.
                    override fun onDenied(permissionList: List<String?>, doNotAskAgain: Boolean) {
                        if (doNotAskAgain) {
                            // 被永久拒绝，提示用户进入设置界面手动授予
                            AppLogger.log("--location--", "被永久拒绝授权，请手动授予定位权限")
                        } else {
                            // 部分权限被拒绝，检查是否是后台定位权限被拒绝
                            if (permissionList.contains(Permission.ACCESS_BACKGROUND_LOCATION)) {
                                // 仅拒绝后台定位
                            }
                        }
                    }
                })
    }

    /**
     * Asks for RECORD_AUDIO and the storage group before the turn-on dialog. The outcome goes to
     * RecordPermissionCallback together with the caller's PermissionCallback and this fragment.
     */
    private fun requestPermissions(callback: PermissionCallback) {
        // 检查麦克风权限和存储权限
        XXPermissions.with(this)
            .permission(Permission.RECORD_AUDIO)
            .permission(Permission.Group.STORAGE)
            .interceptor(DialogPermissionInterceptor())
            .request(RecordPermissionCallback(callback, this))
    }


    /**
     * 权限请求回调接口
     */
    interface PermissionCallback {
        /**
         * Implemented by StartCarPermissionCallback, which the accept button passes to
         * requestPermissions when acceptance is being turned on.
         */
        fun onFailure()
        fun onSuccess()
    }

    /**
     * Internal, so other module classes can reuse it. It is anchored on rootView, so it needs
     * onCreateView to have run.
     */
    internal fun showToastMessage(message: String) {
        MessageHelper.show(requireContext(), rootView, message)
    }

    /**
     * Drops null or empty text and any message that arrives while the activity is not alive; the
     * emptiness check is what lets message!! pass.
     */
    private fun showSnackbar(message: String?) {
        if (!TextUtils.isEmpty(message) && ActivityUtils.isAlive(getActivity())) {
            Snackbar.make(requireContext(), rootView, message!!, Snackbar.LENGTH_LONG).show()
        }
    }


}
