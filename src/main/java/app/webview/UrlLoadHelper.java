package app.webview;

import com.qualerel.webview.WebView;

public final class UrlLoadHelper {
    private UrlLoadHelper() {
    }

    /** Before each load: the cache mode that fits the network of the moment. */
    public static void beforeLoad(WebView webView, String url) {
        WebSettingsHelper.applyCacheMode(webView.getSettings(), webView.getContext());
    }
}
