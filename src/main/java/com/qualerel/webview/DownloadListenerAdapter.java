/*
 * Bridges the platform download listener to the library's DownloadStartListener, passing every
 * download argument through unchanged.
 */
package com.qualerel.webview;

import android.webkit.DownloadListener;

public class DownloadListenerAdapter implements DownloadListener {

    public DownloadListenerAdapter(DownloadStartListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype,
                                long contentLength) {
        // A null listener is accepted by the constructor, and it turns each download event into a
        // no-op.
        if (listener != null) listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
    }

    /**
     * Package-private and assigned only in the constructor.
     */
    DownloadStartListener listener;

}
