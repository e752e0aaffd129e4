/*
 * Browser view built on BaseWebappLayout that inflates a subtab layout and adds the inherited
 * WebViewLayout to it. A shown flag follows onResume and onPause. show loads the stored jump URL
 * and resumes. hide, onPause and setVisibility with any value other than VISIBLE clear the flag.
 */
package com.qualerel.car.web;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import util2.AppLogger;

/**
 * webview 浏览器
 */
public class WebappLayout extends BaseWebappLayout {
    private LayoutInflater layoutInflater;
    private String jumpUrl;
    private LinearLayout ll_layout;
    /**
     * True between onResume and onPause; show reads it to decide whether to scroll back to the
     * top.
     */
    private boolean isShow = false;
    private String defaultTitle;

    public WebappLayout(Activity activity) {
        this(activity, null, null);
    }

    public WebappLayout(Activity activity, String title, String url) {
        this(activity, title, url, false);
    }

    /**
     * The title is only stored; the URL is what show later loads.
     */
    public WebappLayout(Activity activity, String title, String url, boolean isMatchParent) {
        super(activity, null, isMatchParent);
        this.defaultTitle = title;
        this.jumpUrl = url;
    }

    public void hide() {
        onPause();
    }

    @Override
    protected void initView() {
        AppLogger.info("yjz", "initView");
        super.initView();
        layoutInflater = LayoutInflater.from(activity);
        // Inflated with this as root, so the returned view is this layout itself and ll_layout is
        // found inside it.
        containerLayout = (ViewGroup) layoutInflater.inflate(R.layout.car_webapp_include_home_subtab, this);
        ll_layout = (LinearLayout) containerLayout.findViewById(R.id.ll_layout);
        ll_layout.addView(mWebViewLayout);
    }

    @Override
    public boolean isShow() {
        return isShow;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        isShow = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isShow = true;
    }

    public void setBackgroundTransparent() {
        getWebView().makeTransparent();
    }

    public WebappLayout setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
        return this;
    }

    public WebappLayout setLoadingViewVisibility(int visibility) {
        return this;
    }

    public WebappLayout setProgressBarVisibility(int visibility) {
        getWebViewLayout().setProgressBarVisibility(visibility);
        return this;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Making the view visible calls show, which loads jumpUrl again; any other visibility
        // pauses.
        if (View.VISIBLE == visibility) {
            this.show();
        } else {
            this.onPause();
        }
    }

    public WebappLayout setWebViewLayoutInvisible() {
        // 隐藏
        getWebView().setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        getWebViewLayout().setVisibility(View.INVISIBLE);
        setProgressBarVisibility(View.GONE);
        setLoadingViewVisibility(View.INVISIBLE);
        return this;
    }

    public void show() {
        // Scrolls to the top only when already shown and full-size; the URL is then loaded on
        // every call, even if it is already shown.
        if (isShow && isMatchParent) {
            mWebViewLayout.getWebView().scrollTo(0, 0);
        }
        loadUrl(jumpUrl);
        onResume();
    }

}
