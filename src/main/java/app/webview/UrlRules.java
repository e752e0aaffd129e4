/*
 * Derives WebView display behavior from markers in a page URL, using plain substring checks.
 * parseLayoutType picks a layer type from wv_laytype tokens, applyUrlRules fires UrlRuleHandler
 * callbacks for each rule string found, and isWsqUrl tests for the wsq marker.
 */
package app.webview;

import android.text.TextUtils;

public class UrlRules {
    public static String goBackRule = "wvc1=1";

    public static String hideShareRule = "wvc3=1";

    /**
     * Not checked by applyUrlRules; WebViewController's pause handler looks for it.
     */
    public static String backPressRule = "wvc4=1";

    public static String hideHeaderRule = "wvc6=1";

    public static String showBackCloseRule = "wvc7=1";

    public static String showOnlyCloseRule = "wvc8=1";

    public static String backForCloseRule = "tcwvcclose";

    public interface UrlRuleHandler {
        void ruleGoBack();
        void ruleHideShare();
        void ruleShowBackClose();
        void ruleShowOnlyClose();
        void ruleBackForClose();
        void ruleHideHeader();
        void ruleHideBottom();
        void ruleOther(String url);
    }

    public static int parseLayoutType(String url,int oldLayoutType) {
        if(TextUtils.isEmpty(url)){
            return oldLayoutType;
        }
        int layerType = oldLayoutType;
        // Tokens are tested in the order 0, 1, 2 and the first match wins. With no match,
        // oldLayoutType is returned, e.g. "page?wv_laytype2" gives 2 and "page" with -1 gives -1.
        if (url.contains("wv_laytype0")) {
            layerType = 0;
        } else if (url.contains("wv_laytype1")) {
            layerType = 1;
        } else if (url.contains("wv_laytype2")) {
            layerType = 2;
        }

        return layerType;
    }

    public static void applyUrlRules(String url,UrlRuleHandler urlRuleHandler) {
        if (null == urlRuleHandler) {
            return;
        }

        // ruleOther and ruleHideBottom fire on every call whatever the URL holds; the other
        // callbacks fire only when their string occurs. When a handler is given, url must be
        // non-null.
        urlRuleHandler.ruleOther(url);
        if (url.contains(UrlRules.goBackRule)) {
            urlRuleHandler.ruleGoBack();
        }
        if (url.contains(UrlRules.backForCloseRule)) {
            urlRuleHandler.ruleBackForClose();
        }
        urlRuleHandler.ruleHideBottom();
        if (url.contains(UrlRules.hideShareRule)) {
            urlRuleHandler.ruleHideShare();
        }
        if (url.contains(UrlRules.hideHeaderRule)) {
            urlRuleHandler.ruleHideHeader();
        }
        if (url.contains(UrlRules.showBackCloseRule)) {
            urlRuleHandler.ruleShowBackClose();
        }
        if (url.contains(UrlRules.showOnlyCloseRule)) {
            urlRuleHandler.ruleShowOnlyClose();
        }
    }

    public static boolean isWsqUrl(final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("wsq");
    }
}
