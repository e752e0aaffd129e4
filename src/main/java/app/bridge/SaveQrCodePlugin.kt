/*
 * Saves a base64-encoded image, sent from Flutter on the "saveQRCodeImage" method, to the photo
 * album through SaveImageToPhotosAlbum. Failures come back as a successful reply that carries a
 * map with errorCode and errorMsg, and success comes back as an empty map, so the Dart side tells
 * them apart by the map's contents. activity must be attached before a call arrives.
 */
package app.bridge

import android.app.Activity
import android.content.Context
import com.obterix.flutterboost.plugins.util.SaveImageToPhotosAlbum
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class SaveQrCodePlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

    private val channelName = "com.tmt.app/save_qr_code_image"
    private lateinit var activity: Activity
    private lateinit var context: Context
    private lateinit var result: MethodChannel.Result

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Stored before the method check, so every call replaces the field.
        this.result = result

        if ("saveQRCodeImage" == call.method) {
            saveImageToAlbum(call)
        }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        context = binding.applicationContext
        MethodChannel(binding.binaryMessenger, channelName).setMethodCallHandler(this)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        this.activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onDetachedFromActivity() {
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    private fun saveImageToAlbum(call: MethodCall) {
        // Copied into a local, so the asynchronous callbacks answer this call even if a later call
        // replaces the field.
        val result = this.result
        try {
            val base64 = call.argument<String>("imageBase64")
            // A throw here, such as reading activity before it is set, is caught below and
            // answered with errorCode "-1".
            SaveImageToPhotosAlbum.saveBase64Image(activity,
                base64,
                object : SaveImageToPhotosAlbum.SaveCallback {
                    override fun onSuccess() {
                        result.success(HashMap<String, Any>())
                    }

                    override fun onError(errorCode: Int, errorMsg: String) {
                        val response = LinkedHashMap<String?, Any?>()
                        // The code goes out as a string, for example 3 becomes "3", and the
                        // message gets a fixed prefix.
                        response["errorCode"] = errorCode.toString()
                        response["errorMsg"] = "保存失败," + errorMsg
                        result.success(response)
                    }
                })
        } catch (th: Throwable) {
            th.printStackTrace()
            val response = LinkedHashMap<String?, Any?>()
            response["errorCode"] = "-1"
            response["errorMsg"] = "保存失败," + th.message
            result.success(response)
        }
    }

    companion object

}
