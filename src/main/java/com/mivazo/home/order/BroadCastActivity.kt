/*
 * Shows one pushed order as a popup: it reads the order from the launch intent, fills the route,
 * price and tag views, plays the voice text and then sets the bottom buttons from the push state.
 * For grab and view-detail pushes, a main-thread Handler counts down once per second from the
 * order's auto-close time and closes the popup when the count reaches zero. The same pushes also
 * load a row of reminder options, and tapping one submits the choice through the shared
 * OrderViewModel. Every exit path cancels pending countdown messages before or while the activity
 * finishes.
 */
package com.mivazo.home.order

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.viewModels
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.mivazo.home.R
import com.mivazo.home.entity.order.OrderTagInfo
import com.mivazo.home.framework.CommonOrderBean
import com.mivazo.home.framework.request.ChooseRemindRequest
import com.mivazo.home.framework.request.RemindRequest
import com.mivazo.home.framework.response.RemindResponse
import com.mivazo.home.framework.viewmodel.OrderViewModel
import com.mivazo.home.main.adapter.ItemTagAdapter
import com.mivazo.home.push.biz.ItemRemindAdapter
import com.mivazo.home.router.OrderDetailRouter
import com.mivazo.home.utils.AnalyticsTracker
import com.mivazo.home.utils.PriceFormatter
import com.mivazo.home.utils.SpanTextUtils
import com.mivazo.home.utils.findChildView
import com.mivazo.home.utils.addItemClickListener
import com.mivazo.home.utils.getRectInParent

import pushstate.PushState
import pushstate.PushTypeResolver

import prefs.SpHelper
import message.MessageHelper
import router.RouterNavigator
import voice.VoiceBroadcaster

import org.json.JSONObject

import state.Result2

/**
 * 全局抢单播报弹窗
 */
@SuppressLint("SetTextI18n")
class BroadCastActivity : AppCompatActivity() {
    //出发时间段及全程距离
    private val tvStartTime: TextView by bindView(R.id.tv_start_time_item_road_card)
    //起点城市·区县
    private val tvStartPosition: TextView by bindView(R.id.tv_start_position_item_road_card)
    //起点地址及司机到起点的距离
    private val tvStartDetailPosition: TextView by bindView(R.id.tv_start_detail_position_item_road_card)
    //终点城市·区县
    private val tvEndPosition: TextView by bindView(R.id.tv_end_position_item_road_card)
    //终点地址
    private val tvEndDetailPosition: TextView by bindView(R.id.tv_end_detail_position_item_road_card)
    //价格
    private val tvRoutePrice: TextView by bindView(R.id.tv_route_price_item_road_card)
    //价格 第二部分
    private val tvRoutePrice2: TextView by bindView(R.id.tv_route_price_item_road_card2)
    //标签
    private val rvTag: RecyclerView by bindView(R.id.rv_tag_item_road_card)
    //关闭播报页面
    private val ivClose: ImageView by bindView(R.id.iv_close_broadcast_window)
    //抢单按钮
    private val btnRob: Button by bindView(R.id.btn_rob_broadcast_window)
    //播报标题
    private val tvTitle: TextView by bindView(R.id.tv_title_broadcast_window)
    //抢单提醒
    private val rvNotRemind: RecyclerView by bindView(R.id.rv_not_remind)
    //订单取消时的遮罩层
    private val llOrderCancel: LinearLayout by bindView(R.id.ll_order_cancel)
    //去看看 跳订单详情
    private val btnOrderCancelGotoDetail: Button by bindView(R.id.btn_order_cancel_goto_detail)
    //寻找其他乘客 跳首页
    private val btnOrderCancelSearchOther: Button by bindView(R.id.btn_order_cancel_search_other)

    /**
     * Always hidden in bindOrderInfo; it is bound here only so it can be hidden.
     */
    private val btnPay: Button by bindView(R.id.btn_pay_item_road_card)

    /**
     * Shared by the reminder list fetch and the reminder choice submit, and both observe its
     * LiveData with this activity as owner.
     */
    private val viewModel: OrderViewModel by viewModels()
    
    /**
     * Assigned only in onCreate after a valid intent extra is found, so click handlers and
     * openOrderDetail must not run before that.
     */
    private lateinit var mOrderBean: CommonOrderBean
    //当前播报的订单类型
    private var pushType = 1
    //自动关闭倒计时,15s
    private var remainingSeconds = 15
    /**
     * Used as both the Handler message code and the label of the tick; scheduleTick's delay is a
     * separate literal 1000 ms.
     */
    private val tickIntervalMs = 1000

