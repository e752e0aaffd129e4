/*
 * Bridge handler that lets the web page make network requests through the native request sender
 * and get back the raw response text. call reads the page's parameters, adds the current WebView
 * URL, builds a request with GetDataTools and sends it asynchronously. The success and error paths
 * both go through setDataToH5, which sends the result to the page's callback only while the
 * hosting context is still usable.
 */
package com.qualerel.car.web.bridge

import android.app.Activity
import android.app.Application
import service.RequestCallback
import request.RequestSender
import com.qualerel.car.web.bridge.entity.GetDataParamsObject
import com.qualerel.netframe.entity.CancelInfo
import com.qualerel.netframe.entity.ErrorInfo
import com.qualerel.netframe.entity.JsonResponse
import com.qualerel.simplebridge.base.H5CallContentWrapper
import com.qualerel.simplebridge.base.H5CallTObject
import bridge.BaseBridgeHandler
import bridge.BridgeCallback

/**
 * 描述：web-app 访问网络接口，获取网络数据 通信桥
 */

class WebBridgeGetData : BaseBridgeHandler() {

    override fun call(h5CallContent: H5CallContentWrapper, callBack: BridgeCallback) {
        val getDataObject = h5CallContent.getH5CallContentObject(GetDataParamsObject::class.java)
        // When param is missing the call ends here and the page never receives a callback.
        val getDataParams = getDataObject.param ?: return
        getDataParams as GetDataParamsObject
        getDataParams._pageUrl = env.webView.url
        val requestParams = GetDataTools.buildGetDataRequester(getDataParams)
        RequestSender.getInstance().send(requestParams, object : RequestCallback {
            override fun onError(error: ErrorInfo) {
                // Errors are sent to the page as a JSON response object that holds only a header
                // built from the error.
                val data = "{\"response\":{" +
                        "\"header\":" + HttpHeaderTransferTools.getHeaderBy(error) +
                        "}}"
                setDataToH5(getDataObject, data, callBack)
            }

            override fun onSuccess(response: JsonResponse) {
                setDataToH5(getDataObject, response.responseContent, callBack)
            }

            // A cancelled request sends nothing back to the page.
            override fun onCanceled(cancelInfo: CancelInfo) {
            }
        })



    }

    private fun setDataToH5(getDataObject: H5CallTObject<GetDataParamsObject>, data: String, callBack: BridgeCallback) {

        // 仅在页面未销毁或为 Application 上下文时回调
        if (env.context is Activity && !(env.context as Activity).isDestroyed || env.context is Application) {
            callBack.callbackWithExtra(
                getDataObject.CBPluginName,
                getDataObject.CBTagName,
                getDataObject.param?.tagname ?: "",
                data,
                null)
        }
    }
}
