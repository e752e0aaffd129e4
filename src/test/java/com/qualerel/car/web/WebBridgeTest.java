package com.qualerel.car.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.amap.api.navi.AmapRouteActivity;
import com.google.gson.JsonObject;
import com.obdedor.imageselector.ui.EasyPhotosActivity;
import com.google.gson.JsonParser;
import com.qualerel.simplebridge.generated.Tcntvutil;
import com.qualerel.simplebridge.generated.Tcntvweb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Base64;

import javax.imageio.ImageIO;

import app.location.LocationManager;
import app.location.LocationOptions;
import bridge.BridgeDispatcher;
import testsupport.BackendTest;

/** A page's bridge calls, made as the page makes them, and the answers the page gets through ntvCB. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest extends BackendTest {

    private Application app;

    @Before
    public void connect() {
        app = RuntimeEnvironment.getApplication();
        logIn("10001");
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
        assertEquals("open-t", reply.get("reqTagname").getAsString());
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

    private static byte[] jpeg() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    @Test
    public void getImgUrlUploadsThePickedImageAndAnswersItsUrl() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(app.getCacheDir(), "car.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg());
        }
        WebViewActivity activity = open("abnormalList");

        util(activity).get_imgUrl(call("img", "\"type\":\"0\""));
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toPicker = shadowOf(activity).getNextStartedActivityForResult();
        EasyPhotosActivity picker = Robolectric.buildActivity(EasyPhotosActivity.class, toPicker.intent).setup().get();
        ShadowActivity.IntentForResult toGallery = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(toGallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(activity).receiveResult(toPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        JsonObject reply = answerTo(activity, "img");
        assertEquals("1", reply.get("status").getAsString());
        String url = reply.get("url").getAsString();
        assertTrue(url.startsWith(backend.baseUrl() + "/upload/files/"));
        assertEquals(url.substring(url.lastIndexOf('/') + 1), reply.get("name").getAsString());
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, served.getResponseCode());
        assertEquals("image/jpeg", served.getContentType());
        assertTrue(served.getInputStream().readAllBytes().length > 0);
    }

    @Test
    public void saveImageAnswersUnderThePagesTag() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebViewActivity activity = open("safeCenter");
        String image = Base64.getEncoder().encodeToString(jpeg());

        util(activity).save_image_to_photos_album(call("save", "\"imageBase64\":\"data:image/jpeg;base64," + image + "\""));
        // (the gallery insert itself can't decode under Robolectric: the status isn't checked here)
        answerTo(activity, "save");
        assertTrue(new File(app.getExternalCacheDir(), "image.jpg").length() > 0);
        util(activity).save_image_to_photos_album(call("empty", "\"imageBase64\":\"\""));
        assertEquals("2", answerTo(activity, "empty").get("status").getAsString());
    }

    @Test
    public void locationAnswersTheFixAndNavigationOpensTheRouteToThePoint() throws Exception {
        System.setProperty("cardriver.location", "31.2990,120.5853,苏州市");
        try {
            LocationManager.init(app, LocationOptions.create());
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            WebViewActivity activity = open("checkpoi");

            util(activity).web_get_location_info_from_native(call("loc", "\"requestPermission\":\"0\""));
            JsonObject fix = answerTo(activity, "loc");
            assertEquals("0", fix.get("status").getAsString());
            assertEquals(31.2990, fix.getAsJsonObject("body").get("latitude").getAsDouble(), 1e-9);
            assertEquals(120.5853, fix.getAsJsonObject("body").get("longitude").getAsDouble(), 1e-9);

            util(activity).web_start_native_navigation(call("nav", "\"latitude\":\"31.33\",\"longitude\":\"120.61\",\"address\":\"苏州站\""));
            assertEquals("0", answerTo(activity, "nav").get("status").getAsString());
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent route = shadowOf(activity).getNextStartedActivity();
            assertEquals(AmapRouteActivity.class.getName(), route.getComponent().getClassName());
            assertEquals("苏州站", route.getStringExtra(AmapRouteActivity.EXTRA_END_NAME));
            assertEquals(31.33, route.getDoubleArrayExtra(AmapRouteActivity.EXTRA_END)[0], 1e-9);
            assertEquals(31.2990, route.getDoubleArrayExtra(AmapRouteActivity.EXTRA_START)[0], 1e-9);
        } finally {
            System.clearProperty("cardriver.location");
        }
    }

    @Test
    public void trackingCallsReachTheLogHostAndTheCollector() throws Exception {
        WebViewActivity activity = open("abnormalList");

        util(activity).set_category_event(call("e", "\"category\":\"异常订单\",\"action\":\"申诉-点击\",\"optLabel\":\"TC1\""));
        util(activity).set_category_event(call("r", "\"category\":\"banner\",\"eventType\":\"1\",\"desc\":\"异常横幅\""));
        util(activity).set_event(call("p", "\"eventId\":\"ev-9\",\"pagename\":\"abnormalList\""));
        util(activity).set_page(call("pg", "\"pagename\":\"h5-abnormalList\""));
        util(activity).kpi_tree(call("k", "\"contentJson\":\"{\\\"page\\\":\\\"h5-abnormal\\\"}\""));

        waitFor(() -> {
            synchronized (backend.state) {
                return backend.state.find("trackEvents", "act", "申诉-点击") != null
                        && backend.state.find("trackResources", "desc", "异常横幅") != null
                        && backend.state.find("trackEvents", "pn", "abnormalList") != null
                        && backend.state.find("trackPages", "pn", "h5-abnormalList") != null
                        && backend.state.find("kpiRecords", "page", "h5-abnormal") != null;
            }
        });
        assertEquals("异常订单", backend.state.find("trackEvents", "act", "申诉-点击").get("cg").getAsString());
        assertEquals("banner", backend.state.find("trackResources", "desc", "异常横幅").get("rcid").getAsString());
    }

    @Test
    public void pickImageAnswersTheGalleryImageAsBase64AndACancelAsFailure() throws Exception {
        File photo = new File(app.getCacheDir(), "gallery.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(jpeg());
        }
        WebViewActivity activity = open("abnormalList");

        util(activity).pick_image(call("pick", "\"type\":\"1\",\"maxSize\":\"50\""));
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        JsonObject picked = answerTo(activity, "pick");
        assertEquals("1", picked.get("status").getAsString());
        assertTrue(Base64.getDecoder().decode(picked.get("imageBase64").getAsString()).length > 0);

        util(activity).pick_image(call("cancel", "\"type\":\"1\""));
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("0", answerTo(activity, "cancel").get("status").getAsString());
    }

    @Test
    public void fileUrlChecksTheSizeThenUploadsTheFile() throws Exception {
        File file = new File(app.getCacheDir(), "行程单.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[2048]);
        }
        WebViewActivity activity = open("abnormalList");

        util(activity).get_fileUrl(call("big", "\"maxSize\":1024"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        assertEquals("0", answerTo(activity, "big").get("status").getAsString());

        util(activity).get_fileUrl(call("file", "\"maxSize\":4096"));
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        JsonObject uploaded = answerTo(activity, "file");
        assertEquals("1", uploaded.get("status").getAsString());
        assertEquals("行程单.pdf", URLDecoder.decode(uploaded.get("name").getAsString(), "UTF-8"));
        assertEquals(2048, new URL(uploaded.get("url").getAsString()).openStream().readAllBytes().length);
    }
}
