/*
 * Handles push callbacks: onNotificationOpened and onCustomMessage act on a JSON extras payload
 * whose numeric type decides what happens, while onMessageReceived and onEventReceived only log.
 * Both payload handlers first reset the badge. They then drop the message when context or message
 * is null, when a forced update is pending, or when the user is not logged in, reading both flags
 * from SpHelper. The payload is parsed into JPushInfo and turned into a CommonOrderBean. It is
 * then dispatched by type to the broadcast page, LiveDataEventBus channels, toast and speech, or
 * app launch and routing.
 */
package com.mivazo.home.push.biz

import android.content.Context
import android.content.Intent

import cn.jpush.android.api.JPushInterface

import com.obterix.cardriver.StartActivity
import com.mivazo.home.framework.CommonOrderBean
import com.mivazo.home.framework.OrderBeanConverter
import com.mivazo.home.order.BroadCastActivity
import com.mivazo.home.push.event.PushEvent
import com.mivazo.home.push.event.PushMessage
import com.mivazo.home.router.RouteUrlBuilder
import com.mivazo.home.utils.ActivityUtils
import com.mivazo.home.utils.LiveDataEventBus
import com.mivazo.home.utils.SessionState
import com.mivazo.home.utils.showToast
import com.zentafen.appconfig.AppKit

import prefs.SpHelper
import router.RouterNavigator
import push.PushReceiver
import util2.AppLogger
import voice.VoiceBroadcaster
import lifecycle.TopActivityTracker
import json.JsonParser

class JPushMessageReceiver : PushReceiver() {


