/*
 * Turns a native result into a JSON callback object and delivers it into the page by evaluating
 * script. The sendResponse variants take the callback plugin, tag and callback name from the
 * original call content. evaluateCallback builds the object, URL-encodes its JSON and passes it to
 * the page's global callback function, if that function exists.
 */
package bridge;

import android.app.Activity;
import android.text.TextUtils;

import com.qualerel.simplebridge.base.BaseParamsObject;
import com.qualerel.simplebridge.base.H5CallContentWrapper;
import com.qualerel.simplebridge.base.H5CallTObject;
import com.qualerel.simplebridge.base.cbdata.CBObject;
import com.qualerel.simplebridge.base.cbdata.CBParamsObject;
import com.qualerel.webview.WebView;

import java.net.URLEncoder;

import util2.AppLogger;
import json.JsonParser;

public class NativeCallbackHelper {

    public static void sendResponse(final WebView webView, final H5CallContentWrapper bean, final Object rsp) {
        sendResponseWithStop(webView, bean, rsp, null);
    }

    public static void sendResponseWithStop(final WebView webView, final H5CallContentWrapper bean, final Object rsp, final String stopStr) {
        // Nothing is sent when bean is null or yields no call object.
        if (bean == null) {
            return;
        }

        H5CallTObject callTObject = bean.getH5CallContentObject(BaseParamsObject.class);
        if (callTObject == null) {
            return;
        }

        String tagName = null;
        // The callback name comes from the call's params and stays null when the call had none.
        if (callTObject.param != null) {
            tagName = ((BaseParamsObject) callTObject.param).tagname;
        }

        String strRsp = null;
        // A null response leaves the data empty instead of sending the JSON text null.
        if (rsp != null) {
            strRsp = JsonParser.getInstance().toJson(rsp);
        }

        evaluateCallback(webView, callTObject.CBPluginName, callTObject.CBTagName, tagName, strRsp, stopStr);
    }

    public static void evaluateCallback(final WebView webView, final String plugin, final String method, final String callback, final String json,
                                        final String extra) {
        CBObject cbObject = new CBObject();
        cbObject.pluginname = plugin;
        cbObject.tagname = method;
        // param is created only when there is data, a callback name or an extra value. With all
        // three empty, the page receives just the plugin and tag names.
        if ((!TextUtils.isEmpty(json) || !TextUtils.isEmpty(callback))) {
            if (cbObject.param == null) {
                cbObject.param = new CBParamsObject();
            }
            cbObject.param.CBData = json;
            cbObject.param.tagname = callback;
        }
        // An extra value is sent as isStop, even when there is no data or callback name.
        if (!TextUtils.isEmpty(extra)) {
            if (cbObject.param == null) {
                cbObject.param = new CBParamsObject();
            }
            cbObject.param.isStop = extra;
        }
        String strRsp = JsonParser.getInstance().toJson(cbObject);
        try {
            // Skips delivery when the WebView's context is an Activity that is finishing.
            if (webView.getContext() instanceof Activity && ((Activity) webView.getContext()).isFinishing()) {
                return;
            }
            // URL-encode the JSON, with spaces as "%20" instead of "+"
            String res = URLEncoder.encode(strRsp, "UTF-8");
            // A literal plus is already %2B after encoding, so only spaces change here: "a b+c"
            // becomes "a+b%2Bc" and then "a%20b%2Bc". The encoded text holds no quote or
            // backslash, so it cannot end the double-quoted script string below.
            res = res.replaceAll("\\+", "%20");
            // The guards call window._tc_bridge_public.ntvCB only when it exists, so a page
            // without it ignores the callback. The script's result is not used.
            webView.evaluateJavascript("javascript:window._tc_bridge_public && window._tc_bridge_public.ntvCB && window._tc_bridge_public.ntvCB(\"" +
                    res + "\")", null);
        } catch (Exception e) {
            // An encoding or evaluation failure is only logged, and the callback does not reach
            // the page.
            AppLogger.error("wrn ntvCB", "ntvCB err");
        }
    }

}