    /**
     * Opens the detail page with the fixed arguments 0 and 1 and comeFromBroadcastRob false,
     * unlike the grab path in handleRobClick, which passes 1, realOrderNo and true.
     */
    private fun openOrderDetail() {
        OrderDetailRouter.openOrderDetail(
            mOrderBean.orderNo,
            mOrderBean.orderType,
            0, this, 1, comeFromBroadcastRob = false
        )
    }

    private fun openHomeOrderList() {
        // The home route receives index "1" as a string, not an Int.
        val bundle = Bundle().apply {
            putString("index", "1")
        }
        RouterNavigator.to("home", "page")
            .withBundle(bundle).start(this)
    }

    /**
     * Success fills the reminder row and Failure shows its code and message; any other Result2
     * case is ignored.
     */
    private fun handleRemindList(result: Result2<RemindResponse>) {
        if(result is Result2.Success) {
            updateRemindUI(result.value.reminderInfoList)
        } else if (result is Result2.Failure) {
            showToast("提醒列表失败! ${result.code} ${result.message}")
        }
    }

    /**
     * 根据选择的提醒项构造请求参数并提交，结果以提示信息展示
     */
    private fun sendRemindRequest(bean: RemindResponse.RemindBean) {

        // Copies the chosen item's four fields into a new request, so each tap builds a fresh
        // request object.
        val request = ChooseRemindRequest().apply {
            this.showCopy = bean.showCopy
            this.duration = bean.duration
            this.reminderType = bean.reminderType
            this.timeUnitType = bean.timeUnitType
        }
        viewModel.setChooseRemindRequest(request)
        // Observing with this activity as owner stops delivery once the activity is destroyed.
        // The previous tap's observer goes first, so each choice is answered once.
        viewModel.chooseRemindResponse.removeObservers(this)
        viewModel.chooseRemindResponse.observe(this) {
            if (it is Result2.Success) {
                showToast("${bean.showCopy},设置成功!")
            } else if (it is Result2.Failure) {
                showToast("设置失败! ${it.code} ${it.message}")
            }
        }
    }

