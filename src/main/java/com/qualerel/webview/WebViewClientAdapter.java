/*
 * Receives platform WebViewClient events and forwards each one to a WebViewClientDelegate, putting
 * the outer WebView container in place of the platform view. Platform error and request objects
 * are wrapped in private inner classes that implement library types, and SSL objects get library
 * wrappers. Every base delegate method executes throw null, which raises NullPointerException, so
 * a delegate subclass must override each event it will receive.
 */
package com.qualerel.webview;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

class WebViewClientAdapter extends WebViewClient{
    private WebView webView;
    private WebViewClientDelegate listener;

    public WebViewClientAdapter(WebViewClientDelegate listener, WebView webView) {
        this.webView = webView;
        this.listener = listener;
    }

    @Override
    public void onPageFinished(android.webkit.WebView view, String url) {
        // Page start and finish go straight through, with the platform view argument replaced by
        // the stored container.
        listener.onPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
        listener.onPageStarted(webView, url, favicon);
    }

    /**
     * This newer overload carries request and error objects and goes to onReceivedRequestError.
     * The legacy overload below goes to onReceivedError instead.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
        // A wrapper is built only for a non-null argument, so a null request or error reaches the
        // delegate as null.
        WebResourceRequestInfo requestInfo = (request != null) ? new WebResourceRequestImpl(request) : null;
        WebResourceErrorInfo errorInfo = (error != null) ? new WebResourceErrorImpl(error) : null;
        listener.onReceivedRequestError(webView, requestInfo, errorInfo);
    }

    @Override
    public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
        listener.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(android.webkit.WebView view, SslErrorHandler handler, SslError error) {
        // Fresh wrappers are built for each error. The delegate can continue or abort the load
        // through the handler wrapper's proceed and cancel.
        listener.onReceivedSslError(webView, new SslErrorHandlerWrapper(handler), new SslErrorWrapper(error));
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(android.webkit.WebView view, String url) {
        // The delegate's result is discarded and null is returned, so the platform loads every
        // request normally.
        listener.shouldInterceptRequest(webView, url);
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
        // The delegate's boolean goes back to the platform: true stops the WebView from loading
        // the URL itself.
        return listener.shouldOverrideUrlLoading(webView, url);
    }

    /**
     * Adapts a platform WebResourceError to the library's abstract type. Its members are annotated
     * for API 23, where these getters exist.
     */
    private class WebResourceErrorImpl extends WebResourceErrorInfo {
        @TargetApi(Build.VERSION_CODES.M)
        WebResourceErrorImpl(WebResourceError error){
            this.error = error;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public CharSequence getDescription() {
            return error.getDescription();
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public int getErrorCode() {
            return error.getErrorCode();
        }
        /**
         * Assigned once by the constructor and read by both getters.
         */
        WebResourceError error;
    }

    /**
     * Adapts a platform WebResourceRequest to WebResourceRequestInfo. Its members are annotated
     * for API 21, where the request type exists.
     */
    private class WebResourceRequestImpl implements WebResourceRequestInfo{
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        WebResourceRequestImpl(WebResourceRequest request) {
            this.request = request;
        }

        WebResourceRequest request;

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public Uri getUrl() {
            return request.getUrl();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean isForMainFrame() {
            return request.isForMainFrame();
        }
    }

}
