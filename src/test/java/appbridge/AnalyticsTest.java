package appbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.mivazo.home.entity.home.AppVersionInfo;
import com.mivazo.home.network.reqbody.VersionCheckReqBody;
import com.mivazo.home.utils.AnalyticsTracker;
import com.obterix.cardriver.network.NetworkController;
import com.obterix.cardriver.wxapi.WXEntryActivity;
import com.zentafen.kpitree.IndicatorsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.track.Tracker;
import testsupport.BackendTest;

/** Track records go encrypted to the log host and KPI records to the collector, as the app sets them up. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends BackendTest {

    private Application app;

    @Before
    public void setUpAsTheAppDoes() {
        app = RuntimeEnvironment.getApplication();
        agreePrivacy();
    }

    /** The first record of the state list whose field has the value, once the backend has it. */
    private static JsonObject record(String list, String field, String value) throws Exception {
        waitFor(() -> {
            synchronized (backend.state) {
                return backend.state.find(list, field, value) != null;
            }
        });
        synchronized (backend.state) {
            return backend.state.find(list, field, value);
        }
    }

    @Test
    public void pageViewsReachTheLogHostDecryptedAndChained() throws Exception {
        Tracker.getInstance(app).trackPageSimple("LoginActivity");
        Tracker.getInstance(app).trackPageSimple("通知消息");
        JsonObject page = record("trackPages", "pn", "通知消息");
        assertEquals("LoginActivity", page.get("opn").getAsString());
        assertEquals("TRACK_APP_KEY_PLACEHOLDER", page.get("ak").getAsString());
        assertEquals(util2.DeviceUtil.getDeviceId(), page.get("did").getAsString());
    }

    @Test
    public void analyticsEventGoesToTheLogHostAndTheCollector() throws Exception {
        Activity screen = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        AnalyticsTracker.Companion.getInstance().trackEvent(screen, "登录-点击", "登录页", "{}");
        JsonObject event = record("trackEvents", "act", "登录-点击");
        assertEquals("示例司机端", event.get("cg").getAsString());
        assertEquals("登录页", event.get("lb").getAsString());
        assertEquals("WXEntryActivity", event.get("pn").getAsString());
        JsonObject kpi = record("kpiRecords", "target", "登录-点击");
        assertEquals("示例司机端", kpi.get("action").getAsString());
        assertEquals("{}", kpi.get("logs").getAsString());
    }

    @Test
    public void resourceRecordKeepsItsIdsApart() throws Exception {
        Tracker.getInstance(app).trackResource("banner", "img", "home", "首页横幅");
        JsonObject resource = record("trackResources", "desc", "首页横幅");
        assertEquals("banner", resource.get("rcid").getAsString());
        assertEquals("home", resource.get("pid").getAsString());
    }

    @Test
    public void openingScreensReportsChainedPageSpans() throws Exception {
        Intent routed = new Intent(app, WXEntryActivity.class)
                .putExtra("urlBridgeProject", "order").putExtra("urlBridgeModule", "detail").putExtra("orderNo", "77");
        ActivityController<WXEntryActivity> first = Robolectric.buildActivity(WXEntryActivity.class, routed).setup();
        JsonObject firstPage = record("kpiRecords", "status", "order-detail");
        assertEquals("2p", firstPage.get("action").getAsString());
        assertEquals("WXEntryActivity", firstPage.get("target").getAsString());
        assertEquals("orderNo=77", firstPage.get("logs").getAsString());

        ActivityController<WXEntryActivity> second = Robolectric.buildActivity(WXEntryActivity.class).setup();
        String firstSpan = firstPage.get("spanId").getAsString();
        assertEquals(firstSpan, record("kpiRecords", "status", "WXEntryActivity").get("pspanId").getAsString());

        second.destroy();
        assertEquals(firstSpan, IndicatorsHelper.Companion.getInstance().getSpanId());
        first.destroy();
    }

    @Test
    public void failedRequestPostsAKpiFailWithItsUrl() throws Exception {
        backend.tamperReplies = true;
        NetworkController.Companion.getInstance().checkVersion(new VersionCheckReqBody("2.5.6", 2560),
                new NetworkController.ResultCallback<AppVersionInfo>() {
                    @Override
                    public void onSuccess(AppVersionInfo value) {
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });

        String url = (backend.baseUrl() + "/carsaasmobile/appVersion/check").replace("/", "-");
        JsonObject failure = record("kpiRecords", "target", url);
        assertEquals("fail", failure.get("status").getAsString());
        assertEquals("req", failure.get("action").getAsString());
        assertTrue(failure.get("logs").getAsString().contains("\"errCode\":\"-41\""));
        assertEquals("mt_log", record("trackEvents", "lb", "接口请求失败").get("act").getAsString());
    }

    @Test
    public void webContentIsCollectedAsItIs() throws Exception {
        IndicatorsHelper.Companion.getLazyInstance().sendContent("{\"page\":\"h5-order\",\"fp\":820}");
        assertEquals(820, record("kpiRecords", "page", "h5-order").get("fp").getAsInt());
    }
}
