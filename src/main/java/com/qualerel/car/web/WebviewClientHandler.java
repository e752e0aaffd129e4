package com.qualerel.car.web;

import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.text.TextUtils;

import com.qualerel.webview.WebResourceResponseInfo;
import com.qualerel.webview.WebView;
import com.zentafen.appconfig.AppConfigProvider;

import router.RouterNavigator;

import java.util.Locale;

import route.RouteContext;

import util2.AppLogger;

public class WebviewClientHandler {
    /**
     * 支持资源类型
     */

    private static final String[] RESOURCETYPE = new String[]{"html", "js", "css", "png", "jpg", "svg", "gif"};

    /**
     * 上个url地址
     */
    private static String prePageUrl = "";

    public static boolean doShouldOverrideUrlLoading(IWebapp webapp, WebView view, String url) {
        // With no webapp nothing is dispatched and false is returned.
        if (webapp == null) {
            return false;
        }
        //检查是否为电话协议
        if (!TextUtils.isEmpty(url) && url.toLowerCase(Locale.getDefault()).startsWith("tel:")) {
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.DIAL");
                intent.setData(Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            } catch (Exception e) {
                AppLogger.warn("wrn 拨号失败", url);
                return true;
            }
        }

        AppLogger.warn("wrn 打开链接", url);

        /*处理mitalTo的协议*/
        if (MailTo.isMailTo(url)) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                view.getContext().startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        } else if (url.startsWith("sms:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                view.getContext().startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        } else if (url.startsWith(AppConfigProvider.getInstance().getRouteScheme())) {
            // URLs starting with the configured route scheme go to the in-app router, given the
            // view's context and the webapp.
            RouterNavigator.route(url).start(RouteContext.of(view.getContext(), webapp));
            return true;
        } else if (!url.startsWith("http") && !url.startsWith("file") && WhiteListTools.bSchemeUrl(url)) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                view.getContext().startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        }
        return false;
    }

    public static void onDestroy() {
        prePageUrl = "";
    }

    public static void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    public static WebResourceResponseInfo shouldInterceptRequest(Context context, WebView view, String url) {
        return null;
    }

    /**
     * The output argument is not used; each call injects the script that sends the innerHTML of
     * the page's first title element to the bridge method showSource.
     */
    public static void jsCallback(WebView view, String output) {
        view.loadUrl(WebappStringHandler.getH5ContentByJsString("showSource", "title", true));
    }

}
