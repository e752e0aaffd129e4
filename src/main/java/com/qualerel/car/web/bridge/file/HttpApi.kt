/*
 * Builds request parameters with RequestFactory and sends them through the shared RequestSender
 * instance. The caller's callback is wrapped so that each outcome (cancel, error, success) is
 * passed on unchanged, and a null callback is allowed.
 */
package com.qualerel.car.web.bridge.file

import app.net.ActionSource
import service.RequestCallback
import request.RequestFactory
import request.RequestSender
import com.qualerel.netframe.entity.CancelInfo
import com.qualerel.netframe.entity.ErrorInfo
import com.qualerel.netframe.entity.JsonResponse

class HttpApi {

    fun request(parameter: ActionSource, body: Any?, responseClass: Class<*>?, callBack: RequestCallback?) {
        val params = RequestFactory.create(parameter, body, responseClass)
        // The wrapper forwards through a safe call, so when callBack is null all three results are
        // dropped without error.
        val request = object : RequestCallback {
            override fun onCanceled(cancelInfo: CancelInfo) {
                callBack?.onCanceled(cancelInfo)
            }

            override fun onError(err: ErrorInfo) {
                callBack?.onError(err)
            }

            override fun onSuccess(jsonResponse: JsonResponse) {
                callBack?.onSuccess(jsonResponse)
            }
        }
        RequestSender.instance().send(params, request)
    }
}
