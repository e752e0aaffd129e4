/*
 * Holds a platform SSL error and exposes no accessor for it.
 */
package com.qualerel.webview;

import android.net.http.SslError;

public class SslErrorWrapper {
    private SslError error;

    public SslErrorWrapper(SslError error){
        this.error = error;
    }

}
