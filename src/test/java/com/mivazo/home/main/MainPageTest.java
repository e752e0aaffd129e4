package com.mivazo.home.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.mivazo.home.R;
import com.mivazo.home.main.adapter.HomeAdapter;
import com.mivazo.home.map.location.LocationService;
import com.mivazo.home.main.fragment.HomeFragment;
import com.mivazo.home.main.fragment.MineFragment;
import com.mivazo.home.widget.PriceTextLayout;
import com.mivazo.home.widget.dialog.ExpirationOfDocumentsDialog;
import com.obterix.flutterboost.FlutterBoostTest;
import com.youth.banner.Banner;
import com.youth.banner.holder.BannerImageHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.location.LocationManager;
import app.location.LocationOptions;
import prefs.SpHelper;
import testsupport.BackendTest;

/** The main page and its home and mine tabs, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainPageTest extends BackendTest {

    private MainPageActivity activity;
    private ActivityController<MainPageActivity> controller;
    private ServiceController<LocationService> service;

    @Before
    public void setUp() {
        logIn("10001");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.setProperty("cardriver.location", "31.2990,120.5853,苏州市");
        LocationManager.init(app, LocationOptions.create());
    }

    @After
    public void tearDown() {
        // Nothing of this test may run on in the next one: the page, and the service's fixes.
        controller.pause().stop().destroy();
        if (service != null) {
            service.destroy();
        }
        System.clearProperty("cardriver.location");
        LocationService.Companion.stop(RuntimeEnvironment.getApplication());
    }

    /** A copy of a seed order of driver 10001 with its own number, status and departure time. */
    private static JsonObject addOrder(String orderNo, int status, Date departure) {
        JsonObject order = backend.state.find("orders", "orderNo", "SO2001").deepCopy();
        order.addProperty("orderNo", orderNo);
        order.addProperty("orderStatus", status);
        order.addProperty("departureStartTime", new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(departure));
        backend.state.list("orders").add(order);
        return order;
    }

    private void open(String index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class).putExtra("index", index);
        controller = Robolectric.buildActivity(MainPageActivity.class, intent).setup();
        activity = controller.get();
    }

    private Fragment tab(Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError(type + " not shown");
    }

    private static String text(View root, int id) {
        View view = root.findViewById(id);
        if (view instanceof PriceTextLayout) {
            ViewGroup group = (ViewGroup) view;
            String fraction = group.getChildAt(1).getVisibility() == View.VISIBLE ? ((TextView) group.getChildAt(1)).getText().toString() : "";
            return ((TextView) group.getChildAt(0)).getText() + fraction;
        }
        return ((TextView) view).getText().toString();
    }

    private int driverServiceFlag() {
        JsonObject driver = backend.state.find("drivers", "driverId", "10001");
        return driver.has("serviceFlag") ? driver.get("serviceFlag").getAsInt() : 0;
    }

    private void confirmStartCarDialog() throws Exception {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog");
        dialog.getDialog().findViewById(R.id.btn_common_bottom_dialog_confirm).performClick();
    }

    @Test
    public void homeShowsTheStatisticsBannerAndOrdersAndPagesOn() throws Exception {
        Date now = new Date();
        addOrder("T-DONE-1", 4, now).addProperty("driverOrderPrice", 100);
        addOrder("T-DONE-2", 4, now).addProperty("driverOrderPrice", 50.5);
        JsonObject payable = addOrder("T-OPEN-PAY", 1, new Date(now.getTime() + 3_600_000L));
        payable.addProperty("offlineOrderSource", 2);
        payable.addProperty("payStatus", 2);
        payable.addProperty("payType", 0);
        for (int i = 0; i < 22; i++) {
            addOrder(String.format("T-OPEN-%02d", i), 1, new Date(now.getTime() + (i + 2) * 3_600_000L));
        }
        int toComplete = 0;
        for (com.google.gson.JsonElement e : backend.state.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("driverId") && o.get("driverId").getAsString().equals("10001")
                    && java.util.Arrays.asList(1, 2, 3, 7).contains(o.get("orderStatus").getAsInt())) {
                toComplete++;
            }
        }
        open("1");
        View home = tab(HomeFragment.class).requireView();
        waitFor(() -> text(home, R.id.tv_today_complete_order_number).equals("2"));
        assertEquals("150.5", text(home, R.id.tv_today_cash_number));

        Banner<?, ?> banner = home.findViewById(R.id.banner);
        waitFor(() -> banner.getAdapter() != null);
        assertEquals(2, banner.getRealCount());
        // Each banner's image comes from the stand-in through Glide, in the placeholder's place.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        waitFor(() -> pages.getChildCount() > 0 && ((BannerImageHolder) pages.getChildViewHolder(pages.getChildAt(0)))
                .imageView.getDrawable() instanceof BitmapDrawable);

        RecyclerView list = home.findViewById(R.id.recyclerView);
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        int total = toComplete;
        waitFor(() -> adapter.getItems().size() == 20);
        assertEquals("待完成订单" + total, text(home, R.id.tv_un_complete_order_counts));
        int payRow = 0;
        while (!adapter.getItems().get(payRow).orderNo.equals("T-OPEN-PAY")) {
            payRow++;
        }

        // The pay button of the first row opens the pay sheet with the order's code from the server.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(payRow);
        tap(list, row.itemView.findViewById(R.id.btn_pay_item_road_card));
        waitFor(() -> backend.requests().contains("carsaasmobile/offlineOrder/getAloneAppletDetailBarCode"));

        // Binding the rows near the end asks for the next page, which is added below.
        list.scrollToPosition(adapter.getItemCount() - 1);
        list.layout(0, 0, 1080, 4000);
        waitFor(() -> adapter.getItems().size() == total);
    }

    @Test
    public void acceptingOrdersWithAFixSendsFlagOneAndStartsTheLocationService() throws Exception {
        open("1");
        View home = tab(HomeFragment.class).requireView();
        waitFor(() -> backend.requests().contains("carsaasmobile/driveraccount/checkDriverStatus"));
        home.findViewById(R.id.btn_float_accept_order).performClick();
        confirmStartCarDialog();
        waitFor(() -> text(home, R.id.btn_float_accept_order).equals("接单中"));
        assertEquals(1, driverServiceFlag());

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LocationService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(LocationService.class, started).create().startCommand(0, 1);
        waitFor(() -> backend.state.list("trackPoints").size() > 0);
        JsonObject point = backend.state.list("trackPoints").get(0).getAsJsonObject();
        assertEquals(31.2990, point.get("latitude").getAsDouble(), 1e-6);
        assertEquals("10001", point.get("driverId").getAsString());
        waitFor(() -> "苏州市".equals(SpHelper.getInstance().getString("current_city", "")));
    }

    @Test
    public void aRefreshKeepsTakingOrdersAndStoppingWithAnOrderDueShowsTheInterval() throws Exception {
        backend.state.find("drivers", "driverId", "10001").addProperty("serviceFlag", 1);
        addOrder("T-SOON", 1, new Date(System.currentTimeMillis() + 20 * 60_000L));
        open("1");
        View home = tab(HomeFragment.class).requireView();
        waitFor(() -> text(home, R.id.btn_float_accept_order).equals("接单中"));

        SwipeRefreshLayout refresh = home.findViewById(R.id.swipeRefreshLayout);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        int before = backend.requests().size();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        waitFor(() -> backend.requests().subList(before, backend.requests().size()).contains("carsaasmobile/statistics/query"));
        Thread.sleep(300);
        waitFor(() -> !refresh.isRefreshing());
        assertFalse(backend.requests().contains("carsaasmobile/driveraccount/driverservice"));
        assertEquals("接单中", text(home, R.id.btn_float_accept_order));

        home.findViewById(R.id.btn_float_accept_order).performClick();
        confirmStartCarDialog();
        waitFor(() -> findText(activity.getWindow().getDecorView(), "分钟内有订单时不能收车") != null);
        assertEquals(1, driverServiceFlag());
    }

    private static TextView findText(View view, String part) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(part)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), part);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void anExpiringDocumentShowsTheDialogAndDontRemindTellsTheServer() throws Exception {
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 86_400_000L));
        backend.state.find("documents", "type", "idCard").addProperty("expireDate", tomorrow);
        open("1");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog") instanceof ExpirationOfDocumentsDialog);
        ExpirationOfDocumentsDialog dialog = (ExpirationOfDocumentsDialog) activity.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog");
        View sheet = dialog.getDialog().getWindow().getDecorView();
        assertTrue(text(sheet, R.id.tv_card_expire_content).startsWith("身份证 即将过期"));
        assertEquals(View.VISIBLE, tab(MineFragment.class).requireView().findViewById(R.id.tv_red_point_expire_tip_mine).getVisibility());

        sheet.findViewById(R.id.tv_card_expire_not_tip).performClick();
        waitFor(() -> backend.state.find("drivers", "driverId", "10001").has("expireStop"));
        waitFor(() -> !dialog.isAdded());
    }

    @Test
    public void mineShowsTheProfileAndTheBroadcastSwitchReachesTheServer() throws Exception {
        open("3");
        View mine = tab(MineFragment.class).requireView();
        waitFor(() -> text(mine, R.id.tvName).equals("张师傅"));
        // The Flutter account channel reads the id card as the mine page stored it from the server.
        assertEquals("110101199001011234", FlutterBoostTest.value("account", "idCard", null));
        assertEquals("苏州市", text(mine, R.id.tvCity));
        assertEquals("1288.5", text(mine, R.id.tvMoney));
        androidx.appcompat.widget.SwitchCompat broadcast = mine.findViewById(R.id.switchBtn);
        assertTrue(broadcast.isChecked());

        broadcast.performClick();
        waitFor(() -> backend.state.find("drivers", "driverId", "10001").get("allowOrderBroadcast").getAsInt() == 0);

        // The city page answers the page that opened it; the main page hands the answer to the tab.
        mine.findViewById(R.id.cityLay).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1001, picker.requestCode);
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("data_callback", "{\"provinceId\":320000,\"cityId\":320100,\"cityName\":\"南京市\"}"));
        assertEquals("南京市", text(mine, R.id.tvCity));
        waitFor(() -> backend.state.find("drivers", "driverId", "10001").getAsJsonObject("departurePlace")
                .get("cityName").getAsString().equals("南京市"));
    }
}
