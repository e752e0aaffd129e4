package com.qualerel.webview;

import android.os.Build;

import java.lang.reflect.Method;

public class WebSettings {
    public enum ZoomDensity {
        FAR(150),
        MEDIUM(100),
        CLOSE(75);

        int value;

        private ZoomDensity(int value) {
            this.value = value;
        }
    }

    public enum RenderPriority {
        NORMAL,
        HIGH,
        LOW
    }

    public enum LayoutAlgorithm {
        NORMAL,
        SINGLE_COLUMN,
        NARROW_COLUMNS,
        TEXT_AUTOSIZING
    }

    android.webkit.WebSettings platformSettings;

    public WebSettings(android.webkit.WebSettings settings){
        platformSettings = settings;
    }

    public int getCacheMode(){
        return platformSettings.getCacheMode();
    }

    public String getUserAgent(){
        return platformSettings.getUserAgentString();
    }
    //Set whether the WebView should enable support for the "viewport" HTML meta tag or should use a wide viewport.
    public void setUseWideViewPort(boolean use){
        platformSettings.setUseWideViewPort(use);
    }

    public void setLoadWithOverviewMode(boolean overview){
        platformSettings.setLoadWithOverviewMode(overview);
    }

    public void setUserAgentString(String ua){
        platformSettings.setUserAgentString(ua);
    }

    //Set the path to the directory used to store database files for the WebView if the database has been enabled via setDatabaseEnabled (boolean).
    public void setDatabasePath(String path){
        platformSettings.setDatabasePath(path);
    }

    public void setDatabaseEnabled(boolean enabled){
        platformSettings.setDatabaseEnabled(enabled);
    }
    public void setCacheMode(int mode){
        platformSettings.setCacheMode(mode);
    }

    public void setGeolocationDatabasePath(String path){
        platformSettings.setGeolocationDatabasePath(path);
    }
    public void setDomStorageEnabled(boolean flag){
        platformSettings.setDomStorageEnabled(flag);
    }

    public void setBuiltInZoomControls(boolean enabled){
        platformSettings.setBuiltInZoomControls(enabled);
    }
    public void setSupportZoom(boolean support){
        platformSettings.setSupportZoom(support);
    }

    //Enables or disables file access within WebView. File access is enabled by default. Note that this enables or disables file system access only. Assets and resources are still accessible using file:///android_asset and file:///android_res. 使用file打开资源和使用assets和res
    public void setAllowFileAccess(boolean allow){
        platformSettings.setAllowFileAccess(allow);
    }
    public void setJavaScriptEnabled(boolean flag){
        platformSettings.setJavaScriptEnabled(flag);
    }
    /**
     * 设置是否允许通过file url加载的Javascript访问其他file url的内容.
     */
    public void setAllowFileAccessFromFileURLs(boolean f){
        platformSettings.setAllowFileAccessFromFileURLs(f);
    }
    //Sets whether JavaScript running in the context of a file scheme URL should be allowed to access content from any origin. This includes access to content from other file scheme URLs. See setAllowFileAccessFromFileURLs(boolean).
    public void setAllowUniversalAccessFromFileURLs(boolean f){
        platformSettings.setAllowUniversalAccessFromFileURLs(f);
    }
    /**
     * 设置是否启用应用缓存.
     */
    public void setAppCacheEnabled(boolean allow){
        invokeRemoved("setAppCacheEnabled", boolean.class, allow);
    }

    public void setAppCachePath(String path){
        invokeRemoved("setAppCachePath", String.class, path);
    }

    // The application cache is gone from WebSettings since API 33: reached by reflection where it still is.
    private void invokeRemoved(String name, Class<?> type, Object value) {
        try {
            platformSettings.getClass().getMethod(name, type).invoke(platformSettings, value);
        } catch (Exception e) {
            // no application cache on this system
        }
    }
    public void setDisplayZoomControls(boolean enable){
        platformSettings.setDisplayZoomControls(enable);
    }
    //Invoked reflectively; the argument is ignored and media playback never requires a user gesture.
    public void setMediaPlaybackRequiresUserGesture(boolean playback){
        Class clazz = platformSettings.getClass();
        Method method = null;
        try {
            method = clazz.getDeclaredMethod("setMediaPlaybackRequiresUserGesture", boolean.class);
            method.invoke(platformSettings, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sets whether Safe Browsing is enabled. Only applied on API 26 and above.
     */
    public void setSafeBrowsingEnabled(boolean enable) {
        if (Build.VERSION.SDK_INT >= 26) {
            platformSettings.setSafeBrowsingEnabled(enable);
        }
    }
}
