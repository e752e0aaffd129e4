/*
 * Lets the web page switch screenshot protection for the hosting Activity by setting or clearing
 * FLAG_SECURE on its window. The page's isProtect value picks one of three branches. Every branch
 * answers through the callback with a CommonParamsObject serialized by JsonParser: code "0" when
 * the flag was changed, or code "1" with a message for any other value.
 */
package com.qualerel.car.web.bridge.utils

import android.app.Activity
import android.view.WindowManager

import com.qualerel.car.web.bridge.entity.CommonParamsObject
import com.qualerel.car.web.bridge.entity.SafeProtectParamsObject
import com.qualerel.simplebridge.base.H5CallContentWrapper

import bridge.BaseBridgeHandler
import bridge.BridgeCallback

import json.JsonParser

class WebBridgeProtect : BaseBridgeHandler() {
    override fun call(h5CallContent: H5CallContentWrapper?, callBack: BridgeCallback?) {
        val h5CallContentObject =
            h5CallContent?.getH5CallContentObject(SafeProtectParamsObject::class.java)
        // A missing content, param or isProtect defaults to "1", so an empty call clears the flag
        // instead of being rejected.
        val isProtect = h5CallContentObject?.param?.isProtect ?: "1"
        // "0" turns protection on, and "1" below turns it off. Comparing with "0".equals avoids a
        // null receiver.
        if ("0".equals(isProtect)) {//防截屏
            (env.context as Activity).window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
            // Reached only after the window flag was set without an exception. The cast above
            // throws if the context is not an Activity.
            val commonParamsObject = CommonParamsObject()
            commonParamsObject.code = "0"
            val json = JsonParser.getInstance().toJson(commonParamsObject)
            // The reply echoes the request's plugin name, tag name and tagname so the page can
            // match it. Each value is read null-safely and passes null when the content is absent.
            callBack?.callback(
                h5CallContentObject?.CBPluginName,
                h5CallContentObject?.CBTagName,
                h5CallContentObject?.param?.tagname,
                json
            )
        } else if ("1".equals(isProtect)) {//关闭防截屏功能
            (env.context as Activity).window
                .clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            val commonParamsObject = CommonParamsObject()
            commonParamsObject.code = "0"
            val json = JsonParser.getInstance().toJson(commonParamsObject)
            callBack?.callback(
                h5CallContentObject?.CBPluginName,
                h5CallContentObject?.CBTagName,
                h5CallContentObject?.param?.tagname,
                json
            )
        } else {
            // Any other value, for example "2", leaves the window unchanged and reports failure.
            val commonParamsObject = CommonParamsObject()
            commonParamsObject.code = "1"
            commonParamsObject.msg = "无效的调用"
            val json = JsonParser.getInstance().toJson(commonParamsObject)
            callBack?.callback(
                h5CallContentObject?.CBPluginName,
                h5CallContentObject?.CBTagName,
                h5CallContentObject?.param?.tagname,
                json
            )
        }

    }
}
