package com.qualerel.car.im.bridge;

import com.zentafen.appconfig.AppConfigProvider;
import com.zentafen.appconfig.HostSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds in-app route strings. Web pages are wrapped as a route whose url= parameter carries the
 * encoded page address.
 */
public class RouteConfig {

    public static String ROUTE_RULE = AppConfigProvider.getInstance().getRouteScheme();
    public static String HEAD_URL = ROUTE_RULE + "://web/home?url=";
    public static String DEBUG_URL = "https://ebk.t.company.example/mdriver/web";
    public static String RELEASE_URL = "https://ebk.company.example/mdriver/web";
    /**
     * Chosen once when the class loads. Changing the debug flag later does not switch the domain.
     * The host setting h5Host, where given, points the pages at another host.
     */
    private static final String DOMAIN_NAME = HostSettings.get("h5Host", null) != null ? HostSettings.get("h5Host", null) + "/mdriver/web"
            : AppConfigProvider.getInstance().getDebug() ? DEBUG_URL : RELEASE_URL;

    public static String debugURL() {
        return HEAD_URL + DOMAIN_NAME;
    }

    public static String locationPOI() {
        // Only the path and query are encoded, so they travel as part of the single url= value.
        return HEAD_URL + DOMAIN_NAME + urlEncode("/searchpoi?wvc6=1");
    }

    public static String lookLocationMap(String name, String address, double lat, double lng) {
        // name and address are encoded on their own here. The whole string is encoded together below, so
        // its & and = stay inside the url= value.
        String content = "&name=" + urlEncode(String.valueOf(name)) + "&address=" + urlEncode(String.valueOf(address))
                + "&location=" + lat + "," + lng;
        return HEAD_URL + DOMAIN_NAME + urlEncode("/checkpoi?wvc6=1" + content);
    }

    public static String getNoticeMessageRouter() {
        return ROUTE_RULE + "://notice/message";
    }

    public static String getOrderMessageRouter() {
        return ROUTE_RULE + "://order/message";
    }

    public static String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return url;
        }
    }
}
