/*
 * Parses the page's cache parameters and writes setMap under projectTag through WebappCacheTools.
 * It then answers with status "1" or "0" depending on whether the write succeeded.
 */
package com.qualerel.car.web.bridge

import bridge.BaseBridgeHandler
import bridge.BridgeCallback
import com.qualerel.car.web.bridge.entity.WebappCacheCBData
import com.qualerel.car.web.bridge.entity.WebappCacheParamsObject
import com.qualerel.simplebridge.base.H5CallContentWrapper
import com.qualerel.simplebridge.base.H5CallTObject

/**
 * 操作Webapp缓存
 */
class WebBridgeSetWebappCache : BaseBridgeHandler() {
    override fun call(h5CallContent: H5CallContentWrapper, callBack: BridgeCallback) {
        val h5CallTObject: H5CallTObject<WebappCacheParamsObject> = h5CallContent.getH5CallContentObject(
            WebappCacheParamsObject::class.java)

        val cacheParams = h5CallTObject.param
        // Without params the call returns and the page gets no reply.
        if (cacheParams == null) {
            return
        }
        // The boolean from setWebappCache becomes status "1" when true and "0" when false.
        val result_status = WebappCacheTools.getInstance(env.context).setWebappCache(cacheParams.projectTag, cacheParams.setMap)

        val resultObj = WebappCacheCBData().apply {
            status = if(result_status) {
                "1"
            } else {
                "0"
            }
        }

        callBack.respond(h5CallContent, resultObj)
    }
}
