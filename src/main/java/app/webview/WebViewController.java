/*
 * Configures and drives a WebView using collaborators supplied by WebViewDependencies. initWebView
 * must run before loadUrl or any lifecycle callback, since it builds chromeClient and installs the
 * clients. loadUrl reads markers in the URL together with webConfig flags to set drawing cache,
 * viewport and layer type, applies the URL rules, and then loads the page or evaluates a
 * javascript: string. Each later navigation recomputes the layer type in shouldOverrideUrlLoading.
 * The LifecycleListener forwards activity results to the chrome client and may step back on pause.
 */
package app.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.qualerel.webview.DownloadStartListener;
import com.qualerel.webview.SslErrorHandlerWrapper;
import com.qualerel.webview.SslErrorWrapper;
import com.qualerel.webview.WebResourceErrorInfo;
import com.qualerel.webview.WebResourceRequestInfo;
import com.qualerel.webview.WebResourceResponseInfo;
import com.qualerel.webview.WebSettings;
import com.qualerel.webview.WebView;
import com.qualerel.webview.WebViewClientDelegate;

public class WebViewController implements DownloadStartListener, BaseWebChromeClient.ActivityStarter {
    private Context context;
    private String url;
    private boolean wsqMode;
    private WebView webView;
    private BaseWebChromeClient chromeClient;
    private WebViewCallback webViewCallback;
    private PermissionRequester permissionRequester;
    private UserAgentProvider userAgentProvider;
    /**
     * -1 means no wv_laytype token; updateLayerType maps it to LAYER_TYPE_NONE.
     */
    private int layerType = -1;
    private UrlRules.UrlRuleHandler urlRuleHandler;
    private WebViewConfig webConfig;
    private LifecycleListener lifecycleListener;

    public WebViewController(WebView webView, WebViewDependencies dependencies) {
        // The view's context may not be an Activity, which is why the activity calls below check
        // its type first.
        this.context = webView.getContext();
        this.webView = webView;
        this.webViewCallback = dependencies.webViewClientCallback();
        this.permissionRequester = dependencies.permissionRequester();
        this.userAgentProvider = dependencies.baseInfoProvider();
        this.urlRuleHandler = dependencies.urlParamHandle();
        this.webConfig = dependencies.webconfigProvider();
        // Its callbacks use chromeClient, which stays null until initWebView runs.
        this.lifecycleListener = new ActivityLifecycleHandler();
    }

