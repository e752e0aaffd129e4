package com.mivazo.home.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.navi.AmapRouteActivity;
import com.qualerel.car.im.chatroom.ChatRoomActivity;
import com.mivazo.home.R;
import com.mivazo.home.router.OrderDetailRouter;
import com.mivazo.home.utils.LiveDataEventBus;
import com.mivazo.home.widget.dialog.BottomArriveDialog;
import com.mivazo.home.widget.dialog.BottomCallPhoneDialog;
import com.mivazo.home.widget.dialog.BottomConfirmDialog;
import com.mivazo.home.widget.dialog.BottomConfirmDialog2;
import com.mivazo.home.widget.dialog.BottomDialogCancelOrder;
import com.mivazo.home.widget.dialog.BottomDialogNavigate;
import com.mivazo.home.widget.dialog.BottomHintDialog;
import com.mivazo.home.widget.dialog.BottomNoPayHintDialog;
import com.mivazo.home.widget.dialog.PhoneTailHintDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Order detail and the trip flow through the screen, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest extends OrderScreenTest {

    private OrderDetailsActivity open(String orderNo, int queryType) throws Exception {
        OrderDetailRouter.INSTANCE.openOrderDetail(orderNo, 1, queryType, app, 2, orderNo, false);
        OrderDetailsActivity detail = opened(OrderDetailsActivity.class);
        waitWithClock(() -> detail.findViewById(R.id.bottomLay).getVisibility() == View.VISIBLE
                && !text(detail, R.id.tvStartAddress).isEmpty());
        return detail;
    }

    private void awaitButton(OrderDetailsActivity detail, String text) throws Exception {
        waitWithClock(() -> text(detail, R.id.statusBtn).startsWith(text));
    }

    @Test
    public void aPendingOrderIsShownThenGrabbedAndTheListsRefresh() throws Exception {
        LiveDataEventBus.INSTANCE.<Boolean>getChannel("home_order_list_refresh").setStickyValue(false);
        LiveDataEventBus.INSTANCE.<Boolean>getChannel("my_order_list_refresh").setStickyValue(false);
        OrderDetailsActivity detail = open("SO1001", 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tvRobOrderButton).getVisibility());
        assertEquals("苏州市-苏州站北广场 0.0km", text(detail, R.id.tvStartAddress));
        assertEquals(4, ((RecyclerView) detail.findViewById(R.id.rv_un_rob_orderLabelList)).getAdapter().getItemCount());

        click(detail, R.id.tvRobOrderButton);
        awaitButton(detail, "出发去接乘客");
        assertEquals("10001", order("SO1001").get("driverId").getAsString());
        assertEquals(1, status("SO1001"));
        assertEquals("待出发", text(detail, R.id.stateTitle));
        assertEquals(Boolean.TRUE, LiveDataEventBus.INSTANCE.<Boolean>getChannel("home_order_list_refresh").getStickyValue());
        assertEquals(Boolean.TRUE, LiveDataEventBus.INSTANCE.<Boolean>getChannel("my_order_list_refresh").getStickyValue());
        assertEquals("抢单成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCancelBroadcastStillReachesAnOpenOrderAfterAnotherDetailPageCloses() throws Exception {
        open("SO2001", 0);
        OrderDetailRouter.INSTANCE.openOrderDetail("SO1001", 1, 1, app, 2, "SO1001", false);
        waitWithClock(() -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<OrderDetailsActivity> second =
                Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitWithClock(() -> !text(second.get(), R.id.tvStartAddress).isEmpty());
        second.pause().stop().destroy();
        pass(1);
        long loads = served("getorderdetail");

        // As the push receiver passes on a cancelled order.
        LiveDataEventBus.INSTANCE.<String>getChannel("broadcast_order_cancel").setStickyValue("SO2001");
        waitWithClock(() -> served("getorderdetail") > loads);
    }

    @Test
    public void eachStatusButtonAdvancesTheTrip() throws Exception {
        OrderDetailsActivity detail = open("SO2001", 0);
        awaitButton(detail, "出发去接乘客");
        click(detail, R.id.statusBtn);
        awaitButton(detail, "到达上车地点");
        assertEquals(7, status("SO2001"));

        // Arriving is refused while the driver is far from the pickup: the dialog asks instead.
        click(detail, R.id.statusBtn);
        BottomArriveDialog arrive = dialog(detail, BottomArriveDialog.class);
        assertEquals(7, status("SO2001"));
        click(arrive, R.id.tvCancel);
        at(31.4212, 120.6421);
        click(detail, R.id.statusBtn);
        awaitButton(detail, "确认接到「尾号12**」");
        assertEquals(2, status("SO2001"));

        click(detail, R.id.statusBtn);
        click(dialog(detail, BottomHintDialog.class), R.id.gotIt);
        PhoneTailHintDialog tail = dialog(detail, PhoneTailHintDialog.class);
        EditText third = tail.getView().findViewById(R.id.editText3);
        EditText fourth = tail.getView().findViewById(R.id.editText4);
        third.setText("9");
        fourth.setText("9");
        waitWithClock(() -> "手机尾号不正确，请核对".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, status("SO2001"));
        fourth.setText("");
        third.setText("3");
        fourth.setText("4");
        awaitButton(detail, "「尾号12**」已下车");
        assertEquals(3, status("SO2001"));

        click(detail, R.id.statusBtn);
        click(dialog(detail, BottomConfirmDialog.class), R.id.tvConfirm);
        waitWithClock(() -> status("SO2001") == 4);
        waitWithClock(() -> "订单已完成".equals(text(detail, R.id.stateTitle)));
        assertEquals("", prefs.SpHelper.getInstance().getString("upload_travel_path_order_no", "x"));
    }

    @Test
    public void cancelThenAReasonReachesTheServer() throws Exception {
        OrderDetailsActivity detail = open("SO2001", 0);
        click(detail, R.id.ll_cancel_order_layout);
        click(dialog(detail, BottomDialogCancelOrder.class), R.id.btn_common_bottom_dialog_confirm);
        waitWithClock(() -> status("SO2001") == 6);

        CancelReasonActivity reasons = opened(CancelReasonActivity.class);
        RecyclerView groups = reasons.findViewById(R.id.rv_list);
        waitWithClock(() -> groups.getChildCount() == 2);
        assertFalse(reasons.findViewById(R.id.rtv_submit).isEnabled());
        groups.getChildAt(0).findViewById(R.id.expand_lay).performClick();
        waitWithClock(() -> ((RecyclerView) groups.getChildAt(0).findViewById(R.id.rv_reason)).getChildCount() == 2);
        ((RecyclerView) groups.getChildAt(0).findViewById(R.id.rv_reason)).getChildAt(1).performClick();
        assertTrue(reasons.findViewById(R.id.rtv_submit).isEnabled());
        click(reasons, R.id.rtv_submit);
        waitWithClock(reasons::isFinishing);
        assertEquals("PASSENGER_UNREACHABLE", order("SO2001").getAsJsonObject("cancelReason").get("enumCode").getAsString());
    }

    @Test
    public void anUnpaidOrderShowsItsDialogInsteadOfDeparting() throws Exception {
        OrderDetailsActivity detail = open("SO2002", 0);
        click(detail, R.id.statusBtn);
        dialog(detail, BottomNoPayHintDialog.class);
        assertEquals(1, status("SO2002"));
    }

    @Test
    public void payStatusIsPolledEveryTwoSecondsUntilPaid() throws Exception {
        LiveDataEventBus.INSTANCE.<Boolean>getChannel("order_pay_result").setStickyValue(false);
        OrderDetailsActivity detail = open("SO2002", 0);
        waitWithClock(() -> served("getorderpaystatus") == 1);
        pass(2);
        waitWithClock(() -> served("getorderpaystatus") == 2);

        order("SO2002").addProperty("payStatus", 1);
        pass(2);
        waitWithClock(() -> Boolean.TRUE.equals(LiveDataEventBus.INSTANCE.<Boolean>getChannel("order_pay_result").getStickyValue()));
        long polls = served("getorderpaystatus");
        pass(6);
        assertEquals(polls, served("getorderpaystatus"));
        assertNull(shown(detail, BottomNoPayHintDialog.class));
    }

    @Test
    public void chatCallAndNavigateFromTheDetail() throws Exception {
        OrderDetailsActivity detail = open("SO2001", 0);
        // The passenger's unread chat message shows as a badge until the chat is opened.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_msg_unread_counts).getVisibility());
        click(detail, R.id.tvImEnter);
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.tv_msg_unread_counts).getVisibility());
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());

        click(detail, R.id.phoneBtn);
        click(dialog(detail, BottomCallPhoneDialog.class), R.id.btn_call_phone_confirm);
        waitWithClock(() -> ShadowDialog.getLatestDialog() instanceof BottomConfirmDialog2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:17000005678", call.getDataString());

        click(detail, R.id.tvNavigation);
        click(dialog(detail, BottomDialogNavigate.class), R.id.ll_navigate_to_passenger_start);
        waitWithClock(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent navi = shadowOf(app).getNextStartedActivity();
        assertEquals(AmapRouteActivity.class.getName(), navi.getComponent().getClassName());
        assertEquals("苏州北站", navi.getStringExtra(AmapRouteActivity.EXTRA_END_NAME));
    }
}
