/*
 * Lets Flutter open native pages by route link, optionally waiting for the page's result.
 * handleJumpUrl accepts either a bare String argument or a map of jumpLink, params and isCallback.
 * It prefixes the link with the configured route scheme and starts it through RouterNavigator from
 * the attached activity. A plain jump answers null right after starting the page. A callback jump
 * stores its Result in pendingResult and launches with request code 1101; onActivityResult,
 * registered when the activity attaches, later completes that Result with the page's "result"
 * extra, or with null.
 */
package app.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.zentafen.appconfig.AppConfigProvider
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.PluginRegistry
import router.RouterNavigator
import util2.AppLogger

class JumpCenterPlugin: FlutterPlugin, MethodCallHandler, ActivityAware, PluginRegistry.ActivityResultListener {

  private lateinit var pluginBinding : FlutterPlugin.FlutterPluginBinding
  private lateinit var activity: Activity
  private lateinit var context: Context
  private lateinit var result: MethodChannel.Result
  /**
   * This is the single call waiting for a page result with request code 1101, or null when none is
   * waiting.
   */
  private var pendingResult: MethodChannel.Result? = null
  private val channelName = "com.tmt.app/jump_center"

  // ****************************************************************************************

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    pluginBinding = flutterPluginBinding
    context = flutterPluginBinding.applicationContext
    val channel = MethodChannel(flutterPluginBinding.binaryMessenger, channelName)
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    this.result = result
    when (call.method) {
      "jumpToURL" -> {
        handleJumpUrl(call)
      }
      else -> result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

  }

  // ****************************************************************************************

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
    // Without this registration onActivityResult is never invoked, so a callback call would never
    // be answered.
    binding.addActivityResultListener(this)
  }

  override fun onDetachedFromActivityForConfigChanges() {

  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

  }

  override fun onDetachedFromActivity() {

  }

  // ****************************************************************************************

  private fun handleJumpUrl(call: MethodCall) {
    val routerType: String = AppConfigProvider.getInstance().routeScheme

    // A bare String argument is taken as the link itself, with no params.
    if (call.arguments is String) {
      val jumpUrl = call.arguments as String

      // a plain link carries no isCallback
      val isCallback: Boolean? = null

      AppLogger.log("--jump_center--", "-----> jumpUrl: $jumpUrl")
      AppLogger.log("--jump_center--", "-----> isCallback: ${isCallback == true}")

      val params = Bundle()
      if (isCallback == true) {
        // 1101: request code whose result is handed back to Flutter
        RouterNavigator.open("${routerType}://${jumpUrl}")
          .requestCode(1101)
          .start(activity)
      } else {
        RouterNavigator.open("${routerType}://${jumpUrl}")
          .start(activity)
        // Answers as soon as the page is started, without waiting for it to close.
        result.success(null)
      }

    } else {
      val jumpLink = call.argument<String>("jumpLink")
      val params = call.argument<HashMap<String, Any?>>("params")
      val isCallback = call.argument<Boolean>("isCallback")

      AppLogger.log("--jump_center--", "-----> jumpUrl: $jumpLink")
      AppLogger.log("--jump_center--", "-----> isCallback: ${isCallback == true}")
      AppLogger.log("--jump_center--", "-----> params: $params")

      val bundle = Bundle()
      if (!params.isNullOrEmpty()) {
        for ((key, value) in params) {
          // Every value is stored as a string through toString, and a null value stays null; for
          // example, {"id": 7} becomes the bundle entry id = "7".
          bundle.putString(key, value?.toString())
        }
      }
      if (isCallback == true) {
        // An earlier waiting call is answered with null before it is replaced, so it is not left
        // pending.
        pendingResult?.success(null)
        pendingResult = result
        RouterNavigator.open("${routerType}://${jumpLink}")
          .withBundle(bundle)
          .requestCode(1101)
          .start(activity)
      } else {
        AppLogger.log("--jump_center--", "-----> url: ${routerType}://${jumpLink}")
        RouterNavigator.open("${routerType}://${jumpLink}")
          .withBundle(bundle)
          .start(activity)
        result.success(null)
      }
    }
  }

  // Launch->Pages->Native 返回结果
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
    AppLogger.log("--jump_center--", "-----> onActivityResult")
    // Every RESULT_OK returns true, whatever the request code, and so reports the result as
    // handled here.
    if (resultCode == Activity.RESULT_OK) {
      handleNativeResult(requestCode, data)
      return true
    }
    // a page closed without a result still answers the call
    if (requestCode == 1101) {
      pendingResult?.success(null)
      // Clearing the field stops a later result from answering the same call twice.
      pendingResult = null
    }
    return false
  }

  // Launch->Pages->Native 返回结果
  private fun handleNativeResult(requestCode: Int, data: Intent?) {
    AppLogger.log("--jump_center--", "-----> handleReturnFromNativeResult")
    AppLogger.log("--jump_center--", "-----> requestCode: $requestCode")
    // Only request code 1101 is answered; any other code is logged and ignored.
    when (requestCode) {
      1101 -> {
        // This is null when the Intent is null or carries no "result" extra, and Flutter then
        // receives null.
        val result = data?.getStringExtra("result")
        pendingResult?.success(result)
        pendingResult = null
      }
    }
  }
}