    /**
     * 通知消息到达回调
     */
    override fun onNotificationOpened(context: Context?, pushMessage: PushMessage?) {
        // 清除角标
        JPushInterface.setBadgeNumber(context, 0)

        // The badge reset above runs before this check, so it happens even when context or message
        // is null.
        if (context == null || pushMessage == null) return
        // The forced-update flag is read from SpHelper on every call and wins over the login check
        // below.
        if (SpHelper.instance.getBoolean("force_update")) {
            AppLogger.log(TAG, "当前为强制更新状态,不处理推送消息")
            return
        }
        if (!SpHelper.instance.getBoolean("is_login")) {
            AppLogger.log(TAG, "当前未登录状态,不处理推送消息")
            return
        }

        AppLogger.log(TAG, "onNotificationMessageArrived---通知消息---> pushMessage:$pushMessage")

        // Null or empty extras skip parsing entirely, so nothing is shown or posted for such a
        // message.
        if ((pushMessage.extras?.isNotEmpty() == true)) {
            try {
                // A parse failure, or any exception in the handling below, lands in the outer
                // catch and is only printed, so a malformed payload is dropped.
                val pushInfo =
                    JsonParser.instance.fromJson(pushMessage.extras, JPushInfo::class.java)

                //创建订单对象
                val order = when (pushInfo.type) {
                    1, 2, 3 -> {
                        OrderBeanConverter.convertPushInfo(pushInfo)
                    }
                    6 -> {
                        CommonOrderBean().apply {
                            voiceBroadcast = pushInfo.voiceBroadcast
                            autoCloseTime = pushInfo.autoCloseTime
                            pushOrderType = pushInfo.type
                            pushTitle = pushInfo.title
                        }
                    }
                    8 -> {
                        CommonOrderBean().apply {
                            voiceBroadcast = pushInfo.voiceBroadcast
                            autoCloseTime = pushInfo.autoCloseTime
                            pushOrderType = pushInfo.type
                            pushTitle = pushInfo.title
                        }
                    }
                    else -> CommonOrderBean()
                }


                when (pushInfo.type) {
                    1,
                    2,
                    3 -> {
                        //订单类

                        //弹窗播单
                        val topActivity = TopActivityTracker.topActivity
                        // The broadcast page opens only while the app is active and the tracked
                        // top activity is alive. Otherwise the page is skipped, but the events
                        // below are still posted.
                        if (TopActivityTracker.isActive && ActivityUtils.isAlive(topActivity)) {
                            //已经有播单页面了，无需重新打开
                            if (topActivity?.javaClass?.simpleName != BroadCastActivity::class.java.simpleName) {
                                val intent =
                                    Intent(context, BroadCastActivity::class.java)
                                // The order travels as an intent extra, so CommonOrderBean has to
                                // be a type that putExtra accepts.
                                intent.putExtra("order", order)
                                topActivity?.startActivity(intent)
                            }
                        } else {
                            AppLogger.log(TAG, "topActivity == null")
                        }

                        //发送当前订单数
                        when (pushInfo.type) {
                            //播报新增订单
                            1 -> {
                                // Type 2 falls through this inner when and posts no event. For
                                // type 1, the posted count is the set's size after adding
                                // realOrderNo, not a separate counter.
                                SessionState.getInstance().stringSet.add(pushInfo.orderInfo.realOrderNo)
                                //校准订单数
                                val size = SessionState.getInstance().stringSet.size
                                LiveDataEventBus.getChannel<Int>("broadcast_order_counts")
                                    .setStickyValue(size)
                            }
                            //播报取消通知
                            3 -> {
                                // A cancellation posts orderNo, while a new order records
                                // realOrderNo, so listeners on the cancel channel receive the
                                // plain order number.
                                LiveDataEventBus.getChannel<String>("broadcast_order_cancel")
                                    .setStickyValue(pushInfo.orderInfo.orderNo)
                                //刷新首页订单状态
                                LiveDataEventBus.getChannel<Boolean>("home_order_list_refresh")
                                    .setStickyValue(true)
                            }
                        }
                    }
                    //播报通知
                    4 -> {
                        // Only the arrival of a notice is signalled; the empty string carries no
                        // content.
                        LiveDataEventBus.getChannel<String>("broadcast_notice_arrive")
                            .setStickyValue("")
                    }
                    //语音安全提示
                    6 -> {
                        // Types 6 and 8 behave the same way: the voice text is logged, shown as a
                        // toast and spoken, and a null voiceBroadcast is passed on as is.
                        AppLogger.log(TAG, "语音安全提示 ${order.voiceBroadcast}")
                        showToast(order.voiceBroadcast)
                        VoiceBroadcaster.speak(order.voiceBroadcast)
                    }
                    //录单支付提示
                    8 -> {
                        AppLogger.log(TAG, "录单支付提示 ${order.voiceBroadcast}")
                        showToast(order.voiceBroadcast)
                        VoiceBroadcaster.speak(order.voiceBroadcast)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 通知消息点击回调
     */
    override fun onCustomMessage(context: Context?, pushMessage: PushMessage?) {
        // 清除角标
        JPushInterface.setBadgeNumber(context, 0)

        // These are the same guards as in onNotificationOpened, in the same order, so the badge is
        // reset here even for a null message.
        if (context == null || pushMessage == null) return

        if (SpHelper.instance.getBoolean("force_update")) {
            AppLogger.log(TAG, "当前为强制更新状态,不处理推送消息")
            return
        }
        if (!SpHelper.instance.getBoolean("is_login")) {
            AppLogger.log(TAG, "当前未登录状态,不处理推送消息")
            return
        }

        AppLogger.log(TAG, "onNotificationMessageClicked---点击通知消息---> pushMessage:$pushMessage")

        // 消息打开
        if ((pushMessage.extras?.isNotEmpty() == true)) {
            try {
                val pushInfo =
                    JsonParser.instance.fromJson(pushMessage.extras, JPushInfo::class.java)
                // Type 7 takes title and desc instead of the voice fields, and types 6 and 8 fall
                // to an empty bean in this callback.
                val order = when (pushInfo.type) {
                    1, 2, 3 -> {
                        OrderBeanConverter.convertPushInfo(pushInfo)
                    }
                    7 -> {
                        CommonOrderBean().apply {
                            pushTitle = pushInfo.title
                            pushDesc = pushInfo.desc
                        }
                    }
                    else -> CommonOrderBean()
                }
                when (pushInfo.type) {
                    //订单类
                    1, 2, 3 -> {
                        val topActivity = TopActivityTracker.topActivity
                        // Order pushes act here only when the app is not active. A live top
                        // activity opens the broadcast page, and otherwise the app is started from
                        // its launch screen. When the app is active, this callback does nothing
                        // for them.
                        if (!TopActivityTracker.isActive) {
                            if (ActivityUtils.isAlive(topActivity)) {
                                try {
                                    // 打开播单
                                    val intent =
                                        Intent(context, BroadCastActivity::class.java)
                                    intent.putExtra("order", order)
                                    topActivity?.startActivity(intent)
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                }
                            } else {
                                try {
                                    // 启动app
                                    val intent =
                                        Intent(context, StartActivity::class.java)
                                    // The callback context may not be an activity, and starting an
                                    // activity from such a context requires
                                    // FLAG_ACTIVITY_NEW_TASK.
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    // No order extra is attached on this path, so only the launch
                                    // screen opens.
                                    context.startActivity(intent)
                                } catch (e: Throwable) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    }
                    4 -> {
                        try {
                            val intent =
                                Intent(context, StartActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            // The jump target rides on the launch intent, and this receiver does
                            // not navigate to it itself.
                            intent.putExtra("jumpUrl", pushInfo.jumpUrl)
                            context.startActivity(intent)
                        } catch (e: Throwable) {
                            e.printStackTrace()
                        }
                    }
                    7 ->
                        try {
                            // Navigation starts from the context returned by AppKit.get() instead
                            // of the callback context. A failure here is swallowed without being
                            // printed.
                            RouterNavigator.navigate(RouteUrlBuilder.updateCredentialsUrl())
                                .start(AppKit.get())
                        } catch (e: Throwable) {
                        }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 自定义消息透传回调
     */
    override fun onMessageReceived(context: Context?, pushMessage: PushMessage?) {
        // 清除角标
        JPushInterface.setBadgeNumber(context, 0)

        if (context == null || pushMessage == null) return
        // Pass-through messages are logged and otherwise ignored, after the same badge reset.
        AppLogger.log(TAG, "onTransmissionMessageArrived---自定义消息透传---> pushMessage:$pushMessage")
    }


    /**
     * 极光注册回调
     * @param context 上下文
     * @param pushEvent 注册对应的事件
     */
    override fun onEventReceived(context: Context?, pushEvent: PushEvent?) {
        // Registration events are only logged; unlike the other callbacks, this one neither resets
        // the badge nor checks its arguments for null.
        AppLogger.log(TAG, "register---注册成功回调---> pushEvent: $pushEvent")
        //这里只是接收事件,不发送广播
    }

    companion object {
        const val TAG = "JPushMessageReceiver"
    }
}
