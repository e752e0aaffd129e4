/*
 * Host activity for H5 pages, built on BaseWebViewActivity. It adds a custom action bar title with
 * a back button, history-aware back navigation, and native handling for tel, mailto, sms, router
 * and whitelisted scheme links. onCreate first copies stored login and location values into the
 * webapp cache, then styles the status bar from the URL and inflates the title view. The title is
 * cleared whenever a load starts and refilled from onReceivedTitle or from message 1 in
 * handMessage. Bit flags in mFlag select optional behaviour, and onCreate turns on back
 * navigation.
 */
package com.qualerel.car.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.qualerel.car.web.bridge.WebappCacheTools;
import com.qualerel.immersion.ImmersionBar;
import com.qualerel.webview.WebResourceErrorInfo;
import com.qualerel.webview.WebResourceRequestInfo;
import com.qualerel.webview.WebResourceResponseInfo;
import com.qualerel.webview.WebView;
import com.zentafen.appconfig.AppConfigProvider;

import java.util.Locale;

import util2.AppLogger;
import util2.StatusBarHelper;

import router.RouterNavigator;

import prefs.SpHelper;

import app.webview.UrlRules;

public class WebViewActivity extends BaseWebViewActivity implements View.OnClickListener, UrlRules.UrlRuleHandler {

    /**
     * Bit masks combined into mFlag. Each uses one distinct bit, so several can be set at once.
     */
    private static final int MASK_ZOOM = 0x01;
    private static final int MASK_NOSHARE = 0x02;
    private static final int MASK_NOSHARE_INNER = 0x04;
    private static final int MASK_BACK = 0x08; // 支持返回

    public static final String KEY_NOSHARE = "noshare"; // 显示/隐藏分享
    public static final String KEY_TITLE = "title"; // 设置标题


    private int mFlag = 0;
    private CallH5Wrapper callH5Wrapper;
    private TextView mTitleView;
    private String mPreUrl;
    private long mStartTime;

    /**
     * ORs the mask in; for example, 0x08 | 0x01 gives 0x09.
     */
    private void addFlag(int flag) {
        mFlag |= flag;
    }

    /**
     * Clears only the mask's bits; for example, 0x09 & ~0x08 gives 0x01.
     */
    private void removeFlag(int flag) {
        mFlag &= ~flag;
    }

    /**
     * 是否支持放大
     *
     * @return
     */
    public boolean isSupportZoom() {
        return (mFlag & MASK_ZOOM) != 0;
    }

    /**
     * 设置返回按钮能返回
     */
    public void setSupportGoBack() {
        addFlag(MASK_BACK);
    }

    /**
     * 是否支持返回按钮能返回上一页
     *
     * @return
     */
    public boolean isSupportGoBack() {
        // True after setSupportGoBack or onCreate, since both set MASK_BACK.
        return (mFlag & MASK_BACK) != 0;
    }

    @Override
    public void beforeUrlLoad() {
        super.beforeUrlLoad();
        // Clears the title after the base preparation, so the old title is not shown during the
        // new load.
        setActionBarTitle("");
    }

    @Override
    public void handMessage(Message message) {
        super.handMessage(message);
        switch (message.what) {
            // 1: 用 msg.obj 更新标题
            case 1: {
                // msg.obj must be a String; it is passed through formatStrFromInnerHTML before it
                // is shown.
                setActionBarTitle(WebappStringHandler.formatStrFromInnerHTML((String) message.obj));
            }
            break;
        }
    }

    @Override
    protected void initDataFromBundle() {
        super.initDataFromBundle();
    }

    @Override
    protected void initUI() {
        super.initUI();
        callH5Wrapper = new CallH5Wrapper(getBridgeManager());
        AppLogger.info("--pLog--", "-----> initUI title: " + mTitle);

    }

