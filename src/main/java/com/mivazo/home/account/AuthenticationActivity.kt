/*
 * Shows the owner-verification screen. On creation it builds the toolbar, status bar, list and
 * button, asks the view model for the approved review items, and observes two LiveData results.
 * Loaded review items are appended to the list, and a failure from either request is shown as a
 * message on the window's decor view. A start tap that is not a rapid repeat requests order taking
 * and logs a click event. On success, the stored driver number sets a push alias and an IM login,
 * then the home page opens and this activity finishes.
 */
package com.mivazo.home.account

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mivazo.home.R
import com.mivazo.home.framework.WrapContentLinearLayoutManager
import com.mivazo.home.framework.request.GetReviewSuccessListRequest
import com.mivazo.home.framework.request.StartTakingOrderRequest
import com.mivazo.home.framework.viewmodel.AuthenticationViewModel
import com.mivazo.home.main.adapter.AuthItemAdapter
import com.mivazo.home.utils.AnalyticsTracker
import com.qualerel.car.im.InstantMessagingSdk
import push.PushManager
import util2.DebounceUtil
import util2.StatusBarHelper
import message.MessageHelper
import prefs.SpHelper
import router.RouterNavigator
import app.track.Tracker
import state.Result2

/**
 * 账号-车主认证
 */
class AuthenticationActivity : AppCompatActivity(), View.OnClickListener {

    private val viewModel: AuthenticationViewModel by viewModels()
    /**
     * Looked up lazily on first access, which happens only after setContentView in onCreate, so
     * the layout is already inflated.
     */
    private val btnStartAcceptOrder: Button by bindView(R.id.btn_start_accept_order)
    private val rvAuthentication: RecyclerView by bindView(R.id.rv_authentication)

    private lateinit var adapter: AuthItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.authentication_layout)

        initToolbar()
        initStatusBar()
        initClickListener()
        initRecyclerView()
        // Must run before the observers below, because their callbacks write into the lateinit
        // adapter.
        initAdapter()

        fetchReviewSuccessList()
        observeAuthenticationInfo()
        observeStartTakingOrder()
    }

    override fun onResume() {
        super.onResume()
        Tracker.getInstance(this).trackPageSimple("AuthenticationActivity")
    }

    /**
     * 初始化适配器
     */
    private fun initAdapter() {
        // Starts empty; rows arrive only through appendData when the review list loads.
        adapter = AuthItemAdapter(this, mutableListOf())
        rvAuthentication.adapter = adapter
    }

    private fun initClickListener(){
        btnStartAcceptOrder.setOnClickListener(this)
    }

    private fun initStatusBar() {
        StatusBarHelper.setLightStatusBar(this, true)
        // 设置状态栏颜色
        StatusBarHelper.setStatusBarColor(this,getColor(R.color.white))
    }

    /**
     * 埋点上报
     */
    private fun logEvent(eventName: String) {
        // When getInstance returns null, the event is silently dropped.
        AnalyticsTracker.getInstance()?.trackEvent(
            this,
            eventName,
            "认证结果-认证成功",
            "{}"
        )
    }

    private fun fetchReviewSuccessList(){
        viewModel.loadReviewSuccessList(GetReviewSuccessListRequest())
    }

    private fun observeAuthenticationInfo() {
        viewModel.reviewSuccessListLiveData.observe(this) {
            if (it is Result2.Success) {
                // Rows are appended rather than replaced, so every success emission adds to what
                // is already shown.
                adapter.appendData(it.value.reviewSuccessInfoList)
            } else if (it is Result2.Failure) {
                MessageHelper.showMessage(this, window.decorView, it.message)
            }
        }
    }

    private fun initRecyclerView() {
        rvAuthentication.layoutManager = WrapContentLinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
    }

    /**
     * 初始化toolbar
     */
    private fun initToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar_authentication)
        val tvTitle: TextView = findViewById(R.id.tv_authentication_title)

        toolbar.title = ""
        // setSupportActionBar 设置actionbar显示toolbar
        setSupportActionBar(toolbar)
        // 设置actionbar标题
        tvTitle.text = "车主认证"
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btn_start_accept_order -> {
                // A rapid repeated tap returns here, so it sends no request and logs no event.
                if (DebounceUtil.isRapidRepeat()) return
                startTakingOrder()
                logEvent("开始接单-点击")
            }
        }
    }

    private fun startTakingOrder() {
        viewModel.startTakingOrder(StartTakingOrderRequest())
    }

    private fun observeStartTakingOrder() {
        viewModel.startTakingOrderLiveData.observe(this) {
            if (it is Result2.Success) {
                // Read from preferences under driver_tel; IM login below receives it even when it
                // is empty.
                val phoneNumber = SpHelper.getInstance().getString("driver_tel")
                trackDriverEvent(phoneNumber)

                InstantMessagingSdk.appLoginProcess(this, phoneNumber)//登陆IM
                // 进入首页
                RouterNavigator.build("home", "page")
                    .navigate(this)
                // Called after navigation so that this screen is removed and back does not return
                // to it.
                finish()
            } else if (it is Result2.Failure) {
                MessageHelper.showMessage(this, window.decorView, it.message)
            }
        }
    }

    private fun trackDriverEvent(phoneNumber: String) {
        // An empty number sets no alias, while a stored number N gives the alias mt_driver_N.
        if (phoneNumber.isEmpty()) {
            return
        }
        PushManager.getInstance().setAlias("mt_driver_" + phoneNumber)
    }

    /**
     * Returns a Lazy so fields can delegate with by, which defers findViewById until the first
     * read.
     */
    private fun <T : View> Activity.bindView(@IdRes res: Int): Lazy<T> {
        return kotlin.lazy { findViewById(res) }
    }
}
