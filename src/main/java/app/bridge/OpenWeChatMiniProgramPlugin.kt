/*
 * Opens a WeChat mini program page when Flutter asks. onMethodCall calls openMiniProgram, which
 * packs the "path" argument and the fixed USERNAME into a Bundle and starts the "wx"/"miniProgram"
 * route. A normal return answers null, and any Throwable becomes result.error with code
 * "OPEN_FAILED" and the throwable's message. openMiniProgram prints the stack trace and rethrows,
 * so the failure is both logged and reported.
 */
package app.bridge

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import router.RouterNavigator
import util2.AppLogger

class OpenWeChatMiniProgramPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {

  private lateinit var activity: Activity
  private lateinit var context: Context
  private val channelName = "com.tmt.app/open_wechat_mini_programs"

  companion object {
    /**
     * Sent as the "userName" bundle entry with every launch; Flutter cannot choose it.
     */
    private const val USERNAME = "MINI_PROGRAM_USERNAME_PLACEHOLDER"
  }

  // ****************************************************************************************

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    context = flutterPluginBinding.applicationContext
    val channel = MethodChannel(flutterPluginBinding.binaryMessenger, channelName)
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    when (call.method) {
      "openWechatMiniPrograms" -> {
        try {
          openMiniProgram(call)
          // Answers once start returns, not when the mini program has actually opened.
          result.success(null)
        } catch (t: Throwable) {
          result.error("OPEN_FAILED", t.message, null)
        }
      }
      else -> result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

  }

  // ****************************************************************************************

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
  }

  override fun onDetachedFromActivityForConfigChanges() {

  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

  }

  override fun onDetachedFromActivity() {

  }

  // ****************************************************************************************

  /**
   * 打开微信小程序
   */
  private fun openMiniProgram(call: MethodCall) {
    try {
      val path = call.argument<String>("path")
      AppLogger.log("OpenWeChatMiniProgramsPlugin", "path:${path}")
      AppLogger.log("OpenWeChatMiniProgramsPlugin", "username:${USERNAME}")
      val bundle = Bundle()
      // A missing path argument is stored as null under "path".
      bundle.putString("path", path)
      bundle.putString("userName", USERNAME)
      // Starts from the application context, not the activity field, so this call does not depend
      // on onAttachedToActivity having run.
      RouterNavigator.openPage("wx", "miniProgram")
        .withBundle(bundle)
        .start(context)
    } catch (t: Throwable) {
      t.printStackTrace()
      // The rethrow lets onMethodCall turn the failure into an OPEN_FAILED error.
      throw t
    }
  }
}