    /**
     * mTitleView is inflated in onCreate only when an action bar exists, so this same null check
     * also guards it.
     */
    private void setActionBarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            mTitleView.setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        // With MASK_BACK set, back first walks the WebView history and leaves the activity only
        // when there is no history left.
        if (isSupportGoBack() && mWebView.canGoBack()) {
            mWebView.goBack();//返回上一页面
        } else {
            super.onBackPressed();//退出H5界面
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Copies stored user and location values into the webapp cache before any of the UI setup
        // below.
        getFromMMKVAndSaveToCache();

        AppLogger.setDebug(
                AppConfigProvider.getInstance().getDebug()
        );
        mStartTime = System.currentTimeMillis();
        // Back navigation through page history is on by default.
        addFlag(MASK_BACK);
        // mUrl must be non-null here. Only a URL containing the marker takes the ImmersionBar
        // branch; for example, one ending in ?wvc6=1 does, while any other URL gets a white status
        // bar in light mode.
        if (mUrl.indexOf("wvc6=1") == -1) {// 白天普通模式
            StatusBarHelper.setStatusBarColor(this, Color.WHITE);
            StatusBarHelper.setLightStatusBar(this, true);
        } else {// 全屏模式
            ImmersionBar.with(this).apply();
        }
        final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);

        // setDisplayOptions replaces the whole option set, so only the custom title view is shown.
        // Its back button calls onBackPressed and therefore follows the history rule.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
                View view = LayoutInflater.from(this).inflate(R.layout.web_title_back, null);
                actionBar.setCustomView(view, new ActionBar.LayoutParams(
                        ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

                mTitleView = view.findViewById(R.id.tvTitle);
                mTitleView.setText(mTitle);
                actionBar.setElevation(0);
                View backBtn = actionBar.getCustomView().findViewById(R.id.btn_back);
                backBtn.setOnClickListener(v -> onBackPressed());
            }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The finished URL is stored before the base handling, so getURL, which is sent as
        // sourceUrl when routing, names the last finished page.
        setURL(url);
        super.onPageFinished(webView, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AppLogger.warn("wrn onPageFinished", url);
    }

    @Override
    public void onPageStarted(WebView webView, String url,
                              Bitmap favicon) {
        // The base handler runs for every start; only a non-empty URL clears the title.
        super.onPageStarted(webView, url, favicon);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        beforeUrlLoad();
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, 100);
    }


    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        AppLogger.info("wrn onReceivedError ", "code = " + errorCode + ", description = " + description + ", failingUrl = "
                + failingUrl);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequestInfo webResourceRequestInfo, WebResourceErrorInfo webResourceErrorInfo) {
        super.onReceivedError(webView, webResourceRequestInfo, webResourceErrorInfo);
        AppLogger.info("wrn onReceivedError >=23 ", " code = " + webResourceErrorInfo.getErrorCode() + ", description = "
                + webResourceErrorInfo.getDescription().toString() + ", failingUrl = " + webResourceRequestInfo.getUrl().toString());
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void injectExtraInterface() {
        super.injectExtraInterface();
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        AppLogger.warn("wrn", "receive title: " + title);
        // For example, "Order list" is shown after formatting, while "index.html" is ignored and
        // the old title stays.
        if (!TextUtils.isEmpty(title) && !title.contains(".html")) {// 如果标题中含有"*.html"则不显示
            final String finalTitle = title;

            // The title field and the views are updated inside runOnUiThread, so the change always
            // runs on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTitle = WebappStringHandler.formatStrFromInnerHTML(finalTitle);
                    setActionBarTitle(mTitle);
                }
            });
        }
    }

    @Override
    public void loadUrl() {
        setActionBarTitle(""); // 加载web时，先清空标题显示为""
        super.loadUrl();
    }

    /**
     * 当前H5页面加载http请求用户自定义拦截
     *
     * @param webView
     * @param url
     * @return
     */
    @Override
    public WebResourceResponseInfo shouldInterceptRequest(WebView webView, String url) {
        // Called only for its side effects; this method never supplies a response.
        WebviewClientHandler.shouldInterceptRequest(this, webView, url);
        return null;
    }

    /**
     * URL拦截自定义规则
     *
     * @param webView
     * @param url
     * @return
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        super.shouldOverrideUrlLoading(webView, url);

        mStartTime = System.currentTimeMillis();

        // 打电话
        if (!TextUtils.isEmpty(url) && url.toLowerCase(Locale.getDefault()).startsWith("tel:")) {
            // If the dialer cannot start, the exception is swallowed and the URL continues through
            // the remaining checks. For example, TEL:123 matches because the URL is lowercased
            // before the prefix test.
            try {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            } catch (Exception e) {
            }
        }
        AppLogger.warn("wrn 打开链接", url);

        // 发邮件
        if (MailTo.isMailTo(url)) {
            // A mailto link is consumed even when no app can open it.
            try {
                Uri emailUri = Uri.parse(url);
                Intent emailIntent = new Intent(Intent.ACTION_VIEW, emailUri);
                startActivity(emailIntent);
            } catch (Exception e) {
            }
            return true;
        }


        // The sms prefix is matched case-sensitively, unlike tel, and the link is consumed even if
        // starting the app fails.
        if (url.startsWith("sms:")) {// 发短信
            try {
                Intent openIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                openIntent.addCategory(Intent.CATEGORY_DEFAULT);
                openIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                startActivity(openIntent);
            } catch (Exception e) {
            }
            return true;
        }
        checkJsInterface(url);
        // Links with the route scheme go to the in-app router with the current page URL as
        // sourceUrl, and are consumed.
        if (url.startsWith(AppConfigProvider.getInstance().getRouteScheme())) {
            Bundle b = new Bundle();
            b.putString("sourceUrl", getURL());
            RouterNavigator.url(url).extras(b).go(this);
            return true;
        } else {
            if (!url.startsWith("http") && !url.startsWith("file")) {
                if (WhiteListTools.bSchemeUrl(url)) {
                    try {
                        Uri emailUri = Uri.parse(url);
                        Intent emailIntent = new Intent(Intent.ACTION_VIEW, emailUri);
                        startActivity(emailIntent);
                    } catch (Exception e) {
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public UrlRules.UrlRuleHandler urlParamHandle() {
        // UrlRules rule callbacks land on this activity's rule* methods.
        return this;
    }

    @Override
    public void ruleGoBack() {

    }

    @Override
    public void ruleBackForClose() {

    }

    @Override
    public void ruleHideBottom() {

    }

    @Override
    public void ruleShowOnlyClose() {

    }

    @Override
    public void ruleShowBackClose() {

    }

    @Override
    public void ruleHideHeader() {
        // Hides the whole action bar, which takes the custom title and its back button with it.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void ruleHideShare() {

    }

    @Override
    public void ruleOther(String url) {

    }

    /**
     * Copies six stored values into the webapp cache under the mt-app group with renamed keys; for
     * example, v_code becomes supplierCd and driver_tel becomes loginName. Whatever SpHelper
     * returns for a missing key is written as is.
     */
    private void getFromMMKVAndSaveToCache(){
        SpHelper spHelper = SpHelper.getInstance();
        String vCode =spHelper.getString("v_code");
        String driverId = spHelper.getString("driver_id");
        String tel = spHelper.getString("driver_tel");
        String lng = spHelper.getString("current_lasted_longitude");
        String lat = spHelper.getString("current_lasted_latitude");
        String city = spHelper.getString("current_city");


        WebappCacheTools.getInstance(this).setWebappCache("mt-app","supplierCd",vCode);
        WebappCacheTools.getInstance(this).setWebappCache("mt-app","driverId",driverId);
        WebappCacheTools.getInstance(this).setWebappCache("mt-app","loginName",tel);
        WebappCacheTools.getInstance(this).setWebappCache("mt-app","current_lng",lng);
        WebappCacheTools.getInstance(this).setWebappCache("mt-app","current_lat",lat);
        WebappCacheTools.getInstance(this).setWebappCache("mt-app","current_city",city);
    }
}
