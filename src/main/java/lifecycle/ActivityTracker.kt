/*
 * Turns activity lifecycle events into page tracking through IndicatorsHelper once registered as
 * lifecycle callbacks. spanIdMap keeps one generated id per live activity in creation order, so
 * its last entry is the newest activity. On creation, the previous newest id becomes the session
 * id, a new id becomes the span id, and trackPage records the page. On destruction, the entry is
 * dropped and both ids are reset from the newest remaining entries.
 */
package lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.zentafen.kpitree.IndicatorsHelper
import security.DeviceUtil

class ActivityTracker: Application.ActivityLifecycleCallbacks  {

    // 每个当前Activity存在一个id，key为activity的hashCode,value为spanId
    private var spanIdMap: LinkedHashMap<Int, String> = LinkedHashMap()

    /**
     * Drops the bridge and engine keys, then joins the rest as key=value pairs: extras {id=5,
     * tab=home} give "id=5,tab=home", and no extras give an empty string.
     */
    private fun buildParams(activity: Activity): String {
        val builder = StringBuilder()
        if(activity.intent != null && activity.intent.extras != null) {
            val bundle = activity.intent.extras
            val keys = bundle!!.keySet()
            if(keys.contains("urlBridgeProject")) {
                bundle.remove("urlBridgeProject")
            }

            if(keys.contains("urlBridgeModule")) {
                bundle.remove("urlBridgeModule")
            }

            if(keys.contains("urlBridgeFlag")) {
                bundle.remove("urlBridgeFlag")
            }

            if(keys.contains("cached_engine_id")) {
                bundle.remove("cached_engine_id")
            }

            if(keys.contains("destroy_engine_with_activity")) {
                bundle.remove("destroy_engine_with_activity")
            }

            if(keys.contains("unique_id")) {
                bundle.remove("unique_id")
            }

            if(keys.contains("background_mode")) {
                bundle.remove("background_mode")
            }

            for(key in bundle.keySet()) {
                val data = bundle[key]
                builder.append("$key=$data,")
            }

            // Removes the comma after the last pair; it is skipped when nothing was appended.
            if(builder.isNotEmpty()) {
                builder.deleteCharAt(builder.length - 1)
            }
        }
        return builder.toString()
    }

    /**
     * Uses both bridge values only when both keys exist, e.g. project shop and module detail give
     * "shop/detail"; otherwise it uses the class's simple name. A non-String bridge value comes
     * back from getString as null and is written as "null".
     */
    private fun buildPageName(activity: Activity): String {
        var values = mutableListOf<String?>()
        if(activity.intent != null && activity.intent.extras != null) {
            val bundle = activity.intent.extras
            val keys = bundle!!.keySet()
            if(keys.contains("urlBridgeProject") && keys.contains("urlBridgeModule")) {
                values.add(bundle.getString("urlBridgeProject"))
                values.add(bundle.getString("urlBridgeModule"))
            } else {
                values.add(activity.javaClass.simpleName)
            }
        } else {
            values.add(activity.javaClass.simpleName)
        }

        return values.joinToString("/")
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        var lastSpanId:String? = null
        // The first tracked activity has no predecessor, so lastSpanId stays null and sessionId
        // keeps its previous value.
        if(spanIdMap.isNotEmpty()) {
            lastSpanId = spanIdMap[spanIdMap.keys.last()]

            // 将sessionId设置为上一个activity的spanId
            IndicatorsHelper.instance.sessionId = lastSpanId
        }

        // 计算spanId
        val spanId = DeviceUtil.generateId()
        spanIdMap[activity.hashCode()] = spanId

        // 更新spanId
        IndicatorsHelper.instance.spanId = spanId

        // Sends the class name, page name, filtered extras, previous span id and new span id.
        IndicatorsHelper.instance.trackPage(
            activity.javaClass.simpleName,
            buildPageName(activity),
            buildParams(activity),
            lastSpanId,
            spanId
        )
    }

    /**
     * Start, resume, pause, stop and save-state events change nothing.
     */
    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    /**
     * With A, B and C created in that order, destroying C sets spanId to B's id and sessionId to
     * A's id. With one activity left only spanId changes, and with none both keep their values.
     */
    override fun onActivityDestroyed(activity: Activity) {
        // 删除当前activity的hashcode
        spanIdMap.remove(activity.hashCode())

        // 更新最后一个activity的spanId
        if(spanIdMap.isNotEmpty()) {
            val spanId: String? = spanIdMap[spanIdMap.keys.last()]

            // 设置spanId
            IndicatorsHelper.instance.spanId = spanId
        }

        // 将sessionId更新为倒数第二个activity的spanId
        if(spanIdMap.isNotEmpty() && spanIdMap.keys.size  > 1) {
            val idx = spanIdMap.keys.size - 2
            // The keys are copied to a list because a key set cannot be indexed.
            val sessionId: String? = spanIdMap[spanIdMap.keys.toList()[idx]]

            IndicatorsHelper.instance.sessionId = sessionId
        }
    }
}