    /**
     * Bound to the main looper so the button text can be changed directly in handleMessage.
     */
    private val countdownHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Only messages whose what equals tickIntervalMs (1000) drive the countdown; any other
            // code is ignored.
            when (msg.what) {
                tickIntervalMs -> {
                    // Example with autoCloseTime 3: the label starts at 3s, ticks show 2s, 1s and
                    // 0s, and the fourth tick finds 0 and closes, about four seconds after start.
                    if (remainingSeconds > 0) {
                        remainingSeconds--
                        if(PushTypeResolver.isGrab(pushType)) {
                            btnRob.text = "抢单(${remainingSeconds}s)"
                            scheduleTick()
                        } else if(PushTypeResolver.isViewDetail(pushType)) {
                            btnRob.text = "查看详情(${remainingSeconds}s)"
                            scheduleTick()
                        }
                    } else {
                        closePopup()
                    }
                }
            }
        }
    }

    private fun cancelCountdown() {
        // A null token removes every pending message and callback on this handler, so no later
        // tick can fire.
        countdownHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Every close path except the grab button goes through here, so only those paths log the
     * "关闭弹窗" event.
     */
    private fun closePopup() {
        cancelCountdown()
        reportEvent("关闭弹窗")
        finish()
    }

    /**
     * Lookup is deferred until first access, so no bound view may be read before setContentView
     * runs in onCreate.
     */
    private fun <T : View> Activity.bindView(@IdRes id: Int): Lazy<T> {
        return lazy { findViewById<T>(id) }
    }

    private fun updateRemindUI(list:List<RemindResponse.RemindBean>) {
        // An empty list hides the row and returns before any adapter or listener is attached.
        if(list.isNotEmpty()) {
            rvNotRemind.visibility = View.VISIBLE
        } else {
            rvNotRemind.visibility = View.GONE
            return
        }
        val itemRemindAdapter = ItemRemindAdapter(this,list)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        rvNotRemind.layoutManager = layoutManager
        rvNotRemind.adapter = itemRemindAdapter
        // The callback decides whether the tap landed on the item's content view and then reports
        // and submits that item.
        this.rvNotRemind.addItemClickListener { rv, childViewPosition, x, y ->
            val orderContentId = intArrayOf(R.id.tv_content_item_order_remind)
            val itemRectList = mutableListOf<Rect>()
            var contentChild: View? = null
            // A missing or invisible content view adds an empty Rect; an empty Rect contains no
            // point, so such taps do nothing.
            rv.findChildView(orderContentId[0])?.let {
                contentChild = it
                if (it.visibility == View.VISIBLE) {
                    itemRectList.add(it.getRectInParent(rv))
                } else itemRectList.add(Rect())
            } ?: itemRectList.add(Rect())
            // Starts empty; union of an empty rect with a non-empty one yields the non-empty one.
            val allRect = Rect()
            //遍历 合并所有子item区域的合并，判断点击位置是否在这个区域范围内
            itemRectList.forEach { rect ->
                allRect.union(rect)
            }
            val inChildRect = allRect.takeIf { it.contains(x.toInt(), y.toInt()) }
            if (inChildRect != null && contentChild!=null) {//在子item区域内点击
                // childViewPosition comes from the click helper and indexes the adapter's list
                // directly.
                val item = itemRemindAdapter.items[childViewPosition]
                val showCopy = item.showCopy
                reportEvent(showCopy)
                sendRemindRequest(item)
            }

            //返回false，不拦截事件
            return@addItemClickListener false
        }
    }

    /**
     * 根据订单播报类型，设置页面底部按钮的样式。
     */
    private fun updateButtonsByPushType(bean: CommonOrderBean) {
        // The local pushType shadows the field; the field itself is set in onCreate from the same
        // bean value.
        val pushType = bean.pushOrderType
        // Only labels the first frame; the Handler counts from remainingSeconds, which onCreate
        // sets from this same value before calling here.
        val autoDismissInterval = bean.autoCloseTime
        val state = PushTypeResolver.resolve(pushType)
        when (state) {
            PushState.Grab -> {
                btnRob.text = "抢单(${autoDismissInterval}s)"
                // Starts the first tick one second later; later ticks are rescheduled by the
                // Handler itself.
                scheduleTick()
                rvNotRemind.visibility = View.VISIBLE
                btnRob.visibility = View.VISIBLE
                llOrderCancel.visibility = View.GONE
            }
            PushState.ViewDetail -> {
                btnRob.text = "查看详情(${autoDismissInterval}s)"
                scheduleTick()
                rvNotRemind.visibility = View.VISIBLE
                btnRob.visibility = View.VISIBLE
                llOrderCancel.visibility = View.GONE
            }
            // No countdown is started for this state, so the popup stays until the user closes it
            // or picks an option on the cancel overlay.
            PushState.SearchOther -> {
                btnRob.text = "寻找其他乘客"
                rvNotRemind.visibility = View.GONE
                btnRob.visibility = View.GONE
                llOrderCancel.visibility = View.VISIBLE
            }
            // No tick is scheduled and no visibility changes, so the layout's default button state
            // and label remain.
            PushState.NoAction -> {

            }
            PushState.Unknown -> {

            }
        }
    }

    private fun bindOrderInfo(bean: CommonOrderBean) {
        btnPay.visibility = View.GONE
        // Time range and distance share one TextView with different colours and sizes (20 and 14)
        // for the two parts.
        tvStartTime.text = SpanTextUtils.createSpannable("${bean.startingTime}-${bean.lastStartingTime}", "  全程${bean.distance}km", firstColor = "#282932", secondColor = "#6F7290", firstSize = 20, secondSize = 14)
        tvStartPosition.text = "${bean.startCity}·${bean.startDistrict}"
        tvStartDetailPosition.text = "${bean.startAddress} ${bean.driverToStartDistance}km"
        tvEndPosition.text = "${bean.endCity}·${bean.endDistrict}"
        tvEndDetailPosition.text = bean.endingAddress
        tvTitle.text = bean.pushTitle
        // Amount formatting and the split across the two price TextViews are left to
        // PriceFormatter.
        PriceFormatter.setPriceText(bean.amount, tvRoutePrice, tvRoutePrice2)
    }

    private fun bindTags(bean: CommonOrderBean) {
        // Wraps tags onto new rows, left-aligned, with items stretched to the row height.
        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        // 设置主轴排列方式
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        // 设置项目排列方式
        flexboxLayoutManager.alignItems = AlignItems.STRETCH
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        rvTag.layoutManager = flexboxLayoutManager
        val tags = mutableListOf<OrderTagInfo>()
        val list = bean.orderTagList
        // Copies the order's tag list into a new mutable list, so the adapter does not hold the
        // bean's own list.
        tags.addAll(list)
        rvTag.adapter = ItemTagAdapter(this, tags)
    }

    // 播报语音
    private fun playVoice(bean: CommonOrderBean) {
        VoiceBroadcaster.play(bean.voiceBroadcast)
    }

    /**
     * Must run after mOrderBean is set, because handleRobClick reads it.
     */
    private fun setClickListeners() {
        //关闭播报页面
        ivClose.setOnClickListener { handleCloseClick(it)  }
        btnRob.setOnClickListener {   handleRobClick(it) }
        btnOrderCancelGotoDetail.setOnClickListener { handleDetailClick(it)  }
        btnOrderCancelSearchOther.setOnClickListener { handleSearchOtherClick(it) }
    }

    private fun handleCloseClick(view: View) {
        closePopup()
    }
    /**
     * Re-resolves the state from the bean instead of reading the pushType field.
     */
    private fun handleRobClick(view: View) {
        val pushType = mOrderBean.pushOrderType
        val state = PushTypeResolver.resolve(pushType)
        when (state) {
            PushState.Grab -> {
                // The grab path finishes directly after cancelling the countdown, so it logs
                // "抢单点击" but not the close event.
                OrderDetailRouter.openOrderDetail(mOrderBean.orderNo,mOrderBean.orderType,1,this,1,mOrderBean.realOrderNo,true)
                reportEvent("抢单点击")
                cancelCountdown()
                finish()
            }
            PushState.ViewDetail -> {
                // Navigation is started before finish, so the new page is launched from this
                // activity's context.
                openOrderDetail()
                closePopup()
            }
            PushState.SearchOther -> {
                openHomeOrderList()
                closePopup()
            }
            PushState.NoAction -> {

            }
            PushState.Unknown -> {

            }
        }
    }
    private fun handleDetailClick(view: View) {
        openOrderDetail()
        closePopup()
    }
    private fun handleSearchOtherClick(view: View) {
        openHomeOrderList()
        closePopup()
    }
    private fun scheduleTick() {
        // Each call posts one delayed message; calling it twice without cancelling would make the
        // count drop twice per second.
        countdownHandler.sendEmptyMessageDelayed(tickIntervalMs, 1000)
    }

    /**
     * The message is attached to the window's decor view of this activity.
     */
    private fun showToast(message: String) {
        window.decorView.let { view ->
            MessageHelper.show(this, view, message)
        }
    }

    /**
     * Each stored preference defaults to an empty string when absent, and the safe call skips
     * tracking when no tracker instance is returned.
     */
    fun reportEvent(eventName1: String) {
        val driverId = SpHelper.getInstance().getString("driver_id", "")
        val vCode = SpHelper.getInstance().getString("v_code", "")
        val city = SpHelper.getInstance().getString("current_city", "")

        val json = JSONObject().apply {
            put("DriverId", driverId)
            put("ComCode", vCode)
            put("City", city)
        }

        AnalyticsTracker.getInstance()?.trackEvent(
            this,
            eventName1,
            "全局抢单半窗",
            json.toString()
        )
    }

    /**
     * Reminder options are fetched only for pushes that show the reminder row, namely grab and
     * view detail.
     */
    private fun fetchRemindData(bean: CommonOrderBean) {
        val pushType = bean.pushOrderType
        if (PushTypeResolver.isGrab(pushType) || PushTypeResolver.isViewDetail(pushType)) {
            val request = RemindRequest()
            // The request is set before observing, and the observer passes each emitted result to
            // handleRemindList.
            viewModel.setRemindRequest(request)
            viewModel.remindResponse.observe(this) { list ->
                handleRemindList(list)
            }
        }
    }

    override fun onBackPressed() {
        // super finishes the activity; the countdown is cancelled afterwards so no tick reaches
        // closePopup and logs a close event.
        super.onBackPressed()
        cancelCountdown()
    }

    override fun onDestroy() {
        // Cancels before super so a queued tick cannot touch views or call finish on a destroyed
        // activity.
        cancelCountdown()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_broadcast_layout)

        // Uses the typed overload on API 33 and above, and a safe cast below it so an extra of
        // another type becomes null.
        val fixBean = intent?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializableExtra("order", CommonOrderBean::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getSerializableExtra("order") as? CommonOrderBean
            }
        }
        // A missing or unreadable order ends the popup at once, so no view is bound and no
        // countdown starts.
        if(fixBean==null) {
            finish()
            return
        } else {
            mOrderBean = fixBean
            pushType = mOrderBean.pushOrderType
            // Must be set before updateButtonsByPushType, which schedules the first tick that
            // reads this counter.
            remainingSeconds = mOrderBean.autoCloseTime
            playVoice(mOrderBean)
            bindOrderInfo(mOrderBean)
            updateButtonsByPushType(mOrderBean)
            bindTags(mOrderBean)
            setClickListeners()
            fetchRemindData(mOrderBean)
        }

    }




}
