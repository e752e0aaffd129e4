/*
 * Carries no data. The client adapter discards whatever the delegate returns as this type.
 */
package com.qualerel.webview;

public class WebResourceResponseInfo {
}
