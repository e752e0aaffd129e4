/*
 * Exposes the _tc_ntv_util bridge methods to page JavaScript, each taking one string argument.
 * Every method forwards the fixed namespace, its own method name and the string, unchanged, to the
 * BridgeDispatcher given at construction. No method here parses the data or returns a value. The
 * namespace and method strings match the _tc_ntv_util keys in the generated plugin map.
 */
package com.qualerel.simplebridge.generated;

import android.webkit.JavascriptInterface;

import bridge.BridgeDispatcher;

public class Tcntvutil {
    /**
     * Shared by every method and set only in the constructor. It is not checked for null, so a
     * null dispatcher only fails, with a NullPointerException, when a bridge method is first
     * called.
     */
    private BridgeDispatcher caller;
    public Tcntvutil(BridgeDispatcher dispatcher) {
        caller = dispatcher;
    }
    /**
     * Only methods with this annotation can be reached from page script. WebView invokes them on
     * its own background thread, not the UI thread, so the dispatcher runs on that thread.
     */
    @JavascriptInterface
    public void pick_image(String data) {
        // The data is passed exactly as received, including null or empty strings; the dispatcher
        // decides how to interpret it.
        caller.handleBridgeCall("_tc_ntv_util","pick_image",data);
    }
    @JavascriptInterface
    public void web_get_location_info_from_native(String data) {
        caller.handleBridgeCall("_tc_ntv_util","web_get_location_info_from_native",data);
    }
    @JavascriptInterface
    public void save_image_to_photos_album(String data) {
        caller.handleBridgeCall("_tc_ntv_util","save_image_to_photos_album",data);
    }
    @JavascriptInterface
    public void set_webapp_cache(String data) {
        caller.handleBridgeCall("_tc_ntv_util","set_webapp_cache",data);
    }
    @JavascriptInterface
    public void set_category_event(String data) {
        caller.handleBridgeCall("_tc_ntv_util","set_category_event",data);
    }
    @JavascriptInterface
    public void get_fileUrl(String data) {
        caller.handleBridgeCall("_tc_ntv_util","get_fileUrl",data);
    }
    @JavascriptInterface
    public void web_open_wxMiniProgram(String data) {
        caller.handleBridgeCall("_tc_ntv_util","web_open_wxMiniProgram",data);
    }
    @JavascriptInterface
    public void set_page(String data) {
        caller.handleBridgeCall("_tc_ntv_util","set_page",data);
    }
    @JavascriptInterface
    public void get_data(String data) {
        caller.handleBridgeCall("_tc_ntv_util","get_data",data);
    }
    @JavascriptInterface
    public void get_imgUrl(String data) {
        caller.handleBridgeCall("_tc_ntv_util","get_imgUrl",data);
    }
    @JavascriptInterface
    public void safe_protect(String data) {
        caller.handleBridgeCall("_tc_ntv_util","safe_protect",data);
    }
    @JavascriptInterface
    public void set_event(String data) {
        caller.handleBridgeCall("_tc_ntv_util","set_event",data);
    }
    @JavascriptInterface
    public void kpi_tree(String data) {
        caller.handleBridgeCall("_tc_ntv_util","kpi_tree",data);
    }
    @JavascriptInterface
    public void call_tel(String data) {
        caller.handleBridgeCall("_tc_ntv_util","call_tel",data);
    }
    @JavascriptInterface
    public void web_start_native_navigation(String data) {
        caller.handleBridgeCall("_tc_ntv_util","web_start_native_navigation",data);
    }
    @JavascriptInterface
    public void get_webapp_cache(String data) {
        caller.handleBridgeCall("_tc_ntv_util","get_webapp_cache",data);
    }
}
