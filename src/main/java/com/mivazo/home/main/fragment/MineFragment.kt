/*
 * Shows a driver's "我的" profile screen: it loads profile data through MineInfoViewModel, shows
 * name, status, balance, order count, departure city and the voice-broadcast switch, and opens
 * other pages through RouterNavigator, logging an analytics event for each tap. requestMineInfo
 * hands a MineInfoRequest to the view model; results come back as Result2 through
 * mineInfoResponseLiveData to handleMineInfo, which stops the refresh spinner and calls
 * bindMineInfo. A load starts on first visibility, on resume when SessionState.pageNo is 3, on
 * pull-to-refresh, and after a failed city update. The city picker's result arrives in
 * onActivityResult, which changes the label and sends setStartCity straight through
 * NetworkController. A local broadcast receiver, registered in onViewCreated and unregistered in
 * onDestroy, shows or hides the expiry red point.
 */
package com.mivazo.home.main.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.mivazo.home.R
import com.mivazo.home.entity.home.CityInfo
import com.mivazo.home.framework.request.BroadCastFlagRequest
import com.mivazo.home.framework.request.MineInfoRequest
import com.mivazo.home.framework.request.MineInfoResponse
import com.mivazo.home.framework.response.BroadCastFlagResponse
import com.mivazo.home.framework.viewmodel.MineInfoViewModel
import com.mivazo.home.network.NetworkController
import com.mivazo.home.network.reqbody.DeparturePlace
import com.mivazo.home.network.reqbody.SetCityRequestBody
import com.mivazo.home.utils.AnalyticsTracker
import com.mivazo.home.utils.PhoneCallHelper
import com.mivazo.home.router.RouteUrlBuilder
import com.mivazo.home.widget.RTextView
import app.track.Tracker
import prefs.SpHelper
import message.MessageHelper
import router.RouterNavigator
import state.Result2
import util2.AppLogger
import util2.StatusBarHelper
import json.JsonParser
import org.json.JSONObject
import com.mivazo.home.utils.SessionState

/**
 * 我的页面
 */
open class MineFragment : Fragment(), View.OnClickListener {

    private lateinit var toolbar: Toolbar
    private lateinit var customTitle: TextView

    private lateinit var headImage: ImageView
    private lateinit var tvName: TextView
    private lateinit var tvPhone: TextView
    private lateinit var tvState: TextView
    private lateinit var tvMoney: TextView
    private lateinit var tvNumber: TextView
    private lateinit var tvCity: TextView
    private lateinit var switchBtn: SwitchCompat

    /**
     * Set in onViewCreated from the host activity; reading it earlier throws
     * UninitializedPropertyAccessException, and the cast fails if the host is not an
     * AppCompatActivity.
     */
    protected lateinit var mContext: AppCompatActivity
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Makes setUserVisibleHint request data only on the first visible call; onDestroyView resets
     * it so a recreated view loads again.
     */
    private var dataLoaded = false
    private lateinit var tvExpiredRedPoint: TextView

    private val mineInfoViewModel: MineInfoViewModel by viewModels()

    /**
     * Stays empty until bindMineInfo fills it, and the serviceLay click checks for empty to show a
     * message instead of dialing.
     */
    private var customerServiceTelephone = ""

    /**
     * One receiver instance per fragment, so the object unregistered in onDestroy is the same one
     * registered in onViewCreated.
     */
    private val expiredStatusReceiver = ExpiredStatusReceiver()

