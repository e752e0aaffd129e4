/*
 * Builds a vertical container from a layout that holds a web view, an animated horizontal progress
 * bar and a bottom toolbar with back, forward, refresh and stop buttons. Construction either keeps
 * the web view declared in the layout or swaps a caller-supplied one into the first slot of the
 * web container. A toolbar click first notifies the optional OnBottomViewClickListener and then
 * drives navigation on the web view. Owners drive the progress bar and toolbar through the public
 * update, show and hide methods, and call destroyWebView to detach and destroy the web view.
 */
package com.qualerel.car.web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.qualerel.webview.WebChromeClientDelegate;
import com.qualerel.webview.WebView;

import util2.AppLogger;

/**
 * 封装web容器
 */
public class WebViewLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Either the view inflated from the layout or the one passed to the constructor; protected so
     * subclasses can reach it.
     */
    protected WebView mWebView;
    private FrameLayout bottom_container;
    private RelativeLayout rl_container;
    private BottomViewEntity mBottomViewEntity;
    /**
     * When false, init gives the web view full width and wrap-content height.
     */
    private boolean isMatchParent;
    private AnimateProgressBar mHorizontalProgressBar;
    /**
     * May be null; onClick checks it before each notification.
     */
    private OnBottomViewClickListener mBottomViewListener;
    private OnLoadViewListener mLoadViewListener;
    /**
     * Fallback address that reload loads when the web view has no current URL.
     */
    private String mOriginalUrl;
    private RelativeLayout webContainer;

    public WebViewLayout(Activity activity, OnBottomViewClickListener l, boolean isMatchParent) {
        super(activity);
        this.isMatchParent = isMatchParent;
        this.mBottomViewListener = l;
        // init runs inside the constructor, so isMatchParent and the listener must be assigned
        // before this call.
        init(activity, null);
    }

    /**
     * Variant that puts an existing web view into the layout in place of the inflated one.
     */
    public WebViewLayout(Activity activity, OnBottomViewClickListener l, boolean isMatchParent, WebView webView) {
        super(activity);

        this.isMatchParent = isMatchParent;
        this.mBottomViewListener = l;
        init(activity, webView);
    }

    private void init(Context context, WebView webView) {
        this.setOrientation(LinearLayout.VERTICAL);

        // Inflates with this as root, so the layout's views become children of this container and
        // the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.car_webapp_include_webview, this);
        webContainer = (RelativeLayout) findViewById(R.id.web_container);
        rl_container = (RelativeLayout) findViewById(R.id.rl_container);

        AppLogger.debug("webview-time", "WebView-new-start" + String.valueOf(System.currentTimeMillis()));

        if (webView != null) {
            mWebView = webView;
            // Child 0 of the web container is taken to be the inflated web view; it is removed and
            // the supplied view is inserted at the same index, keeping its place in the child
            // order.
            webContainer.removeViewAt(0);
            webContainer.addView(mWebView, 0);
        } else {
            mWebView = (WebView) findViewById(R.id.web);
        }
        // Installs a chrome client whose progress override only defers to the delegate's default
        // behaviour.
        mWebView.setWebChromeClient(new WebChromeClientDelegate() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        bottom_container = (FrameLayout) findViewById(R.id.bottom_container);

        if (!isMatchParent) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mWebView.setLayoutParams(layoutParams);
        }
        mHorizontalProgressBar = (AnimateProgressBar) findViewById(R.id.pb_img_loading);

        // Must run after inflation, because it looks up the toolbar views.
        initBottomView();
    }

    /**
     * 显示网页加载完的界面
     */
    public void showFinishPage() {
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载异常的界面
     */
    public void showErrorPage(String text) {

    }

    public void setOriginalUrl(String url) {
        mOriginalUrl = url;
    }

    /**
     * Gathers the toolbar views into one holder and routes all four button clicks to this class's
     * onClick.
     */
    private void initBottomView() {
        mBottomViewEntity = new BottomViewEntity();
        mBottomViewEntity.mBottomLayout = (ViewGroup) findViewById(R.id.webview_bottom_layout);
        mBottomViewEntity.mBtnLeft = (ImageButton) findViewById(R.id.btn_left);
        mBottomViewEntity.mBtnRight = (ImageButton) findViewById(R.id.btn_right);
        mBottomViewEntity.mBtnRefresh = (ImageButton) findViewById(R.id.btn_refresh);
        mBottomViewEntity.mBtnStop = (ImageButton) findViewById(R.id.btn_stop);
        mBottomViewEntity.mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mBottomViewEntity.mBtnLeft.setOnClickListener(this);
        mBottomViewEntity.mBtnRight.setOnClickListener(this);
        mBottomViewEntity.mBtnRefresh.setOnClickListener(this);
        mBottomViewEntity.mBtnStop.setOnClickListener(this);

    }

    private void reload() {
        // If getUrl is empty, there is no current page to reload, so the URL from setOriginalUrl
        // is loaded instead; otherwise the current page is reloaded.
        if (TextUtils.isEmpty(mWebView.getUrl())) {
            mWebView.loadUrl(mOriginalUrl);
        } else {
            mWebView.reload();
        }
        mWebView.setVisibility(View.VISIBLE);
    }

    /**
     * Detaches, hides, clears and then destroys the web view. If the web view has no parent it
     * returns without doing anything, so a second call after removal does nothing.
     */
    public void destroyWebView() {
        if (null != mWebView) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent == null) {
                return;
            }
            disableAccessibility();
            parent.removeView(mWebView);
            mWebView.setVisibility(View.GONE);
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    private void disableAccessibility() {
    }

    public void hideBottomContainer() {
        // Only changes visibility when it is not already GONE.
        if (bottom_container.getVisibility() != View.GONE) {
            bottom_container.setVisibility(View.GONE);
        }
    }

    public void hideBottomLayout() {
        if (mBottomViewEntity.mBottomLayout.getVisibility() != View.GONE) {
            mBottomViewEntity.mBottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reports only the toolbar layout; hideBottomContainer does not change this result.
     */
    public boolean isBottomHidden() {
        return mBottomViewEntity.mBottomLayout.getVisibility() == View.GONE;
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity. Each branch notifies the listener first, and the
        // navigation runs whatever the listener does.
        if (v == mBottomViewEntity.mBtnLeft) {
            if (mBottomViewListener != null) {
                mBottomViewListener.onBottomViewLeft(v);
            }
            mWebView.goBack();
        } else if (v == mBottomViewEntity.mBtnRight) {
            if (mBottomViewListener != null) {
                mBottomViewListener.onBottomViewRigth(v);
            }
            mWebView.goForward();
        } else if (v == mBottomViewEntity.mBtnRefresh) {
            if (mBottomViewListener != null) {
                mBottomViewListener.onBottomViewRefresh(v);
            }
            // Refresh goes through reload, so a web view with no current URL falls back to the
            // original URL.
            reload();
        } else if (v == mBottomViewEntity.mBtnStop) {
            if (mBottomViewListener != null) {
                mBottomViewListener.onBottomViewStop(v);
            }
            mWebView.stopLoading();
        }
    }

    public void resetHorizontalProgress() {
        mHorizontalProgressBar.reset();
    }

    public void setProgressBarVisibility(int visibility) {
        mHorizontalProgressBar.setVisibility(visibility);
    }

    public void showBottomLayout() {
        if (mBottomViewEntity.mBottomLayout.getVisibility() != View.VISIBLE) {
            mBottomViewEntity.mBottomLayout.setVisibility(View.VISIBLE);
        }
    }

    public void startBarAnimating() {
        // Restarts the bar's animation from 0.
        mHorizontalProgressBar.startAnimating(0);
    }

    /**
     * Does nothing while the toolbar is hidden. While loading, the spinner and stop button are
     * shown and refresh is hidden; otherwise the reverse. For example, updateBottomView(true)
     * leaves stop visible and refresh gone.
     */
    public void updateBottomView(boolean isLoading) {
        if (isBottomHidden()) {
            return;
        }
        mBottomViewEntity.mProgressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mBottomViewEntity.mBtnStop.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mBottomViewEntity.mBtnRefresh.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    public void updateHorizontalProgress(int newProgress) {
        mHorizontalProgressBar.setProgress(newProgress, true);
    }

    /**
     * 底部按钮
     */
    private static class BottomViewEntity {
        ViewGroup mBottomLayout;
        ProgressBar mProgressBar;
        ImageButton mBtnLeft, mBtnRight, mBtnStop, mBtnRefresh;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public RelativeLayout getRootContainer() {
        return rl_container;
    }

    public RelativeLayout getWebContainer() {
        return webContainer;
    }

    /**
     * Each method is called from onClick before the layout performs the matching navigation.
     */
    public interface OnBottomViewClickListener {
        void onBottomViewLeft(View v);

        void onBottomViewRigth(View v);

        void onBottomViewStop(View v);

        void onBottomViewRefresh(View v);
    }

    public interface OnLoadViewListener {
        void onRetry(View view);
    }

    public enum LoadViewState {
        _Gone, _Visible, _Error
    }

}
