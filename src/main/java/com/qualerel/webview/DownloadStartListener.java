/*
 * Library callback for download starts, mirroring the platform listener's arguments one for one.
 */
package com.qualerel.webview;

public interface DownloadStartListener {

    void onDownloadStart(String url, String userAgent,
    String contentDisposition, String mimetype,
    long contentLength);
}
