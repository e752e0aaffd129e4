/*
 * String helpers for pages: one turns a few HTML entities back into characters, and the other
 * builds a javascript: URL that reads text from the page and passes it to a native bridge method.
 */
package com.qualerel.car.web;

import android.text.TextUtils;

public class WebappStringHandler {
    public static String formatStrFromInnerHTML(String kw) {
        // Null or empty input is returned unchanged. &quot; is decoded before &amp;, so
        // '&amp;quot;' becomes '&quot;', not a quote mark.
        if (!TextUtils.isEmpty(kw)) {
            kw = kw.replaceAll("&quot;", "\"");
            kw = kw.replaceAll("&amp;", "&");
            kw = kw.replaceAll("&lt;", "<");
            kw = kw.replaceAll("&gt;", ">");
            kw = kw.replaceAll("&nbsp;", " ");
        }
        return kw;
    }

    public static String getH5ContentByJsString(String javaScriptName, String idName,
                                                boolean byTagName) {
        String tagOrName, valueType;
        // By tag name it reads the first element's innerHTML; otherwise it looks up by name
        // attribute and reads the value.
        if (byTagName) {
            tagOrName = "getElementsByTagName";
            valueType = "innerHTML";
        } else {
            tagOrName = "getElementsByName";
            valueType = "value";
        }
        // For example, ('showSource', 'title', true) yields a script that passes the first title
        // element's innerHTML, or '' when there is none, to window.Android.showSource; the leading
        // checks skip the call if the bridge or the method is absent.
        return String.format(
                "javascript:window.Android && window.Android.%s && window.Android.%s((function(){var h5txt = document.%s('%s'); if(h5txt.length>0){ return h5txt[0].%s;}return ''})());",
                javaScriptName, javaScriptName, tagOrName, idName, valueType);
    }
}
