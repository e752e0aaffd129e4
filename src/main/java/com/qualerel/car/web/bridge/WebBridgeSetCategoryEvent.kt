/*
 * Forwards a page's category-event call, with the bridge environment, to
 * WebappTraceTools.set_category_event.
 */
package com.qualerel.car.web.bridge

import bridge.BaseBridgeHandler
import bridge.BridgeCallback
import com.qualerel.simplebridge.base.H5CallContentWrapper

/**
 * 设置SDK公共Event Bridge
 */
class WebBridgeSetCategoryEvent : BaseBridgeHandler() {
    /**
     * callBack is never invoked, so the page gets no reply.
     */
    override fun call(h5CallContent: H5CallContentWrapper, callBack: BridgeCallback) {
        WebappTraceTools.set_category_event(env, h5CallContent)
    }
}
