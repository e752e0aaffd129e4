/*
 * Exposes the four _tc_ntv_web bridge methods to page JavaScript. Each one forwards the
 * _tc_ntv_web namespace, its own method name and the unmodified string to the BridgeDispatcher
 * supplied at construction. These names match the _tc_ntv_web keys in the generated plugin map.
 */
package com.qualerel.simplebridge.generated;

import android.webkit.JavascriptInterface;

import bridge.BridgeDispatcher;

public class Tcntvweb {
    private BridgeDispatcher caller;
    public Tcntvweb(BridgeDispatcher dispatcher) {
        caller = dispatcher;
    }
    @JavascriptInterface
    public void data_callback(String data) {
        caller.handleBridgeCall("_tc_ntv_web","data_callback",data);
    }
    @JavascriptInterface
    public void open_newurl(String data) {
        caller.handleBridgeCall("_tc_ntv_web","open_newurl",data);
    }
    @JavascriptInterface
    public void open_rule_url(String data) {
        caller.handleBridgeCall("_tc_ntv_web","open_rule_url",data);
    }
    @JavascriptInterface
    public void close(String data) {
        caller.handleBridgeCall("_tc_ntv_web","close",data);
    }
}
