/*
 * Acts as the process-wide entry point for KPI reporting. Callers get the single instance and call
 * init once with the application and a ConfigProvider. After that, events, page views, requests
 * and raw logs are passed on to an internal KpiReporter. Until init has run, the reporter is null
 * and every track or send call is silently dropped.
 */
package com.zentafen.kpitree

import android.app.Application
import android.content.Context
import lifecycle.ActivityTracker
import kotlin.LazyThreadSafetyMode

/**
 * KPI 统计辅助类，统一管理事件、页面、请求和日志数据上报。
 */
class IndicatorsHelper {
    /**
     * 当前会话 id，由外部设置。
     */
    var sessionId: String? = null

    /**
     * 当前 span id，未设置时为空串；trackEvent 上报时带出。
     */
    var spanId: String? = null
        get() = field ?: ""

    private var reporter: KpiReporter? = null
    private var provider: ConfigProvider? = null
    private var uploader: Uploader? = null

    companion object {
        /**
         * Built once, on first access, under a lock; getLazyInstance and getInstance3 both return
         * this same object.
         */
        val instance: IndicatorsHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            IndicatorsHelper()
        }

        fun getLazyInstance(): IndicatorsHelper = instance

        fun getInstance3(): IndicatorsHelper = instance
    }

    private fun initReporter(context: Context) {
        reporter = KpiReporter(context, provider, uploader)
    }

    /**
     * Calling init again builds a new KpiReporter, which reads the provider's settings again.
     */
    fun init(application: Application, provider: ConfigProvider) {
        this.provider = provider
        initReporter(application)
        application.registerActivityLifecycleCallbacks(ActivityTracker())
    }

    fun trackEvent(category: String, action: String, label: String, value: String) {
        // Only trackEvent takes its span id from the spanId property; the other track calls get it
        // as an argument.
        reporter?.trackEvent(category, action, label, value, spanId ?: "")
    }

    fun trackPage(className: String, path: String, logs: String?, pspanId: String?, spanId: String) {
        reporter?.trackPage(className, path, logs, pspanId, spanId)
    }

    fun trackRequest(result: String, reqUrl: String, logs: String, elapsed: Long, spanId: String) {
        reporter?.trackRequest(result, reqUrl, logs, elapsed, spanId)
    }

    fun sendContent(content: String) {
        if (content.isEmpty()) return
        reporter?.sendLog(content)
    }

    fun sendWebContent(reqUrl: String, content: String) {
        if (content.isEmpty()) return
        reporter?.sendLogTo(reqUrl, content)
    }
}
