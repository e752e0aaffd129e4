/*
 * Forwards Flutter HTTP requests to the native HttpApi and turns the callback into one map answer.
 * sendRequest builds a NetRequest from the "path" argument and passes the "param" map. A status of
 * 200 answers {"success": whole response parsed to a map}. Other statuses and errors answer
 * {"failure": {code, msg, ...}}. Code 1003, in either path, also opens the logout page. Failures
 * are still delivered through result.success, so the Dart side tells them apart by which key is
 * present.
 */
package app.bridge

import android.app.Activity
import android.content.Context
import com.qualerel.netframe.entity.CancelInfo
import com.qualerel.netframe.entity.ErrorInfo
import com.qualerel.netframe.entity.JsonResponse
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import service.RequestCallback
import json.GsonUtil
import com.qualerel.car.web.bridge.file.HttpApi
import network.NetRequest
import router.RouterNavigator
import util2.AppLogger

class NetworkPlugin: FlutterPlugin, MethodCallHandler, ActivityAware {

  private lateinit var pluginBinding : FlutterPlugin.FlutterPluginBinding
  private lateinit var activity: Activity
  private lateinit var context: Context
  private val channelName = "com.tmt.app/network"

  // ****************************************************************************************

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    pluginBinding = flutterPluginBinding
    context = flutterPluginBinding.applicationContext
    val channel = MethodChannel(flutterPluginBinding.binaryMessenger, channelName)
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    when (call.method) {
      "request" -> {
        sendRequest(call, result)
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

  private fun sendRequest(call: MethodCall, result: MethodChannel.Result) {
    val methodName = call.argument<String>("path")
    // A missing "param" argument is passed on as null.
    val params = call.argument<HashMap<String, Any>?>("param")
    val request = NetRequest(methodName)
    // Any::class.java leaves the body untyped; the success branch parses responseContent itself
    // instead of relying on a typed body.
    HttpApi().request(request, params, Any::class.java, object : RequestCallback {
      override fun onSuccess(jsonResponse: JsonResponse) {
        AppLogger.log("--Net--", "----> JsonResponse: ${jsonResponse.responseContent}")
        // status 1003 sends the user to the logout page
        if (jsonResponse.status == 1003) {
          openLogout()
          // The 1003 answer carries only code and msg, with no data.
          result.success(mapOf("failure" to mapOf("code" to 1003, "msg" to jsonResponse.message)))
        } else {
          // This map is built for every status other than 1003, but it is only sent on the failure
          // branch.
          val map = mutableMapOf<String, Any?>()
          map["code"] = jsonResponse.status
          map["data"] = jsonResponse.getBody<Any?>()
          map["msg"] = jsonResponse.message
          if (jsonResponse.status == 200) {
            val mapSuccess = mutableMapOf<String, Any>()
            // The success payload is the whole response text converted by gsonToMap, not just the
            // body from getBody.
            mapSuccess["success"] = GsonUtil.gsonToMap(jsonResponse.responseContent)
            result.success(mapSuccess)
          } else {
            val mapFailure = mutableMapOf<String, Any?>()
            mapFailure["failure"] = map
            result.success(mapFailure)
          }
        }
      }

      override fun onError(err: ErrorInfo) {
        if (err.code == 1003) {
          openLogout()
          result.success(mapOf("failure" to mapOf("code" to 1003, "msg" to err.message)))
        } else {
          // Error answers have only code and msg, with no data key.
          val map = mutableMapOf<String, Any>()
          map["code"] = err.code
          map["msg"] = err.message
          val mapFailure = mutableMapOf<String, Any?>()
          mapFailure["failure"] = map
          result.success(mapFailure)
        }
      }

      override fun onCanceled(cancelInfo: CancelInfo) {
      }
    })
  }

  private fun openLogout() {
    // Needs an attached activity; the lateinit activity field throws if onAttachedToActivity has
    // not run.
    RouterNavigator.openPage("account", "logout")
      .start(activity)
  }
}
