package com.mivazo.home.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.mivazo.home.R;
import com.mivazo.home.utils.LiveDataEventBus;
import com.mivazo.home.widget.dialog.ChangeInviteCodeDialog;
import com.qualerel.car.im.InstantMessagingSdk;
import com.qualerel.car.web.bridge.WebappCacheTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import args.ActionArgs;
import cn.jpush.android.service.PushHost;
import prefs.SpHelper;
import push.PushManager;
import router.RouterNavigator;
import testsupport.BackendTest;
import testsupport.Routes;

/** Login, register, audit success, logout, login expiry and invite code, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTest {

    private final SpHelper sp = SpHelper.getInstance();

    @Before
    public void connect() {
        agreePrivacy();
        Routes.record();
    }

    /** The logins here log in to IM too; the next test class starts logged out. */
    @After
    public void leaveIm() {
        InstantMessagingSdk.logoutIM();
    }

    private JsonObject driver(String id) {
        return backend.state.find("drivers", "driverId", id);
    }

    /** A stored session for driver 10001, as a login leaves it. */
    private void session() {
        logIn("10001");
        sp.putBoolean("is_login", true);
    }

    private static android.content.Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Phone typed, SMS code asked for; returns the code the stand-in "texted". */
    private String askCode(Activity a, String phone) throws Exception {
        type(a, R.id.editPhone, phone);
        click(a, R.id.tvSend);
        waitFor(() -> backend.state.map("smsCodes").has(phone));
        return backend.state.map("smsCodes").get(phone).getAsString();
    }

    private LoginActivity loginWithCode(String phone, boolean agree) throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.editCode, askCode(a, phone));
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(agree);
        click(a, R.id.tvLogin);
        return a;
    }

    @Test
    public void smsLoginStoresTheSessionAndRoutesByAuditStatus() throws Exception {
        loginWithCode("13800000001", true);
        waitFor(() -> Routes.names().contains("home.page"));
        assertTrue(sp.getBoolean("is_login"));
        assertEquals(driver("10001").get("token").getAsString(), sp.getString("token"));
        assertEquals("10001", sp.getString("driver_id"));
        assertEquals("SUP001", sp.getString("v_code"));
        assertEquals("10001", WebappCacheTools.getInstance(app()).getWebappCache("mt-app", "driverId"));
        waitFor(() -> "mt_driver_13800000001".equals(PushHost.alias(app())));

        driver("10001").addProperty("isFirstStartTakingOrder", true);
        loginWithCode("13800000001", true);
        waitFor(() -> Routes.names().contains("account.auditSuccess"));

        loginWithCode("13800000002", true);
        waitFor(() -> Routes.names().contains("flutter.page"));
        assertEquals("driver_audit", Routes.last("flutter.page").getUri().getParam("route"));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStoresNothing() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        askCode(a, "13800000001");
        type(a, R.id.editCode, "000000x");
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        click(a, R.id.tvLogin);
        waitFor(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sp.getBoolean("is_login"));
        assertEquals("", sp.getString("token"));
    }

    @Test
    public void anUntickedAgreementSendsNoRequest() throws Exception {
        loginWithCode("13800000001", false);
        assertEquals("请先同意隐私协议后再登录！", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.requests().contains("carsaasmobile/smsvalidate/checkvalidatecode"));
    }

    @Test
    public void passwordLoginSendsTheEncryptedPassword() throws Exception {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(a, R.id.tvSwitch);
        type(a, R.id.editPhone, "13800000001");
        type(a, R.id.editPassword, "123456");
        // The eye shows the password on its first tap and hides it again on the second.
        EditText password = a.findViewById(R.id.editPassword);
        click(a, R.id.imgEye);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertTrue(a.findViewById(R.id.imgEye).isSelected());
        click(a, R.id.imgEye);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        click(a, R.id.tvLogin);
        // The stand-in decrypts the password with the app's DES key before it compares it.
        waitFor(() -> sp.getBoolean("is_login"));
        assertTrue(backend.requests().contains("carsaasmobile/driveraccount/login"));
    }

    /** The register screen sent with a new phone's SMS code, the invite code and the agreement ticked. */
    private RegisterActivity register(String inviteCode) throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(a, R.id.editCode, askCode(a, "13900000009"));
        type(a, R.id.editInviteCode, inviteCode);
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(true);
        click(a, R.id.tvRegister);
        return a;
    }

    @Test
    public void registerHandsTheExtrasToDriverEntryAndStoresItsResult() throws Exception {
        RegisterActivity a = register("SUP002");
        waitFor(() -> Routes.names().contains("flutter.page"));
        ActionArgs entry = Routes.last("flutter.page");
        assertEquals("driver_entry", entry.getUri().getParam("route"));
        assertEquals("13900000009", entry.getExtras().getString("mobile"));
        assertEquals("SUP002", entry.getExtras().getString("vcode"));

        Intent result = new Intent().putExtra("data_callback", "{\"securityToken\":\"T9\",\"driverId\":10009,"
                + "\"supplierCd\":\"SUP002\",\"driverName\":\"王师傅\",\"driverTel\":\"13900000009\",\"vcode\":\"SUP002\",\"status\":0}");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        assertEquals("T9", sp.getString("token"));
        assertEquals("10009", sp.getString("driver_id"));
        assertEquals("SUP002", sp.getString("v_code"));
        assertEquals("driver_audit", Routes.last("flutter.page").getUri().getParam("route"));
    }

    @Test
    public void aWrongInviteCodeStopsTheCountdownOfTheResetSendButton() throws Exception {
        RegisterActivity a = register("WRONG");
        waitFor(() -> "邀请码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView send = a.findViewById(R.id.tvSend);
        assertEquals("发送验证码", send.getText().toString());
        assertTrue(send.isEnabled());
    }

    @Test
    public void startTakingOrdersListsTheApprovedItemsAndReachesHome() throws Exception {
        session();
        driver("10001").addProperty("isFirstStartTakingOrder", true);
        AuthenticationActivity a = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_authentication);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("车辆信息认证通过", ((TextView) list.getChildAt(2).findViewById(R.id.tv_auth_content)).getText().toString());
        click(a, R.id.btn_start_accept_order);
        waitFor(() -> Routes.names().contains("home.page"));
        assertFalse(driver("10001").get("isFirstStartTakingOrder").getAsBoolean());
    }

    @Test
    public void logoutClearsTheSessionAndShowsLogin() throws Exception {
        session();
        PushManager.getInstance().setAlias("mt_driver_13800000001");
        RouterNavigator.route("account", "logout").navigate(app());
        waitFor(() -> !sp.getBoolean("is_login") && PushHost.alias(app()) == null);
        assertEquals("", sp.getString("token"));
        assertEquals("", driver("10001").get("token").getAsString());
        waitFor(() -> Routes.names().contains("account.login"));
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLoginExpiredAnswerToAnyRequestLogsOut() throws Exception {
        session();
        sp.putString("token", "expired");
        Robolectric.buildActivity(AuthenticationActivity.class).setup();
        waitFor(() -> Routes.names().contains("account.login"));
        assertFalse(sp.getBoolean("is_login"));
        assertEquals("", sp.getString("driver_id"));
    }

    @Test
    public void aWrongInviteCodeIsShownInTheDialog() throws Exception {
        session();
        driver("10001").addProperty("needInviteCode", true);
        AuthenticationActivity a = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        click(a, R.id.btn_start_accept_order);
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog") != null);
        Fragment dialog = a.getSupportFragmentManager().findFragmentByTag("base_bottom_dialog");
        View view = dialog.requireView();
        ((TextView) view.findViewById(R.id.et_invite_code)).setText("BAD");
        view.findViewById(R.id.tv_invite_code_submit).performClick();
        waitFor(() -> view.findViewById(R.id.tv_invite_code_error).getVisibility() == View.VISIBLE);
        assertTrue(((ChangeInviteCodeDialog) dialog).isVisible());
        assertTrue(driver("10001").get("needInviteCode").getAsBoolean());

        LiveDataEventBus.INSTANCE.<Boolean>getChannel("home_request_data").setStickyValue(false);
        view.findViewById(R.id.tv_no_invite_code).performClick();
        waitFor(() -> Boolean.TRUE.equals(LiveDataEventBus.INSTANCE.<Boolean>getChannel("home_request_data").getStickyValue()));
        assertFalse(driver("10001").get("needInviteCode").getAsBoolean());
    }
}
