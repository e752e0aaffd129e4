/*
 * Forwards a page's page-level statistics call to WebappTraceTools.set_page with the bridge
 * environment.
 */
package com.qualerel.car.web.bridge

import bridge.BaseBridgeHandler
import bridge.BridgeCallback
import com.qualerel.simplebridge.base.H5CallContentWrapper

/**
 * 同步页面级统计基础数据至SDK内
 */
class WebBridgeSetPage : BaseBridgeHandler() {
    /**
     * callBack is never invoked, so the page gets no reply.
     */
    override fun call(h5CallContent: H5CallContentWrapper, callBack: BridgeCallback) {
        WebappTraceTools.set_page(env, h5CallContent)
    }
}
