/*
 * Wraps platform file chooser parameters so delegates receive them as a library type.
 */
package com.qualerel.webview;

import android.annotation.TargetApi;
import android.webkit.WebChromeClient;

public class FileChooserParamsWrapper {
    private WebChromeClient.FileChooserParams params;

    public FileChooserParamsWrapper(WebChromeClient.FileChooserParams params){
        this.params = params;
    }

    /**
     * There is no null check here, so the wrapped params must be non-null when this is called.
     */
    @TargetApi(21)
    public String[] getAcceptTypes() {
        return params.getAcceptTypes();
    }

}
