/*
 * Receives platform chrome-client events and hands them to a WebChromeClientDelegate. On the way
 * it swaps platform arguments for library types: the outer WebView container in place of the
 * platform view, and wrapper objects for callbacks and chooser parameters. Both fields are set
 * once by the constructor. WebView.setWebChromeClient builds this adapter only for a non-null
 * delegate, so the delegate field is never null there.
 */
package com.qualerel.webview;

import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

class WebChromeClientAdapter extends WebChromeClient {
    private WebView webView;
    private WebChromeClientDelegate listener;

    public WebChromeClientAdapter(WebView webView, WebChromeClientDelegate listener) {
        this.webView = webView;
        this.listener = listener;
    }

    @Override
    public View getVideoLoadingProgressView() {
        return listener.getVideoLoadingProgressView();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // A fresh wrapper is built for each prompt. The base delegate answers through it with
        // allow and remember both false.
        listener.onGeolocationPermissionsShowPrompt(origin, new GeolocationCallbackWrapper(callback));
    }

    @Override
    public void onHideCustomView() {
        listener.onHideCustomView();
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // Page permission requests never reach the delegate; each one is refused here.
        request.deny();
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        // The platform view argument is ignored. The delegate receives the wrapping container
        // stored at construction, as onReceivedTitle and onShowFileChooser do.
        listener.onProgressChanged(webView, newProgress);
    }

    @Override
    public void onReceivedTitle(android.webkit.WebView view, String title) {
        listener.onReceivedTitle(webView, title);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        // This overload forwards a holder even when callback is null, because the holder tolerates
        // a null callback.
        listener.onShowCustomView(view, requestedOrientation, new CustomViewCallbackHolder(callback));
    }

    @Override
    public boolean onShowFileChooser(android.webkit.WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // The delegate's boolean goes back to the platform unchanged, and the base delegate
        // returns false. The platform Uri[] callback is passed through ValueCallbackAdapter, so
        // the delegate answers through UploadValueCallback.
        return listener.onShowFileChooser(webView, new ValueCallbackAdapter<>(filePathCallback), new FileChooserParamsWrapper(fileChooserParams));
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // Unlike the orientation overload above, a null callback drops the event entirely instead
        // of forwarding a holder.
        if (callback != null) {
            listener.onShowCustomView(view, new CustomViewCallbackHolder(callback));
        }
    }
}
