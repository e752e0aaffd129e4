package app.bridge

import android.app.Activity
import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import app.track.Tracker

class TrackPlugin : c5.a_2, d5.a_2, MethodChannel.MethodCallHandler {

    private val channelName = "com.tmt.app/track"
    private lateinit var activity: Activity
    private lateinit var pluginBinding: c5.a_2.b_2
    private lateinit var context: Context

    override fun a(binding: d5.c) {
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val name = call.method
        // Other method names are ignored.
        when (name) {
            "trackEvent" -> trackEvent(call)
            "trackPage" -> trackPage(call)
        }
    }

    override fun c(binding: c5.a_2.b_2) {
        pluginBinding = binding
        context = binding.a()
        MethodChannel(binding.b(), channelName).setMethodCallHandler(this)
    }

    override fun d(binding: d5.c) {
        this.activity = binding.activity
    }

    override fun e() {
    }

    override fun h() {
    }

    override fun i(binding: c5.a_2.b_2) {
    }

    private fun trackEvent(call: MethodCall) {
        val action = call.argument<String>("action")
        val label = call.argument<String>("label")
        // Missing arguments arrive as null and are passed on unchanged.
        val value = call.argument<String>("value")

        // Both handlers read activity, so d() must have run before the first call, or the lateinit
        // read throws.
        Tracker.getInstance(context).trackPageCustom(activity, "示例应用", action, label, value)
    }

    private fun trackPage(call: MethodCall) {
        val pageName = call.argument<String>("pageName")
        // Unlike trackEvent, this gets the tracker with activity rather than context.
        Tracker.getInstance(activity).trackPageSimple(pageName)
    }
}
