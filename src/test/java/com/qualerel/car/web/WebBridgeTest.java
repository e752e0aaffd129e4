package com.qualerel.car.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualerel.net.RealHeaders;
import com.qualerel.netframe.chain.ChainContext;
import com.qualerel.netframe.entity.ClientInfo;
import com.qualerel.simplebridge.generated.Tcntvutil;
import com.qualerel.simplebridge.generated.Tcntvweb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.net.URLEncoder;

import bridge.BridgeDispatcher;
import prefs.SpHelper;
import testsupport.BackendTest;

/** A page's bridge calls, made as the page makes them, and the answers the page gets through ntvCB. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest extends BackendTest {

    private Application app;

    @Before
    public void connect() {
        app = RuntimeEnvironment.getApplication();
        ChainContext.init(app);
        ChainContext.setStringProvider(action -> backend.baseUrl() + "/" + action);
        ChainContext.setHeaderProvider(action -> new RealHeaders().addHeader("token", SpHelper.getInstance().get("token")));
        ChainContext.setClientInfo(new ClientInfo(), backend.publicKey());
        backend.state.find("drivers", "driverId", "10001").addProperty("token", "T-10001");
        SpHelper.getInstance().putString("token", "T-10001");
        SpHelper.getInstance().putString("driver_id", "10001");
    }

    private WebViewActivity open(Intent intent) {
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    private WebViewActivity open(String page) {
        return open(new Intent(app, WebViewActivity.class).putExtra("url", backend.baseUrl() + "/mdriver/web/" + page));
    }

    private static android.webkit.WebView webView(WebViewActivity activity) {
        return (android.webkit.WebView) ((ViewGroup) activity.findViewById(R.id.web)).getChildAt(0);
    }

    private static Tcntvutil util(WebViewActivity activity) {
        return (Tcntvutil) shadowOf(webView(activity)).getJavascriptInterface("_tc_ntv_util");
    }

    private static Tcntvweb web(WebViewActivity activity) {
        return (Tcntvweb) shadowOf(webView(activity)).getJavascriptInterface("_tc_ntv_web");
    }

    private static String call(String tag, String param) {
        return "{\"CBPluginName\":\"plugin\",\"CBTagName\":\"" + tag + "\",\"param\":{\"tagname\":\"" + tag + "-t\"," + param + "}}";
    }

    /** The last window._tc_bridge_public.ntvCB(..) the app ran in the page, decoded; null if none. */
    private static JsonObject lastCallback(WebViewActivity activity) throws Exception {
        String js = shadowOf(webView(activity)).getLastEvaluatedJavascript();
        if (js == null || !js.contains("ntvCB(\"")) {
            return null;
        }
        String encoded = js.substring(js.lastIndexOf("ntvCB(\"") + 7, js.lastIndexOf("\")"));
        return JsonParser.parseString(URLDecoder.decode(encoded, "UTF-8")).getAsJsonObject();
    }

    private static JsonObject answerTo(WebViewActivity activity, String tag) throws Exception {
        waitFor(() -> lastCallback(activity) != null && tag.equals(lastCallback(activity).get("tagname").getAsString()));
        JsonObject cb = lastCallback(activity);
        assertEquals("plugin", cb.get("pluginname").getAsString());
        assertEquals(tag + "-t", cb.getAsJsonObject("param").get("tagname").getAsString());
        return JsonParser.parseString(cb.getAsJsonObject("param").get("CBData").getAsString()).getAsJsonObject();
    }

    @Test
    public void getDataAnswersWithTheBackendsReply() throws Exception {
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", "TC2024A1");
        order.addProperty("orderStatus", 4);
        order.addProperty("driverId", "10001");
        backend.state.list("orders").add(order);
        WebViewActivity activity = open("orderSearchList");

        util(activity).get_data(call("search", "\"requrl\":\"carsaasmobile%2Fweb%2FsearchOrder\",\"reqbody\":\"%22keyword%22%3A%22A1%22\""));

        JsonObject reply = answerTo(activity, "search");
        assertEquals("200", reply.get("code").getAsString());
        assertEquals("TC2024A1", reply.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject().get("orderNo").getAsString());
    }

    @Test
    public void getDataErrorReachesThePageAsAHeader() throws Exception {
        backend.tamperReplies = true;
        WebViewActivity activity = open("orderSearchList");

        util(activity).get_data(call("search", "\"requrl\":\"carsaasmobile/web/searchOrder\",\"reqBodyObj\":{\"keyword\":\"A\"}"));

        JsonObject header = answerTo(activity, "search").getAsJsonObject("response").getAsJsonObject("header");
        assertEquals("-41", header.get("rspCode").getAsString());
        assertEquals("55", header.get("rspType").getAsString());
    }

    @Test
    public void cacheSetThenGetRoundTripsBesideTheSessionKeys() throws Exception {
        WebViewActivity activity = open("appruler");

        util(activity).set_webapp_cache(call("set", "\"projectTag\":\"mt-app\",\"setMap\":{\"lastCity\":\"苏州\"}"));
        assertEquals("1", answerTo(activity, "set").get("status").getAsString());
        util(activity).get_webapp_cache(call("get", "\"projectTag\":\"mt-app\",\"keys\":[\"lastCity\",\"driverId\",\"none\"]"));

        JsonObject caches = answerTo(activity, "get").getAsJsonObject("caches");
        assertEquals("苏州", caches.get("lastCity").getAsString());
        assertEquals("10001", caches.get("driverId").getAsString());
        assertTrue(!caches.has("none") || caches.get("none").isJsonNull());
    }

    @Test
    public void unknownMethodIsIgnored() throws Exception {
        WebViewActivity activity = open("appruler");
        Field caller = Tcntvutil.class.getDeclaredField("caller");
        caller.setAccessible(true);

        ((BridgeDispatcher) caller.get(util(activity))).handleBridgeCall("_tc_ntv_util", "no_such_method", call("x", "\"a\":1"));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        JsonObject last = lastCallback(activity);
        assertTrue(last == null || !"x".equals(last.get("tagname").getAsString()));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void closeFinishesThePage() throws Exception {
        WebViewActivity activity = open("appruler");

        web(activity).close(call("close", "\"a\":1"));

        waitFor(activity::isFinishing);
    }

    @Test
    public void childPagesDataCallbackReachesTheOpenersCallback() throws Exception {
        WebViewActivity opener = open("orderSearchList");
        web(opener).open_newurl(call("open", "\"jumpUrl\":\"" + backend.baseUrl() + "/mdriver/web/searchpoi?tcwvcnew=1\""));
        waitFor(() -> shadowOf(opener).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(backend.baseUrl() + "/mdriver/web/searchpoi?tcwvcopen=1", started.intent.getStringExtra("url"));

        WebViewActivity child = open(started.intent);
        assertEquals(started.intent.getStringExtra("url"), shadowOf(webView(child)).getLastLoadedUrl());
        web(child).data_callback("{\"CBPluginName\":\"other\",\"CBTagName\":\"dc\",\"param\":{\"tagname\":\"dc-t\",\"result\":\"{\\\"name\\\":\\\"苏州站\\\"}\"}}");
        waitFor(child::isFinishing);
        assertEquals(110, shadowOf(child).getResultCode());
        shadowOf(opener).receiveResult(started.intent, 110, shadowOf(child).getResultIntent());

        JsonObject reply = answerTo(opener, "open");
        assertEquals("{\"name\":\"苏州站\"}", reply.get("result").getAsString());
        assertNull(reply.get("reqTagname"));
        assertNotNull(child);
    }

    @Test
    public void ruleUrlOpensTheRouteAndHandsItsResultToThePage() throws Exception {
        WebViewActivity activity = open("safeCenter");
        String route = "tmtclient://web/home?url=" + URLEncoder.encode(backend.baseUrl() + "/mdriver/web/selectCity", "UTF-8");

        web(activity).open_rule_url(call("rule", "\"url\":\"" + route + "\""));
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("cityName", "苏州市"));

        assertEquals("苏州市", answerTo(activity, "rule").get("cityName").getAsString());
    }

    @Test
    public void safeProtectSwitchesScreenCaptureAndCallTelDials() throws Exception {
        WebViewActivity activity = open("safeCenter");

        util(activity).safe_protect(call("protect", "\"isProtect\":\"0\""));
        assertEquals("0", answerTo(activity, "protect").get("code").getAsString());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        util(activity).safe_protect(call("bad", "\"isProtect\":\"7\""));
        assertEquals("1", answerTo(activity, "bad").get("code").getAsString());
        util(activity).safe_protect(call("open", "\"isProtect\":\"1\""));
        answerTo(activity, "open");
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);

        util(activity).call_tel(call("tel", "\"phone\":\"4000000000\""));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());
    }
}
