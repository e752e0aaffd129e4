/*
 * Thin facade over one BridgeManager. callH5 answers a specific H5 call with a data object through
 * respond. cbToH5 fires a callback addressed by mark, plugin name and callback id.
 */
package com.qualerel.car.web;

import com.qualerel.simplebridge.base.H5CallContentWrapper;

import bridge.BridgeManager;

public class CallH5Wrapper {
    private BridgeManager webBridgeManager;

    public CallH5Wrapper(BridgeManager webBridgeManage) {
        this.webBridgeManager = webBridgeManage;
    }

    public void callH5(H5CallContentWrapper h5CallContentWrapper, Object data) {

        webBridgeManager.respond(h5CallContentWrapper, data);
    }

    public void cbToH5(String mark, String pluginName, String callBackId, String data) {
        webBridgeManager.dispatchCallback(mark, pluginName, callBackId, data);
    }

}
