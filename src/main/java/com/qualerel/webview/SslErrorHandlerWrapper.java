/*
 * Exposes only proceed and cancel of the platform SSL error handler to delegate code.
 */
package com.qualerel.webview;

import android.webkit.SslErrorHandler;

public class SslErrorHandlerWrapper {
    private SslErrorHandler handler;
    public SslErrorHandlerWrapper(SslErrorHandler handler){
        this.handler = handler;
    }

    /**
     * There is no null check, so the handler must be non-null.
     */
    public void proceed(){
        handler.proceed();
    }

    public void cancel(){
        handler.cancel();
    }
}
