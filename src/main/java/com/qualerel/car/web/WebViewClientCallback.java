/*
 * Declares the hooks a web view client reports to: page start and finish, load progress, title,
 * errors in two forms, SSL errors, request interception, URL override and a script callback.
 */
package com.qualerel.car.web;

import android.graphics.Bitmap;

import com.qualerel.webview.SslErrorHandlerWrapper;
import com.qualerel.webview.SslErrorWrapper;
import com.qualerel.webview.WebResourceErrorInfo;
import com.qualerel.webview.WebResourceRequestInfo;
import com.qualerel.webview.WebResourceResponseInfo;
import com.qualerel.webview.WebView;

public interface WebViewClientCallback {

    void onPageStarted(WebView webView, String url, Bitmap favicon);

    void onProgressChanged(WebView view, int newProgress);

    void onReceivedError(WebView webView, int errorCode, String description, String failingUrl);

    void onReceivedError(WebView view, WebResourceRequestInfo request, WebResourceErrorInfo error);

    void onReceivedSslError(WebView view, SslErrorHandlerWrapper handler, SslErrorWrapper error);

    WebResourceResponseInfo shouldInterceptRequest(WebView view, String url);

    void onReceivedTitle(WebView view, String title);

    void onPageFinished(WebView webView, String url);

    /**
     * The boolean result reports whether the implementation dealt with the URL itself;
     * WebviewClientHandler.doShouldOverrideUrlLoading follows the same convention and returns true
     * after it dispatches a link elsewhere.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    void jsCallback(WebView view, String url);
}
