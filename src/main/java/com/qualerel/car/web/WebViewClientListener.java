/*
 * Adapter that implements every WebViewClientCallback method with no behaviour, so a caller can
 * subclass it and override only the hooks it needs.
 */
package com.qualerel.car.web;

import android.graphics.Bitmap;

import com.qualerel.webview.SslErrorHandlerWrapper;
import com.qualerel.webview.SslErrorWrapper;
import com.qualerel.webview.WebResourceErrorInfo;
import com.qualerel.webview.WebResourceRequestInfo;
import com.qualerel.webview.WebResourceResponseInfo;
import com.qualerel.webview.WebView;

public class WebViewClientListener implements WebViewClientCallback {

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onPageFinished(WebView webView, String url) {
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequestInfo request, WebResourceErrorInfo error) {
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandlerWrapper handler, SslErrorWrapper error) {

    }

    @Override
    public WebResourceResponseInfo shouldInterceptRequest(WebView view, String url) {
        // Returns null, so this listener supplies no response of its own for any request.
        return null;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns false, so by default this listener reports no URL as handled.
        return false;
    }

    @Override
    public void jsCallback(WebView view, String url) {

    }

}
