/*
 * Receives the WebView load events that WebViewController's client and chrome client forward to
 * it.
 */
package app.webview;

import android.graphics.Bitmap;

import com.qualerel.webview.SslErrorHandlerWrapper;
import com.qualerel.webview.SslErrorWrapper;
import com.qualerel.webview.WebResourceErrorInfo;
import com.qualerel.webview.WebResourceRequestInfo;
import com.qualerel.webview.WebResourceResponseInfo;
import com.qualerel.webview.WebView;

/**
 * 对{@link WebView}加载过程中的事件回调。具体见{@link WebViewClient}和{@link WebChromeClient}
 */
public interface WebViewCallback {
    /**
     * js加载完毕的回调
     */
    void jsCallback(WebView h5Webview, String url);

    void onReceivedTitle(WebView view, String title);

    void onProgressChanged(WebView view, int newProgress);

    void onPageFinished(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    /**
     * Called only for main-frame request failures.
     */
    void onReceivedError(WebView view, WebResourceRequestInfo request, WebResourceErrorInfo error);

    /**
     * Called only on versions before Android N; later versions use the request-based overload.
     */
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedSslError(WebView view, SslErrorHandlerWrapper handler, SslErrorWrapper error);

    /**
     * The returned response is handed straight back to the WebView.
     */
    WebResourceResponseInfo shouldInterceptRequest(WebView view, String url);

    /**
     * Its result is returned to the WebView after the controller has reset the layer type for the
     * new URL.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);
}
