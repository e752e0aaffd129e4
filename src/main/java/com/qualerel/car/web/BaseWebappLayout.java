/*
 * Hosts a web page inside a RelativeLayout and ties it to the JS bridge, a UI progress and error
 * controller, and activity lifecycle forwarding. Construction runs initView, which builds the
 * WebViewLayout and its WebUIController. It then runs initHandler, which builds the
 * WebViewController over that layout's WebView, the BridgeManager, and the LifeCircleHandler that
 * shares the bridge. The layout itself serves as the controller's dependency, config, user-agent,
 * permission and client-callback provider, so WebView events come back into its overrides and fan
 * out to the UI controller and the static WebviewClientHandler. Hosts call loadUrl once, forward
 * onResume, onPause, onActivityResult and onDestroy, and may post messages to the handler.
 */
package com.qualerel.car.web;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import bridge.BridgeManager;
import bridge.WhiteListChecker;

import com.qualerel.simplebridge.base.H5CallContentWrapper;
import com.qualerel.webview.SslErrorHandlerWrapper;
import com.qualerel.webview.SslErrorWrapper;
import com.qualerel.webview.WebResourceErrorInfo;
import com.qualerel.webview.WebResourceRequestInfo;
import com.qualerel.webview.WebResourceResponseInfo;
import com.qualerel.webview.WebView;
import com.zentafen.appconfig.AppConfigProvider;

import util2.AppLogger;

import route.RouteContext;

import router.RouterNavigator;

import webview.PermissionCallback;
import app.webview.PermissionRequester;
import app.webview.UrlRules;
import app.webview.UserAgentProvider;
import app.webview.WebViewCallback;
import app.webview.WebViewConfig;
import app.webview.WebViewController;
import app.webview.WebViewDependencies;

public class BaseWebappLayout extends RelativeLayout implements IWebapp, WebViewDependencies, UserAgentProvider, PermissionRequester, WebViewCallback, WebViewConfig {
    public static final String TAG = "BaseWebappLayout";
    protected Activity activity;
    protected WebViewLayout mWebViewLayout;
    private WebViewClientListener webViewClientListener;
    private IH5CommnicationHandler ih5CommnicationHandler = new IH5CommnicationHandler();

    /**
     * Set on the first accepted loadUrl and never cleared, so a layout loads at most one URL
     * through loadUrl.
     */
    private boolean isSetUrl = false;
    private BridgeManager bridgeManager;
    private CallH5Wrapper callH5Wrapper;
    private LifeCircleHandler lifeCircleHandler;
    private PermissionCallback mPermissionCallback;
    private WebViewController webViewController;
    private String jumpUrl;

    private String mark;

    protected boolean isMatchParent;

    protected ViewGroup containerLayout;
    private WebUIController mUiController;

    private boolean isNavBarHide = false;

    /**
     * initView must run before initHandler because initHandler reads the WebView of
     * mWebViewLayout. Both run from this constructor, so a subclass overriding initView runs
     * before its own field initializers have been applied.
     */
    public BaseWebappLayout(Activity activity, String url, boolean isMatchParent) {
        super(activity);
        this.activity = activity;
        this.isMatchParent = isMatchParent;
        initView();
        initHandler();
    }

    /**
     * Defaults isMatchParent to true.
     */
    public BaseWebappLayout(Activity activity, String url) {
        this(activity, url, true);
    }

    /**
     * Builds the WebView-facing objects in dependency order. The controller configures the WebView
     * first. The bridge is then created on the same WebView, wrapped, given its checker and shared
     * with the lifecycle handler, all before bridgeManager.init() is called.
     */
    private void initHandler() {
        webViewController = new WebViewController(mWebViewLayout.getWebView(), this);
        webViewController.initWebView();
        bridgeManager = new BridgeManager(mWebViewLayout.getWebView());
        callH5Wrapper = new CallH5Wrapper(bridgeManager);
        bridgeManager.setWhiteListChecker(new WhiteListChecker() {
            @Override
            public boolean check(String s, H5CallContentWrapper h5CallContentWrapper) {
                return true;
            }
        });
        lifeCircleHandler = new LifeCircleHandler(this, bridgeManager);
        bridgeManager.init();
        setBridgeImpl();
    }


    private void setBridgeImpl() {
        AppLogger.warn("wrn", "add bridge impls");
    }

