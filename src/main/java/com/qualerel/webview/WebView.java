/*
 * A FrameLayout that owns one platform android.webkit.WebView, sized to fill the container, and
 * forwards most calls straight to it. Both constructors create that inner view, add it, and set
 * mixed-content and file-access settings before any caller can reach it. Chrome and client
 * delegates are wrapped in adapters that report events against this container rather than the
 * inner view. A few calls go through reflection; failures there are printed and not rethrown. The
 * cache size and protected DNS list are static, so every instance shares them, and this class only
 * stores them.
 */
package com.qualerel.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;

import java.lang.reflect.Method;
import java.util.List;

import reflection.ReflectionUtil;

public class WebView extends FrameLayout{
    /**
     * Static, so one value is shared by all instances. setCacheSize is the only writer in this
     * class.
     */
    public static int cacheSize;
    //protectedDns
    public static List<String> protectedDns;

    /**
     * getWebviewType returns SYSTEM_CORE unconditionally, so this class never reports X5_CORE.
     */
    public enum WebViewType {
        SYSTEM_CORE,
        X5_CORE
    }
    //webview.
    protected android.webkit.WebView platformWebView;

    public WebView(Context context,AttributeSet attrs) {
        super(context, attrs);
        // Both constructors pass null, so each instance builds its own new platform view.
        attachWebView(context, null);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attachWebView(context, null);
    }

    /**
     * An existing view that is passed in is first detached from its current parent. addView throws
     * IllegalStateException for a child that already has a parent.
     */
    private void attachWebView(Context context, android.webkit.WebView curWebview) {
        if(curWebview == null) {
            platformWebView = new android.webkit.WebView(context);
        } else {
            platformWebView = curWebview;
            //Systemwebview has been add in other layout.
            if (platformWebView.getParent() instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) platformWebView.getParent();
                group.removeView(platformWebView);
            }
        }
        //Add to Container
        addView(platformWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // These two settings are applied on every attach. Callers can change them afterwards
        // through getSettings.
        platformWebView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        platformWebView.getSettings().setAllowFileAccess(true);
    }
    public static void setCacheSize(int cacheSize) {
        WebView.cacheSize = cacheSize;
    }
    public static void setProtectedDNS(List<String> dns) {
        protectedDns = dns;
    }

    /**
     * The method is static on the platform class, so it is invoked with a null receiver. Any
     * reflection failure is printed and ignored.
     */
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        try {
            Class<?> systemWebview = Class.forName("android.webkit.WebView");
            Method method = systemWebview.getDeclaredMethod("setWebContentsDebuggingEnabled", boolean.class);
            if (method != null) {
                method.setAccessible(true);
                method.invoke(null, enabled);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name){
        platformWebView.addJavascriptInterface(object, name);
    }

    public boolean canGoBack(){
        return platformWebView.canGoBack();
    }

    public void destroy(){
        platformWebView.destroy();
    }

    /**
     * The callback is passed as the platform ValueCallback it extends, and null passes through
     * unchanged. If reflection fails, the error is printed and the script does not run, with no
     * exception reaching the caller.
     */
    public void evaluateJavascript(String script, UploadValueCallback callback) {
        try {
            Class<?> systemWebview = Class.forName("android.webkit.WebView");
            Class<?> valueCallback = ValueCallback.class;
            Method method = systemWebview.getDeclaredMethod("evaluateJavascript", String.class, valueCallback);
            method.setAccessible(true);
            method.invoke(platformWebView, script, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goBack() {
        platformWebView.goBack();
    }

    public void goForward() {
        platformWebView.goForward();
    }

    public int getContentHeight(){
        return platformWebView.getContentHeight();
    }

    public Bitmap getFavicon(){
        return platformWebView.getFavicon();
    }

    public int getProgress(){
        return platformWebView.getProgress();
    }

    public float getScale() {
        return platformWebView.getScale();
    }

    public WebSettings getSettings(){
        // Builds a new wrapper on each call. The wrapper keeps only the platform settings
        // reference, so every change goes straight to the inner view.
        WebSettings webSettings = new WebSettings(platformWebView.getSettings());
        return webSettings;
    }

    public String getTitle(){
        return platformWebView.getTitle();
    }

    public String getUrl(){
        return platformWebView.getUrl();
    }

    public View getZoomControls() {
        // The reflective result is cast to View, so anything other than a View or null would throw
        // ClassCastException here.
        return (View) ReflectionUtil.invokeMethod(platformWebView, "getZoomControls");
    }

    /**
     * Fixed value: this class always wraps the system platform view.
     */
    public WebViewType getWebviewType(){
        return WebViewType.SYSTEM_CORE;
    }

    public void loadData(String data, String mime, String encoding) {
        platformWebView.loadData(data, mime, encoding);
    }

    public void loadUrl(String url){
        platformWebView.loadUrl(url);
    }

    public void reload(){
        platformWebView.reload();
    }

    public void makeTransparent() {
        // Both the container and the inner view are cleared, since either background would
        // otherwise show through. An exception skips the remaining steps and is only printed.
        try {
            setBackgroundColor(0);
            getBackground().setAlpha(0);
            platformWebView.setBackgroundColor(0);
            platformWebView.getBackground().setAlpha(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopLoading(){
        platformWebView.stopLoading();
    }

    /**
     * 设置下载监听
     * @param listener 下载开始回调
     */
    public void setDownloadListener(DownloadStartListener listener) {
        // A new adapter is installed on each call. A null listener is wrapped too, so downloads
        // are then ignored rather than the listener being removed from the platform view.
        platformWebView.setDownloadListener(new DownloadListenerAdapter(listener));
    }

    public void setHorizontalScrollbarOverlay(boolean overlay) {
        platformWebView.setHorizontalScrollbarOverlay(overlay);
    }

    public void setInitialScale(int scale) {
        platformWebView.setInitialScale(scale);
    }

    /**
     * Specifies the type of layer backing this view. See View.setLayerType.
     * 设置渲染层的类型（ null, software,hardware）
     * @param layerType 0:LAYER_TYPE_NONE　1:LAYER_TYPE_SOFTWARE　2:LAYER_TYPE_HARDWARE
     */
    @Override
    public void setLayerType(int layerType, Paint paint) {
        // Applies the type only to the inner platform view and does not call super, so the
        // container's own layer type stays unchanged.
        platformWebView.setLayerType(layerType,paint);
    }

    public void setVerticalScrollbarOverlay(boolean overlay) {
        platformWebView.setVerticalScrollbarOverlay(overlay);
    }

    public void setWebChromeClient(WebChromeClientDelegate listener){
        android.webkit.WebChromeClient client;
        // A null delegate returns early and leaves any chrome client already set in place.
        if (listener == null) {
            return;
        } else {
            // The adapter receives this container, so delegate callbacks see the library WebView
            // rather than the inner view.
            client = new WebChromeClientAdapter(this, listener);
        }
        platformWebView.setWebChromeClient(client);
    }

    public void setWebviewLayoutParams(FrameLayout.LayoutParams layoutParams) {
        platformWebView.setLayoutParams(layoutParams);
    }

    public void setWebViewClient(WebViewClientDelegate listener){
        // As in setWebChromeClient, a null delegate keeps the existing client.
        if(null != listener){
            // The argument order here is delegate first, then container, which is the reverse of
            // WebChromeClientAdapter's constructor.
            android.webkit.WebViewClient client = new WebViewClientAdapter(listener, this);
            platformWebView.setWebViewClient(client);
            return;
        }
    }
}
