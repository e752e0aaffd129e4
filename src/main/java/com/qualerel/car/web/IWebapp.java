/*
 * What helpers need from a web container: its WebView, its layout and its message handler.
 */
package com.qualerel.car.web;

import android.os.Handler;

import com.qualerel.webview.WebView;

public interface IWebapp {
    WebView getWebView();
    WebViewLayout getWebViewLayout();
    Handler getWebappMsgHandler();
}
