/*
 * Library-side view of a resource load error, giving its description and numeric code.
 */
package com.qualerel.webview;

public abstract class WebResourceErrorInfo {
    public abstract CharSequence getDescription();
    public abstract int getErrorCode();
}
