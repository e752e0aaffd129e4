/*
 * Wraps the platform geolocation permission callback so a delegate answers a prompt with an
 * origin, an allow flag and a remember flag.
 */
package com.qualerel.webview;

import android.webkit.GeolocationPermissions;

public class GeolocationCallbackWrapper {
    private GeolocationPermissions.Callback callback;

    public GeolocationCallbackWrapper(GeolocationPermissions.Callback callback){
        this.callback = callback;
    }

    /**
     * With a null callback the answer is dropped silently.
     */
    public void invokeCallback(String origin, boolean allow, boolean remember){
        if (callback != null) {
            callback.invoke(origin, allow, remember);
        }
    }
}
