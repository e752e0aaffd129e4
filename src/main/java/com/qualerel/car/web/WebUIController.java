/*
 * Maps page load events onto WebViewLayout's error page, finished page, horizontal progress bar
 * and bottom view.
 */
package com.qualerel.car.web;

/**
 * Web 界面生命周期与 UI 操作控制
 */
public final class WebUIController {

    private final WebViewLayout mWebViewLayout;

    public WebUIController(WebViewLayout layout) {
        mWebViewLayout = layout;
    }

    public void startLoading() {

    }

    /**
     * Progress is reset both when an error is shown and when a new page starts.
     */
    public void onError(String errorCode) {
        mWebViewLayout.showErrorPage(errorCode);
        mWebViewLayout.resetHorizontalProgress();
    }

    public void onStart() {
        mWebViewLayout.resetHorizontalProgress();
        mWebViewLayout.startBarAnimating();

    }

    public void onFinish() {
        mWebViewLayout.showFinishPage();
    }

    public void onProgress(int progress) {
        // The bottom view gets true only at exactly 100 percent.
        mWebViewLayout.updateBottomView(progress == 100);
        mWebViewLayout.updateHorizontalProgress(progress);
    }

    public void onDestroy() {

    }

}
