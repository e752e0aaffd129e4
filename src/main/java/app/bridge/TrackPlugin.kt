/*
 * Passes Flutter tracking calls to Tracker: "trackEvent" records an action with its label and
 * value, and "trackPage" records a page name. Both are answered with success(null) after the
 * tracker call returns, and any other method gets notImplemented. activity is nullable and is
 * cleared on detach, so calls made between activities pass null or use the application context
 * instead.
 */
package app.bridge

import android.app.Activity
import android.content.Context
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import app.track.Tracker

class TrackPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

    private val channelName = "com.tmt.app/track"
    /**
     * Set on attach and cleared only in onDetachedFromActivity; the config-change detach leaves it
     * in place.
     */
    private var activity: Activity? = null
    private lateinit var pluginBinding: FlutterPlugin.FlutterPluginBinding
    private lateinit var context: Context

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val name = call.method
        // An unknown method returns early after notImplemented, so each call gets exactly one
        // reply.
        when (name) {
            "trackEvent" -> trackEvent(call)
            "trackPage" -> trackPage(call)
            else -> return result.notImplemented()
        }
        // Sent only if the tracker call did not throw; a throw propagates out of onMethodCall with
        // no reply.
        result.success(null)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        pluginBinding = binding
        context = binding.applicationContext
        MethodChannel(binding.binaryMessenger, channelName).setMethodCallHandler(this)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        this.activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    private fun trackEvent(call: MethodCall) {
        // Missing arguments come through as null and are passed on unchanged.
        val action = call.argument<String>("action")
        val label = call.argument<String>("label")
        val value = call.argument<String>("value")

        // While no activity is attached, the event goes out with an empty page name.
        Tracker.getInstance(context).trackPageCustom(activity, "示例应用", action, label, value)
    }

    private fun trackPage(call: MethodCall) {
        // A missing pageName is passed on as null.
        val pageName = call.argument<String>("pageName")
        // Unlike trackEvent, this gets the tracker with activity rather than context, while one is attached.
        Tracker.getInstance(activity ?: context).trackPageSimple(pageName)
    }
}
