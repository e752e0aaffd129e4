/*
 * Static helpers that each apply one group of settings to a WebSettings object. WebViewController
 * calls the user agent, database and cache helpers while configuring its WebView.
 */
package app.webview;

import android.content.Context;

import com.qualerel.webview.WebSettings;

import app.network.NetworkUtils;

public final class WebSettingsHelper {

    public static void applyCacheSettings(WebSettings settings, Context context) {
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(context.getCacheDir().getAbsolutePath());
    }

    public static void applyDatabaseSettings(WebSettings settings, Context context) {
        settings.setDatabaseEnabled(true);
        // getDir returns the app-private "database" directory, creating it if absent. The same
        // path also holds geolocation data.
        String databasePath = context.getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(databasePath);
        settings.setGeolocationDatabasePath(databasePath);
    }

    public static void applyUserAgent(WebSettings settings, UserAgentProvider userAgentProvider) {
        String userAgent = settings.getUserAgent();
        // The provider receives the current user agent, so it can extend it rather than replace it
        // wholesale.
        settings.setUserAgentString(userAgentProvider.userAgent(userAgent));
    }

    // Default loading while the network is available, cached content first otherwise.
    public static void applyCacheMode(WebSettings settings, Context context) {
        int currentMode = settings.getCacheMode();
        int cacheMode;
        if (NetworkUtils.isNetworkAvailable(context)) {
            cacheMode = -1;
        } else {
            cacheMode = 1;
        }
        // Writes only on change, so repeated calls leave an already matching mode alone.
        if (currentMode != cacheMode) {
            settings.setCacheMode(cacheMode);
        }
    }
}
