package com.mivazo.home.push.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.mivazo.home.framework.CommonOrderBean;
import com.mivazo.home.utils.LiveDataEventBus;
import com.obterix.cardriver.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import cn.jpush.android.service.PushHost;
import prefs.SpHelper;
import testsupport.BackendTest;

/** Pushes as JPush delivers them, handled for a logged-in driver with the app in front. */
@RunWith(RobolectricTestRunner.class)
public class PushHandlerTest extends BackendTest {
    private static final String ORDER = "{type:%d,title:'新订单',voiceBroadcast:'苏州到无锡的订单',autoCloseTime:15,jumpUrl:'%s',"
            + "orderInfo:{orderNo:'SO1002',realOrderNo:'SO1002',orderType:2,startCity:'苏州市',endCity:'无锡市',"
            + "startingAddress:'金鸡湖大道88号',endingAddress:'无锡火车站',driverSettlementPrice:150,orderDistance:45.2}}";

    private final Application app = RuntimeEnvironment.getApplication();
    private Activity front;

    @Before
    public void loggedInWithTheAppInFront() {
        agreePrivacy();
        SpHelper.getInstance().putBoolean("is_login", true);
        front = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String push(int type, String jumpUrl) {
        return String.format(ORDER, type, jumpUrl);
    }

    @Test
    public void aNewOrderPushOpensThePopupWithTheOrder() {
        PushHost.deliverNotification(app, "新订单", "苏州-无锡", push(1, ""));
        shadowOf(Looper.getMainLooper()).idle();
        Intent popup = shadowOf(front).getNextStartedActivity();
        assertEquals("com.mivazo.home.order.BroadCastActivity", popup.getComponent().getClassName());
        assertEquals("SO1002", ((CommonOrderBean) popup.getSerializableExtra("order")).realOrderNo);
        assertEquals(Integer.valueOf(1), LiveDataEventBus.INSTANCE.<Integer>getChannel("broadcast_order_counts").getStickyValue());
    }

    @Test
    public void aCancelledOrderPushRefreshesTheHomeList() {
        PushHost.deliverNotification(app, "订单取消", "乘客已取消", push(3, ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("SO1002", LiveDataEventBus.INSTANCE.<String>getChannel("broadcast_order_cancel").getStickyValue());
        assertEquals(Boolean.TRUE, LiveDataEventBus.INSTANCE.<Boolean>getChannel("home_order_list_refresh").getStickyValue());
    }

    @Test
    public void aClickedNoticeStartsTheAppWhichOpensItsPage() {
        PushHost.openNotification(app, "公告", "新规则", push(4, "https://h5.example/notice/1"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("https://h5.example/notice/1", start.getStringExtra("jumpUrl"));

        StartActivity splash = Robolectric.buildActivity(StartActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent page = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.qualerel.car.web.WebViewActivity", page.getComponent().getClassName());
        assertEquals("https://h5.example/notice/1", page.getStringExtra("url"));
    }

    @Test
    public void nothingIsHandledWhileLoggedOut() {
        SpHelper.getInstance().putBoolean("is_login", false);
        PushHost.deliverNotification(app, "新订单", "苏州-无锡", push(1, ""));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(front).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
