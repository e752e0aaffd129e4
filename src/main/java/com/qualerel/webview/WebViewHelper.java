/*
 * Declares no members and cannot be subclassed.
 */
package com.qualerel.webview;

public final class WebViewHelper {
}
