package com.qualerel.car.web;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.qualerel.webview.SslErrorHandlerWrapper;
import com.qualerel.webview.SslErrorWrapper;
import com.qualerel.webview.WebResourceErrorInfo;
import com.qualerel.webview.WebResourceRequestInfo;
import com.qualerel.webview.WebResourceResponseInfo;
import com.qualerel.webview.WebView;
import com.zentafen.appconfig.AppConfigProvider;

import java.util.ArrayList;

import app.webview.PermissionRequester;
import app.webview.UrlRules;
import app.webview.UserAgentProvider;
import app.webview.WebViewCallback;
import app.webview.WebViewConfig;
import app.webview.WebViewController;
import app.webview.WebViewDependencies;
import bridge.BridgeManager;
import webview.PermissionCallback;

/**
 * The full-screen H5 container: takes the page's URL (extra "url") and title, sets its WebView up
 * through {@link WebViewController}, registers the JS bridge, loads the page once the screen is
 * built, and hands permission requests, activity results and the lifecycle to the bridge.
 */
public class BaseWebViewActivity extends AppCompatActivity implements IWebapp, WebViewDependencies, WebViewCallback,
        UserAgentProvider, PermissionRequester, WebViewConfig {
    public static final String KEY_URL = "url";

    protected String mTitle;
    protected String mUrl;
    protected WebView mWebView;
    /** The tag of the opener's request, handed back by data_callback. */
    public String reqTagName;

    private String mCurrentUrl;
    private WebViewLayout mWebViewLayout;
    private WebUIController mUiController;
    private WebViewController mWebViewController;
    private BridgeManager mBridgeManager;
    private LifeCircleHandler mLifeCircleHandler;
    /** The answer each pending permission request gives once the user has replied. */
    private final SparseArray<Runnable> mPermissionAnswers = new SparseArray<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (!isFinishing()) {
                handMessage(msg);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDataFromBundle();
        mWebViewLayout = new WebViewLayout(this, null, true);
        mWebViewLayout.hideBottomLayout();
        mWebViewLayout.hideBottomContainer();
        setContentView(mWebViewLayout);
        mWebView = mWebViewLayout.getWebView();
        mUiController = new WebUIController(mWebViewLayout);
        mWebViewController = new WebViewController(mWebView, this);
        mWebViewController.initWebView();
        mBridgeManager = new BridgeManager(mWebView);
        mBridgeManager.init();
        mLifeCircleHandler = new LifeCircleHandler(this, mBridgeManager);
        injectExtraInterface();
        initUI();
    }

    /** The page loads once the subclass has built its screen. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadUrl();
    }

    protected void initDataFromBundle() {
        Intent intent = getIntent();
        mUrl = intent.getStringExtra(KEY_URL);
        mTitle = intent.getStringExtra("title");
        reqTagName = intent.getStringExtra("reqTagName");
    }

    protected void initUI() {
    }

    /** Registers "Android", which the script run after each page load hands the page's title to. */
    public void injectExtraInterface() {
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void showSource(String html) {
                mHandler.obtainMessage(1, html).sendToTarget();
            }
        }, "Android");
    }

    /** Messages from the page's scripts, on the main thread. */
    public void handMessage(Message message) {
    }

    public void beforeUrlLoad() {
        mUiController.startLoading();
    }

    public void loadUrl() {
        mWebViewController.loadUrl(mUrl);
    }

    /** The bridge objects stay registered on this WebView across page loads. */
    public void checkJsInterface(String url) {
        mBridgeManager.init();
    }

    public BridgeManager getBridgeManager() {
        return mBridgeManager;
    }

    public void setURL(String url) {
        mCurrentUrl = url;
    }

    public String getURL() {
        return mCurrentUrl != null ? mCurrentUrl : mUrl;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

    @Override
    public WebViewLayout getWebViewLayout() {
        return mWebViewLayout;
    }

    @Override
    public Handler getWebappMsgHandler() {
        return mHandler;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLifeCircleHandler.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mLifeCircleHandler.onPause();
        mWebViewController.getLifecycleListener().onPause();
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        mWebViewController.getLifecycleListener().onDestroy();
        mLifeCircleHandler.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLifeCircleHandler.onActivityResult(requestCode, resultCode, data);
        mWebViewController.getLifecycleListener().onActivityResult(requestCode, resultCode, data);
    }

    // WebViewCallback

    @Override
    public void jsCallback(WebView view, String url) {
        WebviewClientHandler.jsCallback(view, url);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        mUiController.onProgress(newProgress);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mUiController.onFinish();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mUiController.onStart();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequestInfo request, WebResourceErrorInfo error) {
        mUiController.onError(error != null ? String.valueOf(error.getErrorCode()) : "unknown");
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mUiController.onError(String.valueOf(errorCode));
    }

    /** Debug builds go on past a bad certificate; others don't load the page. */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandlerWrapper handler, SslErrorWrapper error) {
        if (AppConfigProvider.getInstance().getDebug()) {
            handler.proceed();
        } else {
            handler.cancel();
        }
    }

    @Override
    public WebResourceResponseInfo shouldInterceptRequest(WebView view, String url) {
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    // WebViewDependencies

    @Override
    public UrlRules.UrlRuleHandler urlParamHandle() {
        return null;
    }

    @Override
    public UserAgentProvider baseInfoProvider() {
        return this;
    }

    @Override
    public WebViewCallback webViewClientCallback() {
        return this;
    }

    @Override
    public PermissionRequester permissionRequester() {
        return this;
    }

    @Override
    public WebViewConfig webconfigProvider() {
        return this;
    }

    @Override
    public String userAgent(String userAgent) {
        return userAgent + "/zuman/";
    }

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

    // PermissionRequester

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionCallback callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            answer(permissions, requestCode, callback);
        } else {
            mPermissionAnswers.put(requestCode, () -> answer(permissions, requestCode, callback));
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void requestPermissionsByClick(String[] permissions, int requestCode, PermissionCallback callback) {
        requestPermissions(permissions, requestCode, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Runnable answer = mPermissionAnswers.get(requestCode);
        if (answer != null) {
            mPermissionAnswers.remove(requestCode);
            answer.run();
        }
    }

    private void answer(String[] permissions, int requestCode, PermissionCallback callback) {
        ArrayList<String> granted = new ArrayList<>();
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            (isGranted(permission) ? granted : denied).add(permission);
        }
        if (denied.isEmpty()) {
            callback.onPermissionsGranted(requestCode, granted);
        } else {
            callback.onPermissionsDenied(requestCode, denied);
        }
    }

    /** Storage access that this system no longer grants (scoped storage) counts as granted. */
    private boolean isGranted(String permission) {
        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                || Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
