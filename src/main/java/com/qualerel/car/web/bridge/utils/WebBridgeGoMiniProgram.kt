/*
 * Handles a web bridge call that passes a mini program path and user name from the page to the app
 * router's "wx"/"miniProgram" route. call forwards to goMiniProgram, and the callback is never
 * used, so the page gets no reply.
 */
package com.qualerel.car.web.bridge.utils

import android.os.Bundle

import com.qualerel.car.web.bridge.entity.OpenWxMiniProgramObj
import com.qualerel.simplebridge.base.H5CallContentWrapper

import bridge.BaseBridgeHandler
import bridge.BridgeCallback

import router.RouterNavigator

class WebBridgeGoMiniProgram : BaseBridgeHandler() {
    private fun goMiniProgram(h5CallContent: H5CallContentWrapper?) {
        try {
            if (h5CallContent != null) {
                val h5CallContentObject =
                    h5CallContent.getH5CallContentObject(OpenWxMiniProgramObj::class.java)
                val path = h5CallContentObject.param?.path
                val userName = h5CallContentObject.param?.userName
                // A null path or userName is stored as a null extra rather than left out of the
                // bundle.
                val bundle = Bundle().apply {
                    putString("path", path)
                    putString("userName", userName)
                }
                RouterNavigator.build("wx", "miniProgram")
                    .withBundle(bundle)
                    .navigate(env.context)
            }
        } catch (e: Throwable) {
            // Any Throwable from parsing or routing is only printed, and the page is not told.
            e.printStackTrace()
        }
    }

    override fun call(h5CallContent: H5CallContentWrapper?, callBack: BridgeCallback?) {
        goMiniProgram(h5CallContent)
    }
}
