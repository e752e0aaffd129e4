package com.mivazo.home.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mivazo.home.R;
import com.mivazo.home.framework.OrderBeanConverter;
import com.mivazo.home.order.fragment.FragmentOrderList;
import com.mivazo.home.push.biz.JPushInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.RouterNavigator;

/** My orders, price detail and the order popup against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OrderListsTest extends OrderScreenTest {

    private static RecyclerView rows(MyOrderActivity screen, int tab) {
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentOrderList && f.requireArguments().getInt("index") == tab && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    private static int count(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void myOrdersPageOnAndFilterByTab() throws Exception {
        for (int i = 0; i < 25; i++) {
            JsonObject done = order("SO3001").deepCopy();
            done.addProperty("orderNo", "SO4" + i);
            backend.state.list("orders").add(done);
        }
        RouterNavigator.build("my", "order").navigate(app);
        MyOrderActivity screen = opened(MyOrderActivity.class);
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(2);
        waitWithClock(() -> count(rows(screen, 2)) == 21); // 20 finished orders and the footer
        RecyclerView finished = rows(screen, 2);
        finished.scrollToPosition(20);
        waitWithClock(() -> count(finished) == 27); // and the other 6 of the 26

        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(3);
        waitWithClock(() -> count(rows(screen, 3)) == 2);
        RecyclerView cancelled = rows(screen, 3);
        waitWithClock(() -> cancelled.getChildCount() > 0);
        assertEquals("已取消", ((TextView) cancelled.getChildAt(0).findViewById(R.id.tv_order_status_item_road_card)).getText().toString());
        assertEquals(21, count(rows(screen, 0))); // the first page of all 29
        assertEquals(3, count(rows(screen, 1))); // the two to depart
    }

    @Test
    public void priceDetailShowsTheServersLines() throws Exception {
        Bundle extras = new Bundle();
        extras.putString("orderNo", "SO1001");
        RouterNavigator.build("price", "detail").with(extras).navigate(app);
        PriceDetailActivity screen = opened(PriceDetailActivity.class);
        RecyclerView lines = screen.findViewById(R.id.rv_price_detail);
        waitWithClock(() -> lines.getChildCount() == 3);
        assertEquals("120.0", text(screen, R.id.tv_price_total));
        TextView discount = lines.getChildAt(2).findViewById(R.id.tv_item_price);
        assertEquals("-8.00元", discount.getText().toString());
        assertEquals(Color.parseColor("#FF6151"), discount.getCurrentTextColor());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_tail_layout).getVisibility());
    }

    @Test
    public void theOrderPopupSendsAReminderChoiceAndGrabs() throws Exception {
        JPushInfo push = new Gson().fromJson("{type:1,title:'新订单',voiceBroadcast:'苏州到无锡的订单',autoCloseTime:15,"
                + "orderInfo:{orderNo:'SO1002',realOrderNo:'SO1002',orderType:2,startCity:'苏州市',endCity:'无锡市',"
                + "startingAddress:'金鸡湖大道88号',endingAddress:'无锡火车站',driverSettlementPrice:150,orderDistance:45.2}}", JPushInfo.class);
        BroadCastActivity popup = show(BroadCastActivity.class, new Intent(app, BroadCastActivity.class)
                .putExtra("order", OrderBeanConverter.convertPushInfo(push)));
        assertEquals("抢单(15s)", text(popup, R.id.btn_rob_broadcast_window));
        RecyclerView chips = popup.findViewById(R.id.rv_not_remind);
        waitWithClock(() -> chips.getChildCount() == 3);

        tap(chips, chips.getChildAt(1));
        waitWithClock(() -> backend.state.find("drivers", "driverId", "10001").has("reminder"));
        assertEquals(2, backend.state.find("drivers", "driverId", "10001").getAsJsonObject("reminder").get("reminderType").getAsInt());

        click(popup, R.id.btn_rob_broadcast_window);
        assertTrue(popup.isFinishing());
        OrderDetailsActivity detail = opened(OrderDetailsActivity.class);
        waitWithClock(() -> detail.findViewById(R.id.tvRobOrderButton).getVisibility() == View.VISIBLE);
        click(detail, R.id.tvRobOrderButton);
        waitWithClock(() -> status("SO1002") == 1);
        assertEquals("10001", order("SO1002").get("driverId").getAsString());
    }
}