    /**
     * Each event carries ComCode, City and DriverId read from SpHelper, with an empty string when
     * a key is unset; nothing is sent when the fragment has no activity or the tracker instance is
     * null.
     */
    private fun reportClick(page: String) {
        val driverId = SpHelper.getInstance().getString("driver_id", "")
        val comCode = SpHelper.getInstance().getString("v_code", "")
        val city = SpHelper.getInstance().getString("current_city", "")

        val json = JSONObject()
        json.put("ComCode", comCode)
        json.put("City", city)
        json.put("DriverId", driverId)
        activity?.let {
            AnalyticsTracker.getInstance()?.trackEvent(it, page, "我的", json.toString())
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // 首次可见时加载数据
        if (isVisibleToUser && !dataLoaded) {
            dataLoaded = true
            requestMineInfo()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_mine, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContext = activity as AppCompatActivity
        // initView must run first because bindListeners and observeViewModel touch the lateinit
        // views it assigns.
        initView(view)

        bindListeners()
        // viewLifecycleOwner only exists after onCreateView, so observing has to happen here
        // rather than in onCreate.
        observeViewModel()
        registerExpiredReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(expiredStatusReceiver)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the check in setUserVisibleHint so the next view created for this fragment
        // loads its data again.
        dataLoaded = false
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log("LifeCycle", "MineFragment==>onResume")

        // Resumes while SessionState.pageNo holds any other value send no request.
        if (SessionState.getInstance().pageNo == 3) {
            requestMineInfo()
        }

        // 页面浏览
        Tracker.getInstance(activity).trackPageSimple("MineFragment")
    }

    override fun onPause() {
        super.onPause()
        AppLogger.log("LifeCycle", "MineFragment==>onPause")
        // The isInitialized check guards the lateinit field; clearing the spinner here means a
        // response delivered after the pause finds it already stopped.
        if (::swipeRefreshLayout.isInitialized && swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
            AppLogger.log("LifeCycle", "MineFragment==>onPause 1")
        } else {
            AppLogger.log("LifeCycle", "MineFragment==>onPause 2")
        }
    }

    override fun onStop() {
        super.onStop()
        AppLogger.log("LifeCycle", "MineFragment==>onStop")
    }

    /**
     * 初始化布局
     */
    private fun initView(rootView: View) {
        swipeRefreshLayout = rootView.findViewById(R.id.mineRefresh)

        // 沉浸式处理
        val tabTopBg = rootView.findViewById<TextView>(R.id.tabTopBg)
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(requireContext())
        // The placeholder view takes the status bar's height so the toolbar below it is not
        // covered by the status bar.
        tabTopBg.height = statusBarHeight

        // 设置Toolbar
        toolbar = rootView.findViewById(R.id.toolbar)
        customTitle = rootView.findViewById(R.id.customTitle)
        // An empty title keeps the action bar from drawing its own text next to customTitle.
        toolbar.title = ""
        mContext.setSupportActionBar(toolbar)

        // 设置标题
        customTitle.text = "我的"

        headImage = rootView.findViewById(R.id.headImage)
        tvName = rootView.findViewById(R.id.tvName)
        tvPhone = rootView.findViewById(R.id.tvPhone)
        tvState = rootView.findViewById(R.id.tvState)
        tvMoney = rootView.findViewById(R.id.tvMoney)
        tvNumber = rootView.findViewById(R.id.tvNumber)
        tvCity = rootView.findViewById(R.id.tvCity)
        tvExpiredRedPoint = rootView.findViewById(R.id.tv_red_point_expire_tip_mine)

        rootView.findViewById<LinearLayout>(R.id.withdrawalLay)
            .setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.ordersLay)
            .setOnClickListener(this)
        rootView.findViewById<RTextView>(R.id.goWithdraw).setOnClickListener(this)

        rootView.findViewById<LinearLayout>(R.id.vehicleLay)
            .setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.bankCardLay)
            .setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.serviceLay)
            .setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.settingLay)
            .setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.cityLay).setOnClickListener(this)
        rootView.findViewById<LinearLayout>(R.id.safetyLay)
            .setOnClickListener(this)

        // 语音广播选择
        switchBtn = rootView.findViewById(R.id.switchBtn)

        //异常申诉
        rootView.findViewById<LinearLayout>(R.id.abnormal_appeal_layout).setOnClickListener(this)

        // 设置下拉刷新进度条颜色
        swipeRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.white)
        swipeRefreshLayout.setColorSchemeResources(R.color.color_main)
        // The spinner scales as it moves and travels from -20 px to 100 px from the top of the
        // layout.
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100)

    }

    private fun registerExpiredReceiver() {
        val intentFilter = IntentFilter()
        // The action string must match the one checked in ExpiredStatusReceiver.onReceive.
        intentFilter.addAction("expired_status_action")
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(expiredStatusReceiver, intentFilter)
    }

    /** 订阅LiveData */
    private fun observeViewModel() {
        // 观察 MineInfoResponse
        mineInfoViewModel.mineInfoResponseLiveData.observe(viewLifecycleOwner) { handleMineInfo(it) }

        // 观察 BroadCastResponse
        mineInfoViewModel.broadCastResponseLiveData.observe(viewLifecycleOwner) {
            handleBroadcastFlag(it)
        }

    }

    /** 绑定按钮事件 */
    private fun bindListeners() {
        // Each call replaces the previous listener, which bindMineInfo relies on when it detaches
        // and reattaches it.
        switchBtn.setOnCheckedChangeListener { _, isChecked ->
            setOrderBroadcast(isChecked)
            reportClick("语音提示-点击")
        }
        swipeRefreshLayout.setOnRefreshListener { requestMineInfo() }
    }

    private fun setOrderBroadcast(enable: Boolean) {
        // 执行播单播报设置
        val bcFlagRequest = BroadCastFlagRequest()
        // The server flag is 1 when enabled and 0 when disabled.
        bcFlagRequest.allowOrderBroadcast = if (enable) 1 else 0
        // The same key is written from the server value in bindMineInfo; here it is written before
        // any response is known.
        SpHelper.getInstance().putBoolean("seeding_order_close", enable)
        // The reply reaches handleBroadcastFlag through broadCastResponseLiveData.
        mineInfoViewModel.setBroadCastFlagRequest(bcFlagRequest)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1001 is the request code passed when the city picker is opened from cityLay; cancelled
        // results and results without data are ignored.
        if (requestCode == 1001 && data != null && resultCode == Activity.RESULT_OK) {
            // The picker returns a CityInfo as JSON in "data_callback"; a null or empty string
            // leaves the city unchanged.
            val resp = data.getStringExtra("data_callback")
            if (resp != null && resp.isNotEmpty()) {
                val cityInfo =
                    JsonParser.getInstance().fromJson(resp, CityInfo::class.java)
                updateCity(cityInfo)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // withdrawalLay and goWithdraw open the same withdraw route but log different event
            // names.
            R.id.withdrawalLay -> {
                RouterNavigator
                    .navigate(RouteUrlBuilder.withdrawUrl())
                    .start(mContext)
                reportClick("提现金额-点击")
            }

            R.id.ordersLay -> {
                RouterNavigator
                    .navigate(RouteUrlBuilder.myOrderUrl())
                    .start(mContext)
                reportClick("接单次数-点击")
            }

            R.id.goWithdraw -> {
                RouterNavigator
                    .navigate(RouteUrlBuilder.withdrawUrl())
                    .start(mContext)
                reportClick("去提现-点击")
            }

            R.id.vehicleLay -> {
                RouterNavigator
                    .navigate(RouteUrlBuilder.vehicleManageUrl())
                    .start(mContext)
                reportClick("车辆管理-点击")
            }

            R.id.bankCardLay -> {
                RouterNavigator
                    .navigate(RouteUrlBuilder.bankManageUrl())
                    .start(mContext)
                reportClick("银行卡管理-点击")
            }

            R.id.serviceLay -> {
                // With an empty number, for example before the first profile load finishes, a
                // message is shown instead of dialing.
                if (customerServiceTelephone.isNotEmpty()) {
                    PhoneCallHelper.callPhone(activity, customerServiceTelephone)
                } else {
                    showMessage("暂无客服电话!")
                }

                reportClick("客服电话-点击")
            }

            R.id.settingLay -> {
                RouterNavigator
                    .navigate(RouteUrlBuilder.settingUrl())
                    .start(mContext)
                reportClick("设置-点击")
            }

            R.id.cityLay -> {

                // 选择城市
                RouterNavigator
                    .navigate(RouteUrlBuilder.citySelectUrl())
                    .requestCode(1001)
                    .start(mContext)

                reportClick("设置城市-点击")
            }

            R.id.safetyLay -> {
                // 安全中心
                RouterNavigator
                    .navigate(RouteUrlBuilder.safeCenterUrl())
                    .start(mContext)

                reportClick("安全中心-点击")
            }
            R.id.abnormal_appeal_layout -> {
                //异常订单申诉列表
                RouterNavigator
                    .navigate(RouteUrlBuilder.abnormalListUrl())
                    .start(mContext)
                reportClick("异常申诉-点击")

            }

        }
    }

    /**
     * Callback for setStartCity: success is ignored; an error is shown and the profile is reloaded.
     */
    private inner class SetCityCallback : NetworkController.BeanCallBack<Boolean> {
        /**
         * Nothing to do on success, because updateCity already set the label.
         */
        override fun onSuccess(value: Boolean?) {

        }

        override fun onError(code: Int, message: String?) {
            // The block only runs if a view exists at call time, and the second check covers the
            // view being destroyed before the posted block runs, since showMessage calls
            // requireView.
            view?.post {
                if (view != null) {
                    showMessage("$code $message")
                    requestMineInfo()
                }
            }
        }
    }

    /**
     * 更新城市选择
     */
    private fun updateCity(cityInfo: CityInfo?) {
        // A missing cityId or provinceId ends the update with no request sent and the label
        // unchanged.
        if (cityInfo != null && (cityInfo.cityId != null && cityInfo.provinceId != null)) {
            // The label changes before the request is sent; on failure SetCityCallback reloads the
            // profile so the server's city is shown again.
            tvCity.text = cityInfo.cityName

            val driverId = SpHelper.getInstance().getString("driver_id", "")
            val comCode = SpHelper.getInstance().getString("v_code", "")
            val tel = SpHelper.getInstance().getString("driver_tel", "")
            // The !! assertions follow the non-null check on both ids above.
            val departurePlace =
                DeparturePlace(cityInfo.cityId!!, cityInfo.provinceId!!)


            // Driver id, phone and comCode come from SpHelper and become empty strings when unset.
            val body = SetCityRequestBody(driverId, tel, comCode, departurePlace)
            val callback = SetCityCallback()

            val networkController: NetworkController =
                NetworkController.getInstanceLazy()
            networkController.setStartCity(body, callback)
        }
    }

    /**
     * 显示消息
     */
    private fun showMessage(message: String) {
        // requireView throws IllegalStateException when the fragment has no view.
        MessageHelper.show(mContext, requireView(), message)
    }

    /** 请求我的资料 */
    private fun requestMineInfo() {
        // 创建请求参数
        val mineInfoRequest = MineInfoRequest()
        // A fresh MineInfoRequest with no fields set is passed on each call; its result is
        // delivered to handleMineInfo through mineInfoResponseLiveData.
        mineInfoViewModel.setMineInfoRequest(mineInfoRequest)
    }

    /** 处理语音提示设置响应，更新界面 */
    @SuppressLint("SetTextI18n")
    private fun handleBroadcastFlag(result: Result2<BroadCastFlagResponse>) {
        // On failure only a message is shown; the switch keeps the user's choice and is not set
        // back.
        when (result) {
            is Result2.Success -> {

            }
            is Result2.Failure -> {
                showMessage("${result.code} ${result.message}")
            }
            is Result2.Loading -> {
                // 显示加载中状态
            }
        }
    }

    /** 处理响应结果，更新界面 */
    @SuppressLint("SetTextI18n")
    private fun handleMineInfo(result: Result2<MineInfoResponse>) {
        when (result) {
            is Result2.Success -> {
                // Success and Failure both stop the spinner; Loading leaves it as it is.
                swipeRefreshLayout.isRefreshing = false
                bindMineInfo(result.value)
            }

            is Result2.Failure -> {
                swipeRefreshLayout.isRefreshing = false
                showMessage("${result.code} ${result.message}")
            }

            is Result2.Loading -> {
                // 显示加载中状态
            }

        }
    }

    /**
     * 绑定数据到界面
     */
    private fun bindMineInfo(response: MineInfoResponse) {
        // The phone shown comes from stored preferences, not from the response.
        val phone = SpHelper.getInstance().getString("driver_tel", "")
        tvName.text = response.name
        tvPhone.text = phone
        tvState.text = statusText(response.status)
        // toPlainString keeps the amount out of exponent form, so a BigDecimal of 1E+3 shows as
        // "1000".
        tvMoney.text = response.availableAmount.toPlainString()
        tvNumber.text = response.totalCount.toString()
        // The listener is removed while isChecked is assigned so loading data sends no flag
        // request and reports no click, then bindListeners sets it again.
        switchBtn.setOnCheckedChangeListener(null)
        // Only 1 checks the switch; 0 or any other value unchecks it.
        switchBtn.isChecked = response.allowOrderBroadcast == 1
        bindListeners()
        SpHelper.getInstance().putBoolean("seeding_order_close", response.allowOrderBroadcast == 1)

        // 显示出发城市
        val curDepartureCity = response.departurePlace
        // A null departure place or an empty city name clears the label.
        if (curDepartureCity != null && curDepartureCity.cityName.isNotEmpty()) {
            tvCity.text = curDepartureCity.cityName

        } else {
            tvCity.text = ""
        }
        // 设置客服电话
        customerServiceTelephone = response.customerServiceTelephone

        // 保存身份证号
        SpHelper.getInstance().putString("id_card", response.idCard)

        // 保存城市Id
        if (curDepartureCity != null && curDepartureCity.cityId != null) {
            // Without a cityId the previously stored city_id is kept.
            SpHelper.getInstance().putInt("city_id", curDepartureCity.cityId.toInt())
        }
    }

    /**
     * 状态
     */
    private fun statusText(int: Int): String {
        // For example 3 gives "待审核", while 4 or -1 fall to "正常".
        return when (int) {
            0 -> "已删除"
            1 -> "已审核"
            2 -> "审核未通过"
            3 -> "待审核"
            else -> "正常"
        }
    }

    /**
     * 刷新过期状态显示红点
     */
    private inner class ExpiredStatusReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A null intent or another action is ignored; a missing extra counts as false.
            if (intent?.action == "expired_status_action") {
                val isExpiredStatusShow =
                    intent.getBooleanExtra("expired_status_show", false)
                if (isExpiredStatusShow) {
                    tvExpiredRedPoint.visibility = View.VISIBLE
                } else {
                    // INVISIBLE hides the point while keeping its space in the layout.
                    tvExpiredRedPoint.visibility = View.INVISIBLE
                }
            }
        }
    }
}
