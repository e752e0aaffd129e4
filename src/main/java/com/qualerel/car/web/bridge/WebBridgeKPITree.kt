/*
 * Bridge handler that passes a KPI content JSON string from the page to the indicators helper and
 * sends no reply to the page. If the page gives a non-empty reported URL, the content goes to
 * sendWebContent with that URL; otherwise it goes to sendContent. Missing content is passed as an
 * empty string.
 */
package com.qualerel.car.web.bridge

import com.qualerel.car.web.bridge.entity.KPITreeParamsObject
import com.qualerel.simplebridge.base.H5CallContentWrapper
import com.zentafen.kpitree.IndicatorsHelper
import util2.AppLogger
import bridge.BaseBridgeHandler
import bridge.BridgeCallback

class WebBridgeKPITree : BaseBridgeHandler() {

    override fun call(h5CallContent: H5CallContentWrapper, callBack: BridgeCallback) {
        callKPITree(h5CallContent)
    }

    private fun callKPITree(h5CallContent: H5CallContentWrapper) {
        try {
            val kpiTreeParamsObject = h5CallContent.getH5CallContentObject(KPITreeParamsObject::class.java)
            val configParams = kpiTreeParamsObject.param as KPITreeParamsObject?
            val reportedUrl = configParams?.reportedUrl
            val contentJson = configParams?.contentJson
            if (reportedUrl.isNullOrEmpty()) {
                IndicatorsHelper.getLazyInstance().sendContent(contentJson ?: "");
            } else {
                IndicatorsHelper.getLazyInstance().sendWebContent(reportedUrl, contentJson
                        ?: "")
            }
        } catch (e: Exception) {
            // Any exception, including a failed parse or cast of the params, is logged here and
            // not rethrown.
            AppLogger.log("--kpi--", "----exception----> ${e.message}");
        }
    }

}
