package com.qualerel.webview;

import android.graphics.Bitmap;

public class WebViewClientDelegate {

    /**
     * 调试接口用于页面访问时的状态.
     *
     * @param webView 被调取的对象
     * @param url     被调取访问的ＵＲＬ
     */
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        throw null;
    }

    /**
     * 调试接口 用于页面访问时的状态.
     *
     * @param webView 被调取的对象
     * @param url     被调取访问的ＵＲＬ
     */
    public void onPageFinished(WebView webView, String url) {
        throw null;
    }

    /**
     * 页面加载错误时的处理.
     *
     * @param webView     被调取的对象
     * @param errorCode   错误吗
     * @param description 描述
     * @param failingUrl  失败的ＵＲＬ
     */
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        throw null;
    }

    /**
     * 重定向主要处理
     * @param webView   WebView
     * @param url       url
     */
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        throw null;
    }

    /**
     * 请求加载错误时的处理
     *
     * @param webView   WebView
     * @param request   请求
     */
    public void onReceivedRequestError(WebView webView, WebResourceRequestInfo request, WebResourceErrorInfo error) {
        throw null;
    }

    /**
     * 拦截请求
     */
    public WebResourceResponseInfo shouldInterceptRequest(WebView view, String url){
        throw null;
    }

    /**
     * 响应验证SSL证书失败api
     * @param webView   WebView
     */
    public void onReceivedSslError(WebView webView, SslErrorHandlerWrapper handlerWrapper, SslErrorWrapper error) {
        throw null;
    }
}
