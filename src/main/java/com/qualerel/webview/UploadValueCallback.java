/*
 * Library-named ValueCallback, so a delegate's callback can go wherever the platform expects one.
 */
package com.qualerel.webview;

import android.webkit.ValueCallback;

public interface UploadValueCallback <T> extends ValueCallback<T> {
    @Override
    public void onReceiveValue(T value);
}
