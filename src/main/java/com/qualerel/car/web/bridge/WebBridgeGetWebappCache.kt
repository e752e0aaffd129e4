/*
 * Bridge handler that reads stored webapp cache entries for one project tag and a set of keys. It
 * replies to the page with those caches and a status of "1".
 */
package com.qualerel.car.web.bridge

import com.qualerel.car.web.bridge.entity.WebappCacheCBData
import com.qualerel.car.web.bridge.entity.WebappCacheParamsObject
import com.qualerel.simplebridge.base.H5CallContentWrapper
import bridge.BaseBridgeHandler
import bridge.BridgeCallback

class WebBridgeGetWebappCache : BaseBridgeHandler() {

    override fun call(h5CallContent: H5CallContentWrapper, callBack: BridgeCallback) {
        val cacheParams = h5CallContent.getH5CallContentObject(WebappCacheParamsObject::class.java).param
        // When param is null, no reply is sent at all, so the page's callback never fires.
        cacheParams as WebappCacheParamsObject?
        if (cacheParams != null) {
            val caches = WebappCacheTools.getInstance(env.context).getWebappCache(cacheParams.projectTag, cacheParams.keys)
            val data = WebappCacheCBData()
            data.caches = caches
            data.status = "1"
            callBack.respond(h5CallContent, data)
        }
    }
}