    /**
     * Every host lifecycle call below goes through this LifeCircleHandler, which also forwards to
     * the shared bridge.
     */
    public IActivityCallBack getIActivityCallBack() {
        return lifeCircleHandler;
    }

    /**
     * The provider getters return this layout, so the WebViewController calls back into this
     * class's overrides for user agent, client callbacks, config and permissions.
     */
    @Override
    public UserAgentProvider baseInfoProvider() {
        return this;
    }

    @Override
    public WebViewCallback webViewClientCallback() {
        return this;
    }

    @Override
    public WebView getWebView() {
        return mWebViewLayout.getWebView();
    }

    @Override
    public WebViewLayout getWebViewLayout() {
        return mWebViewLayout;
    }

    /**
     * The handler field is initialized before the constructor body runs, so it is already non-null
     * while initView and initHandler execute.
     */
    @Override
    public Handler getWebappMsgHandler() {
        return handler;
    }

    /**
     * 初始化 View
     */
    protected void initView() {

        AppLogger.debug("yjz", "initView base " + jumpUrl);
        mWebViewLayout = new WebViewLayout(activity, null, isMatchParent);
        mWebViewLayout.hideBottomLayout();
        mWebViewLayout.hideBottomContainer();
        mUiController = new WebUIController(mWebViewLayout);
    }