    private void configureSettings() {
        WebSettings settings = webView.getSettings();
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Pages loaded from file URLs may not read other files or other origins through scripts.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setJavaScriptEnabled(true);
        WebSettingsHelper.applyUserAgent(settings, userAgentProvider);
        WebSettingsHelper.applyDatabaseSettings(settings, context);
        WebSettingsHelper.applyCacheSettings(settings, context);
        // The anonymous subclass forwards progress and title to webViewCallback. Passing this as
        // the ActivityStarter routes the chrome client's activity launches through
        // startActivityForResult below.
        chromeClient = new BaseWebChromeClient(context, permissionRequester, this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                webViewCallback.onProgressChanged(view, newProgress);

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                webViewCallback.onReceivedTitle(view, title);
            }
        };
        chromeClient.setPermissionCallback(new PermissionHelper.Callback() {
            @Override
            public void onResult(boolean hasPermission) {

            }
        });

    }

    private void applyUrlRules() {
        UrlLoadHelper.beforeLoad(webView, url);
        UrlRules.applyUrlRules(url, urlRuleHandler);
    }

    private void bindClients(final WebViewCallback callback) {
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClientDelegate() {
            @Override
            public void onPageFinished(WebView view, String url) {
                callback.jsCallback(view, url);
                callback.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                callback.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // From Android N on, only onReceivedRequestError forwards errors, so each failure
                // reaches the callback through a single overload.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return;
                }
                callback.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public void onReceivedRequestError(WebView view, WebResourceRequestInfo request, WebResourceErrorInfo error) {
                // Failures of subresources such as images or scripts are ignored; only the page
                // itself is reported.
                if (request.isForMainFrame()) {
                    callback.onReceivedError(view, request, error);
                }
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandlerWrapper handler, SslErrorWrapper error) {
                callback.onReceivedSslError(view, handler, error);
            }

            @Override
            public WebResourceResponseInfo shouldInterceptRequest(WebView view, String url) {
                return callback.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation recomputes state from the new URL with -1 as the default, so a
                // link without a wv_laytype token drops the previous page's layer type instead of
                // keeping it.
                wsqMode = UrlRules.isWsqUrl(url);
                layerType = UrlRules.parseLayoutType(url, -1);
                updateLayerType();
                UrlLoadHelper.beforeLoad(view, url);
                return callback.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    private void updateLayerType() {
        // A hardwareType of "1" forces LAYER_TYPE_NONE regardless of the URL. Otherwise the token
        // value is passed as the View layer type, e.g. wv_laytype1 gives LAYER_TYPE_SOFTWARE and
        // wv_laytype2 gives LAYER_TYPE_HARDWARE.
        if (webConfig != null && "1".equals(webConfig.hardwareType())) {
            webView.setLayerType(View.LAYER_TYPE_NONE, null);
        } else {
            if (layerType == -1) {
                webView.setLayerType(View.LAYER_TYPE_NONE, null);
            } else {
                webView.setLayerType(layerType, null);
            }
        }
    }

    public LifecycleListener getLifecycleListener() {
        return lifecycleListener;
    }

    class ActivityLifecycleHandler implements LifecycleListener {
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            chromeClient.handleActivityResult(context, requestCode, resultCode, data);
        }

        @Override
        public void onPause() {
            String url = webView.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }

            // For pages under these paths, or pages carrying backPressRule, leaving the foreground
            // steps back in the WebView history. On the first page it performs the activity's back
            // action instead.
            if (url.contains("http://m.travel.example/client/rd/")||
                url.contains("http://m.travel.example/client/ptu/")||
                url.contains("http://m.travel.example/client/usr/")||
                url.contains(UrlRules.backPressRule)) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    if (context instanceof Activity) {
                        ((Activity) context).onBackPressed();
                    }
                }
            }
        }

        @Override
        public void onDestroy() {

        }
    }

    public void initWebView() {
        configureSettings();
        webView.setDownloadListener(this);
        bindClients(webViewCallback);
    }


    /**
     * 开始加载H5页面
     */
    public void loadUrl(String u) {
        if (TextUtils.isEmpty(u)) {
            return;
        }
        this.url = u;
        // webConfig is dereferenced here without a null check, so the dependencies must supply
        // one.
        if (webConfig.drawingCacheEnabled() || url.contains("wv_cache")) {
            webView.setDrawingCacheEnabled(true);
        }
        wsqMode = webConfig.openHardwareAcceleration() || UrlRules.isWsqUrl(url);
        layerType = UrlRules.parseLayoutType(url, -1);
        // Either a wv_viewport token or the config flag turns on fit-to-screen and zoom.
        if (url.contains("wv_viewport") || webConfig.viewPort()) {
            applyViewportSettings();
        }
        updateLayerType();
        applyUrlRules();
        // The prefix check ignores case, and the rest of the string runs in the current page
        // instead of navigating, e.g. "JavaScript:init()" evaluates "init()". The URL rules above
        // have still seen the whole string.
        if (u.toLowerCase().startsWith("javascript:")) {
            webView.evaluateJavascript(u.substring("javascript:".length()), null);
        } else {
            webView.loadUrl(url);
        }

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Used by the chrome client; with a non-Activity context the request is silently dropped.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The download is passed to whichever app handles ACTION_VIEW for that URI; if none does,
        // startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * Wide viewport plus overview mode fits the page to the screen width. Pinch zoom works while
     * the on-screen zoom buttons stay hidden.
     */
    protected void applyViewportSettings() {
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
    }
}
