/*
 * Holds a platform custom-view callback so delegate code can report the custom view as hidden
 * without handling the platform type.
 */
package com.qualerel.webview;

import android.webkit.WebChromeClient;

public class CustomViewCallbackHolder {
    private WebChromeClient.CustomViewCallback customViewCallback;

    public CustomViewCallbackHolder(WebChromeClient.CustomViewCallback customViewCallback) {
        this.customViewCallback = customViewCallback;
    }

    /**
     * The null check makes notifying a holder built without a callback harmless.
     */
    public void notifyCustomViewHidden(){
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
    }
}