    /**
     * jumpUrl is overwritten even when the URL is rejected, so it always holds the last argument.
     * Empty or null input returns without setting isSetUrl, so a later valid call still loads. For
     * example, loadUrl("") then loadUrl("a") loads a, while loadUrl("a") then loadUrl("b") stores
     * b in jumpUrl but only logs.
     */
    protected void loadUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
        if (TextUtils.isEmpty(this.jumpUrl)) {
            AppLogger.warn("wrn webapp", "jumpUrl can't be null");
            return;
        }
        if (!isSetUrl) {
            isSetUrl = true;
            webViewController.loadUrl(this.jumpUrl);
        } else {
            AppLogger.warn("wrn webapp", "has load url");
        }
    }

    /**
     * The bridge sees the result first, through LifeCircleHandler, and then the controller's
     * lifecycle listener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getIActivityCallBack().onActivityResult(requestCode, resultCode, data);
        webViewController.getLifecycleListener().onActivityResult(requestCode, resultCode, data);
    }

    public void setWebViewClientListener(WebViewClientListener webViewClientListener) {
        this.webViewClientListener = webViewClientListener;
    }

    /**
     * Pending handler messages are removed before the lifecycle handler destroys the WebView, so
     * queued load messages are dropped. The isDestroy check inside handleMessage covers messages
     * that arrive afterwards.
     */
    public void onDestroy() {


        webViewController.getLifecycleListener().onDestroy();
        WebviewClientHandler.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        getIActivityCallBack().onDestroy();
        mUiController.onDestroy();
    }

    /**
     * The external listener, if one is set, is told before the UI controller switches to the
     * finished page.
     */
    @Override
    public void onPageFinished(WebView webView, String url) {

        AppLogger.warn("wrn onPageFinished", url);
        if (webViewClientListener != null) {
            webViewClientListener.onPageFinished(webView, url);
        }
        mUiController.onFinish();
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        mUiController.onStart();
    }

    public void onPause() {
        getIActivityCallBack().onPause();
    }

    /**
     * 设置WebInfoHandler到组件内部
     *
     * @param webInfoHandler
     */
    public void setWebInfoBridgeHandler(WebInfoHandler webInfoHandler) {
        // The handler is stored in the bridge's shared data under WebInfoHandler.KEY, where other
        // bridge code can look it up by that key.
        bridgeManager.putSharedData(WebInfoHandler.KEY, webInfoHandler);
    }

    /**
     * updateBottomView receives true only when progress is exactly 100; for example, 99 gives
     * false.
     */
    @Override
    public void onProgressChanged(WebView view, int progress) {

        mUiController.onProgress(progress);
    }


    /**
     * The numeric code is passed to the error page as text; for example, -2 becomes "-2".
     */
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {

        mUiController.onError(String.valueOf(errorCode));
        WebviewClientHandler.onReceivedError(webView, errorCode, description, failingUrl);
    }

    /**
     * webResourceRequestInfo must be non-null because its URL is read first. A null error info
     * shows the error page with "unknow" and skips the WebviewClientHandler call.
     */
    @Override
    public void onReceivedError(WebView webView, WebResourceRequestInfo webResourceRequestInfo, WebResourceErrorInfo webResourceErrorInfo) {
        String failedUrl = webResourceRequestInfo.getUrl().toString();
        mUiController.onError(webResourceErrorInfo != null ? String.valueOf(webResourceErrorInfo.getErrorCode()) : "unknow");
        if (webResourceErrorInfo != null) {
            WebviewClientHandler.onReceivedError(webView, webResourceErrorInfo.getErrorCode(), webResourceErrorInfo.getDescription().toString(), webResourceRequestInfo.getUrl().toString());
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandlerWrapper sslErrorHandlerWrapper, SslErrorWrapper sslErrorWrapper) {
        boolean showSslErrorLog = AppConfigProvider.getInstance().getDebug();
        if (showSslErrorLog) {
            sslErrorHandlerWrapper.proceed();
        } else {
            // When the debug flag is off, the SSL decision goes to the router's policy/webSslError
            // event. The activity and the handler wrapper travel in the route context so the
            // receiver can answer the error.
            RouterNavigator.event("policy", "webSslError").call(RouteContext.of(activity, sslErrorHandlerWrapper));
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    public void onResume() {
        getIActivityCallBack().onResume();
    }


    @Override
    public WebViewConfig webconfigProvider() {
        return this;
    }

    /**
     * Appends a fixed suffix to the WebView's existing user agent instead of replacing it.
     */
    @Override
    public String userAgent(String oldUa) {
        return oldUa + "/zuman/";
    }


    @Override
    public PermissionRequester permissionRequester() {
        return this;
    }

    /**
     * Works only when the host activity itself implements PermissionRequester. Otherwise nothing
     * is requested and this method never calls the callback.
     */
    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionCallback callback) {
        if (activity instanceof PermissionRequester) {
            ((PermissionRequester) activity).requestPermissions(permissions, requestCode, callback);
        }
    }

    @Override
    public void requestPermissionsByClick(String[] permissions, int requestCode, PermissionCallback callback) {
        if (activity instanceof PermissionRequester) {
            ((PermissionRequester) activity).requestPermissions(permissions, requestCode, callback);
        }
    }

    @Override
    public UrlRules.UrlRuleHandler urlParamHandle() {
        return null;
    }

    /**
     * WebviewClientHandler is called only for its side effects. The null return means this layout
     * never supplies a response itself.
     */
    @Override
    public WebResourceResponseInfo shouldInterceptRequest(WebView webView, String url) {
        WebviewClientHandler.shouldInterceptRequest(getContext(),webView, url);
        return null;
    }

    /**
     * Whether the URL is overridden is decided entirely by WebviewClientHandler, which receives
     * this layout as context.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

        return WebviewClientHandler.doShouldOverrideUrlLoading(this, webView, url);
    }

    @Override
    public void jsCallback(WebView view, String url) {
        WebviewClientHandler.jsCallback(view, url);
    }

    public boolean isShow() {
        return true;
    }

    /**
     * These WebViewConfig answers are fixed: drawing cache, hardware acceleration and viewport are
     * off, and no hardware type is named.
     */
    @Override
    public boolean drawingCacheEnabled() {
        return false;
    }

    @Override
    public boolean openHardwareAcceleration() {
        return false;
    }

    @Override
    public boolean viewPort() {
        return false;
    }

    @Override
    public String hardwareType() {
        return null;
    }

    public boolean configHardware() {
        return false;
    }

    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that constructs this layout. Callers reach it through getWebappMsgHandler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            // Drops messages once the activity is finishing or the lifecycle handler has destroyed
            // the WebView, so late messages never touch a destroyed view.
            if (activity.isFinishing() || (lifeCircleHandler != null && lifeCircleHandler.isDestroy())) {
                return;
            }
            switch (msg.what) {
                // 24: 加载 msg.obj 中的链接
                case 24: {
                    // msg.obj must be a String; any other object makes the cast throw.
                    String url = (String) msg.obj;
                    getWebView().loadUrl(url);

                }
                // Other what values fall through the switch and are ignored.
                break;
            }
        }
    };

}
