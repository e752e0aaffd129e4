/*
 * Turns tracking calls into JSON records and uploads them. Each public method hands its work to an
 * executor: events and requests share a five-thread pool, page views use a single thread that
 * keeps their order, and raw logs use their own five-thread pool. Inside each task,
 * fillCommonFields adds app, device, user and location fields from the settings copied at
 * construction. postData then wraps the record as {"data":[record]}, and post or postRaw encrypt
 * it if configured and pass it to the Uploader. Both upload methods are synchronized on the
 * reporter, so only one upload runs at a time across all pools.
 */
package com.zentafen.kpitree

import android.content.Context
import android.os.Build
import android.util.Log
import com.zentafen.appconfig.HostSettings
import security.AesCipher
import security.DeviceUtil
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 埋点上报引擎：构建公共字段快照，把事件 / 页面 / 请求 / 日志包装成标准报文发送出去。
 */
internal class KpiReporter(
    private val context: Context,
    provider: ConfigProvider?,
    uploader: Uploader?
) {

    /**
     * Wraps a possibly null provider so that every read returns a value.
     */
    private val config: SafeConfigProvider = SafeConfigProvider(provider)
    /**
     * Falls back to OkHttpUploader when none is given.
     */
    private val uploader: Uploader? = uploader ?: OkHttpUploader()
    private var appName: String = ""
    private var refId: String = ""
    private var userId: String = ""
    private var deviceId: String = ""
    private var city: String = ""
    private var cityId: String = ""
    private var latLng: Array<String?> = arrayOfNulls(2)
    private var debug: Boolean = false
    private var version: String = ""
    private var encrypt: Boolean = false
    private var disabled: Boolean = false
    private val eventExecutor: ExecutorService = Executors.newFixedThreadPool(5)
    private val logExecutor: ExecutorService = Executors.newFixedThreadPool(5)
    private val pageExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Copies every setting once, from the init block only, so later changes in the provider are
     * not seen by this reporter.
     */
    private fun loadConfig() {
        appName = config.appName
        refId = config.refId
        userId = config.userId
        deviceId = config.deviceId
        city = config.city
        cityId = config.cityId
        latLng = config.latLng
        debug = config.isDebug
        version = config.version
        encrypt = config.isEncrypted
        disabled = config.isDisabled
    }

    private val location: JSONObject
        get() {
            val obj = JSONObject()
            try {
                obj.put("cityId", cityId)
                obj.put("city", city)
                // Only the first coordinate is checked. When it is null or empty, putting null
                // removes the key, so the record has no latlng. Otherwise, for example, "31.2" and
                // "121.4" become the JSON array ["31.2","121.4"].
                if (latLng[0] == null || latLng[0]!!.isEmpty()) {
                    obj.put("latlng", null)
                } else {
                    val latLngArray = JSONArray()
                    latLngArray.put(latLng[0]).put(latLng[1])
                    obj.put("latlng", latLngArray)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return obj
        }

    private val user: JSONObject
        get() {
            val obj = JSONObject()
            try {
                // The same userId fills openId, unionId and memberId.
                obj.put("openId", userId)
                obj.put("unionId", userId)
                obj.put("memberId", userId)
                obj.put("deviceId", deviceId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return obj
        }

    private fun postData(url: String, obj: JSONObject) {
        // Uses the disabled value copied at construction; the check runs inside the executor task,
        // after the record has already been built.
        if (disabled) return
        val dataArr = JSONArray()
        dataArr.put(obj)
        val root = JSONObject()
        root.put("data", dataArr)
        post(url, root)
    }

    @Synchronized
    private fun post(url: String, obj: JSONObject): String {
        try {
            if (debug) {
                Log.e("--kpi--", "------->  url = $url")
                Log.e("--kpi--", "------->  content = $obj")
            }
            if (uploader != null) {
                val raw: String = obj.toString()
                // The whole wrapped JSON text is encrypted as one string, not field by field.
                val body: String = if (encrypt) AesCipher.encrypt(raw) else raw
                return uploader.upload(url, body)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "KPI_TREE UPLOAD FAILED"
    }

    @Synchronized
    private fun postRaw(webUrl: String, webContent: String): String {
        try {
            if (debug) {
                Log.e("--kpi--", "------->  webUrl = $webUrl")
                Log.e("--kpi--", "------->  webContent = $webContent")
            }
            if (uploader != null) {
                // Raw content is sent as given, without the data wrapper or common fields.
                val body: String = if (encrypt) AesCipher.encrypt(webContent) else webContent
                return uploader.upload(webUrl, body)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return "KPI_TREE UPLOAD FAILED"
    }

    @Throws(JSONException::class)
    private fun fillCommonFields(obj: JSONObject) {
        val platform: String = if (debug) "native-develop" else "native-release"
        obj.put("app", appName)
        obj.put("traceId", TraceIdProvider.traceId)
        obj.put("platform", platform)
        obj.put("sys", "android")
        obj.put("version", version)
        obj.put("network", DeviceUtil.getNetworkType(context))
        // A U+2000 space separates the OS name from the release, e.g. "android" followed by that
        // space and "13".
        obj.put("system", "android\u2000" + Build.VERSION.RELEASE)
        obj.put("model", Build.MANUFACTURER + "\u2000" + Build.MODEL)
        // Milliseconds since the epoch, sent as a string.
        obj.put("timestamp", System.currentTimeMillis().toString())
        obj.put("refid", refId)
        obj.put("user", user)
        obj.put("location", location)
    }

    fun trackEvent(category: String, action: String, label: String, value: String, spanId: String) {
        eventExecutor.execute {
            val obj = JSONObject()
            try {
                fillCommonFields(obj)
                // Parameters are shifted: category goes to action, action to target, label to
                // status, and value to logs.
                obj.put("action", category)
                obj.put("target", action)
                obj.put("status", label)
                obj.put("logs", value)
                obj.put("module", DEFAULT_MODULE)
                obj.put("spanId", spanId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            postData(API_URL, obj)
        }
    }

    fun trackPage(className: String, path: String, logs: String?, pspanId: String?, spanId: String) {
        pageExecutor.execute {
            val obj = JSONObject()
            try {
                fillCommonFields(obj)
                obj.put("action", PAGE_ACTION)
                // Slashes become dashes, e.g. "home/detail" is sent as "home-detail".
                obj.put("status", path.replace("/", "-"))
                // A null logs value removes the key from the record.
                obj.put("logs", logs)
                obj.put("target", className)
                obj.put("pspanId", pspanId ?: "")
                obj.put("spanId", spanId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            postData(API_URL, obj)
        }
    }

    fun trackRequest(result: String, reqUrl: String, logs: String, elapsed: Long, spanId: String) {
        eventExecutor.execute {
            val obj = JSONObject()
            try {
                fillCommonFields(obj)
                obj.put("action", REQ_ACTION)
                obj.put("status", result)
                // For example, "api/v1/order" is sent as "api-v1-order".
                obj.put("target", reqUrl.replace("/", "-"))
                obj.put("logs", logs)
                obj.put("elapsed", elapsed)
                obj.put("module", REQ_MODULE)
                obj.put("spanId", spanId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            postData(API_URL, obj)
        }
    }

    fun sendLog(content: String) {
        // Checked before submitting, so a disabled reporter queues nothing.
        if (disabled) return
        logExecutor.execute { postRaw(API_URL, content) }
    }

    fun sendLogTo(url: String, content: String) {
        if (disabled) return
        // An empty url falls back to the collector endpoint.
        logExecutor.execute { postRaw(if (url.isEmpty()) API_URL else url, content) }
    }

    companion object {
        /**
         * Recomputed on every access, so a changed collectorHost setting applies to the next
         * upload; when it is unset, a default host is used.
         */
        private val API_URL: String
            get() = HostSettings.get("collectorHost", "https://collector.example") + "/quickcar/mintorGateway/mintorcollect/logCollect/frontEnd"
        private const val DEFAULT_MODULE: String = "ev"
        private const val REQ_MODULE: String = "OS"
        private const val REQ_ACTION: String = "req"
        private const val PAGE_ACTION: String = "2p"
    }

    /**
     * Kotlin runs initializers in declaration order; placed last, this block sees config and the
     * other properties already assigned. Moved above the config property, it would read config
     * before it is set.
     */
    init {
        loadConfig()
    }
}
