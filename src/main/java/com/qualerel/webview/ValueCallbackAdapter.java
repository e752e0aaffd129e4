/*
 * Adapts a platform ValueCallback into an UploadValueCallback by forwarding each value to the
 * wrapped callback.
 */
package com.qualerel.webview;

import android.webkit.ValueCallback;

public class ValueCallbackAdapter<T> implements UploadValueCallback<T> {
    private ValueCallback<T> callback;
    public ValueCallbackAdapter(ValueCallback<T> callback){
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(T value) {
        // There is no null check, so a null wrapped callback throws here.
        callback.onReceiveValue(value);
    }

}
