package com.qualerel.car.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import router.RouterNavigator;

/** The H5 container: opened by its route, it loads the page, shows its title, steps back and routes links. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String PAGE = "http://127.0.0.1:9/mdriver/web/appruler?tid=1";

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent route(String url) throws Exception {
        RouterNavigator.fromUrl("tmtclient://web/home?url=" + URLEncoder.encode(url, "UTF-8")).start(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private WebViewActivity openByRoute(String url) throws Exception {
        return Robolectric.buildActivity(WebViewActivity.class, route(url)).setup().get();
    }

    private static android.webkit.WebView webView(WebViewActivity activity) {
        return (android.webkit.WebView) ((ViewGroup) activity.findViewById(R.id.web)).getChildAt(0);
    }

    private static String title(WebViewActivity activity) {
        return ((TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void routeOpensThePageWithItsTitleAndBackStepsThroughHistory() throws Exception {
        WebViewActivity activity = openByRoute(PAGE);
        android.webkit.WebView web = webView(activity);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(PAGE, shadow.getLastLoadedUrl());
        assertTrue(activity.getSupportActionBar().isShowing());

        shadow.getWebChromeClient().onReceivedTitle(web, "平台规则");
        assertEquals("平台规则", title(activity));
        shadow.getWebChromeClient().onReceivedTitle(web, "appruler.html");
        assertEquals("平台规则", title(activity));
        // the script run after a load hands the page's <title> to "Android".showSource
        Object page = shadow.getJavascriptInterface("Android");
        Method showSource = page.getClass().getMethod("showSource", String.class);
        showSource.setAccessible(true);
        showSource.invoke(page, "规则 &amp; 说明");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("规则 & 说明", title(activity));

        shadow.pushEntryToHistory(PAGE);
        shadow.pushEntryToHistory("http://127.0.0.1:9/mdriver/web/appruler/detail");
        activity.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void immersivePageHidesTheHeader() throws Exception {
        WebViewActivity activity = openByRoute(PAGE + "&wvc6=1");
        assertFalse(activity.getSupportActionBar().isShowing());
    }

    @Test
    public void aScriptUrlRunsAsAScript() throws Exception {
        // the page loads in onPostCreate, before the bar's own scripts run on resume
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, route("javascript:document.title='x'"))
                .create().start().postCreate(null).get();
        assertEquals("document.title='x'", shadowOf(webView(activity)).getLastEvaluatedJavascript());
    }

    @Test
    public void linksOpenRoutesAndTheDialerAndPagesLoadInPlace() throws Exception {
        WebViewActivity activity = openByRoute(PAGE);
        android.webkit.WebView web = webView(activity);
        String next = "http://127.0.0.1:9/mdriver/web/safeCenter";

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "tmtclient://web/home?url=" + URLEncoder.encode(next, "UTF-8")));
        Intent routed = shadowOf(activity).getNextStartedActivity();
        assertEquals(next, routed.getStringExtra("url"));
        assertEquals(PAGE, routed.getStringExtra("sourceUrl"));

        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4000000000"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getData().toString());

        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next));
    }
}
