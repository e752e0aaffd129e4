/*
 * Library-side view of a resource request: its URL and whether it targets the main frame.
 */
package com.qualerel.webview;

import android.net.Uri;

public interface WebResourceRequestInfo {
    public Uri getUrl();
    public boolean isForMainFrame();
}
