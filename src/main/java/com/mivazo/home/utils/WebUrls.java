/*
 * Builds in-app route URLs that wrap an encoded web page path inside a route-scheme home link,
 * plus a tracing query string. Static fields are initialized in textual order at class load, so
 * routeScheme must precede homeUrlPrefix and both base URLs must precede baseUrl.
 */
package com.mivazo.home.utils;

import com.zentafen.appconfig.AppConfigProvider;
import com.zentafen.appconfig.HostSettings;
import com.zentafen.kpitree.IndicatorsHelper;
import com.zentafen.kpitree.TraceIdProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * web url
 */
public class WebUrls {

    public static String routeScheme = AppConfigProvider.getInstance().getRouteScheme();

    public static String homeUrlPrefix = routeScheme + "://web/home?url=";

    public static String testBaseUrl = HostSettings.get("h5Host", "https://test.mobility.example") + "/mdriver/web";

    public static String prodBaseUrl = HostSettings.get("h5Host", "https://mobility.example") + "/mdriver/web";

    /**
     * The debug flag, read once at class load, picks the test base URL, otherwise the production
     * one.
     */
    private static final String baseUrl = AppConfigProvider.getInstance().getDebug() ? testBaseUrl : prodBaseUrl;

    public static String getTrackingQuery() {
        String traceId = TraceIdProvider.INSTANCE.getTraceId();
        String spanId = IndicatorsHelper.Companion.getLazyInstance().getSpanId();
        return "tid=" + traceId + "&pid=" + spanId;
    }

    public static String orderSearchUrl(String query) {
        // Only the page path is encoded, not the prefix or the base URL. For example, a query of
        // "?a=1" becomes the encoded form of "/orderSearchList?a=1&".
        String path = homeUrlPrefix + baseUrl + encodeUrl("/orderSearchList" + query);
        return path;
    }

    public static String selectCityUrl(String query) {
        String path = homeUrlPrefix + baseUrl + encodeUrl("/selectCity" + query);
        return path;
    }

    public static String encodeUrl(String url) {
        String result = "";
        try {
            // Before encoding, the path always ends with "&" or "?", so the encoded result ends
            // with %26 or %3F.
            if (url.contains("?")) {
                // ? 存在说明有参数
                url += "&";
            } else {
                // 没有参数
                url += "?";
            }
            result = URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this catch does not run in practice; if it
            // did, the result would stay "".
            e.printStackTrace();
        }
        return result;
    }
}
