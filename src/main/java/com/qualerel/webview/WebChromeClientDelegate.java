package com.qualerel.webview;

import android.net.Uri;
import android.view.View;

public class WebChromeClientDelegate {

    public WebChromeClientDelegate() {
    }

    /**
     * 视频加载时显示的View
     *
     * @return View
     */
    public View getVideoLoadingProgressView() {
        return null;
    }

    /**
     * 对Geolocation的权限
     *
     * @param origin   源
     * @param callback 回调接口,用于回调用户同意或者不同意使用GPS
     */
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationCallbackWrapper callback) {
        callback.invokeCallback(origin, false, false);
    }

    /**
     * 隐藏自定义视图.
     */
    public void onHideCustomView() {

    }

    /**
     * 显示某一个自定义的VIEW
     *
     * @param view     需要显示的View
     * @param callback 使用自定义的解析Callback
     */
    public void onShowCustomView(View view, CustomViewCallbackHolder callback) {

    }

    /**
     * 显示某一个自定义的VIEW
     *
     * @param view     需要显示的View
     * @param callback 使用自定义的解析Callback
     */
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallbackHolder callback) {

    }

    /**
     * 设置网页加载的进度条
     *
     * @param view          view对象
     * @param progressValue 进度数值
     */
    public void onProgressChanged(WebView view, int progressValue) {

    }

    /**
     * 接收到标题的内容
     *
     * @param view  view对象
     * @param title 标题名称
     */
    public void onReceivedTitle(WebView view, String title) {

    }

    /**
     * 选择文件
     *
     * @param uploadMsg     回调
     * @param acceptType    accept属性
     * @param capture       是否可拍照
     */
    public void openFileChooser(UploadValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        uploadMsg.onReceiveValue(null);
    }

    public boolean onShowFileChooser(WebView webView, UploadValueCallback<Uri[]> uploadMsg, FileChooserParamsWrapper chooserParams) {
        return false;
    }
}
