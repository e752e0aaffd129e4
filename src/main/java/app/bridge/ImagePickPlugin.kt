/*
 * Runs a single-image pick for Flutter over a method channel and answers with the picked image as
 * a JPEG data URI. A "pickImage" call stores its result and sets pickInProgress, then
 * handlePickImage checks the type and requests camera and storage permissions. PermissionCallback
 * turns the type into one of three ImageSelector flows, and the first chosen photo goes through
 * Luban compression. The resulting file is decoded, re-encoded and sent back as {"imageBase64":
 * ...}. Cancellation, denial, compression errors and decode failures all answer with an empty
 * string under the same key.
 */
package app.bridge

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Log
import callback.SelectCallback
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.zentafen.appconfig.AppConfigProvider
import com.obdedor.imageselector.models.album.entity.Photo
import engine.ImageLoaderEngine
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Locale
import app.permission.ui.DialogPermissionInterceptor
import selector.ImageSelector
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import util2.AppLogger
import util2.Base64Util
import util2.StringUtil

class ImagePickPlugin : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {

    /**
     * Must match the channel name the Dart side opens.
     */
    private val channelName = "com.tmt.app/pick_image"
    private lateinit var activity: Activity
    private lateinit var pluginBinding: FlutterPlugin.FlutterPluginBinding
    private lateinit var context: Context
    /**
     * The pending pick's reply handle, answered once by replyEmpty or replyWithBase64; a new call
     * only replaces it while no pick is in progress.
     */
    private lateinit var result: MethodChannel.Result
    /**
     * A new map is built for each reply, so an earlier answer's map is never changed afterwards.
     */
    private lateinit var imageBase64Map: MutableMap<String, Any>
    /**
     * Cleared only in replyEmpty and replyWithBase64, so every path that ends a pick must go
     * through one of them.
     */
    private var pickInProgress = false

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // One pick runs at a time; a pickImage call made while another is unanswered gets an error.
        if ("pickImage" == call.method) {
            if (pickInProgress) {
                result.error("ALREADY_ACTIVE", "pickImage is already in progress", null)
                return
            }
            this.result = result
            pickInProgress = true
            handlePickImage(call)
        }
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        pluginBinding = binding
        context = binding.applicationContext
        // Registers this instance as the handler, so the fields above are shared by every call on
        // the channel.
        MethodChannel(binding.binaryMessenger, channelName).setMethodCallHandler(this)
    }

    // Keeps the host activity for permission requests and the pickers
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        this.activity = binding.activity
    }

    override fun onDetachedFromActivityForConfigChanges() {
    }

    override fun onDetachedFromActivity() {
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    private fun handlePickImage(call: MethodCall) {
        val type = call.argument<String>("type")
        val alert = call.argument<String>("alert")
        AppLogger.log("--upload--", "-----> type: $type")
        AppLogger.log("--upload--", "-----> alert: $alert")
        // A null or empty type stops here, before any permission request, with an empty answer.
        if (type.isNullOrEmpty()) return replyEmpty()

        requestPickPermissions(type)
    }

    private fun requestPickPermissions(type: String) {
        // Camera and storage are both requested whatever the type. activity must have been set by
        // onAttachedToActivity() first, or the lateinit read throws.
        XXPermissions.with(activity!!)
            .permission(Permission.CAMERA)
            .permission(Permission.Group.STORAGE)
            .interceptor(DialogPermissionInterceptor())
            .request(PermissionCallback(type, this))
    }

    private fun compressImage(path: String) {
        // Runs asynchronously, and its listener callbacks send the final reply.
        Luban.with(context)
            .load(path)
            .ignoreBy(200)
            .filter { shouldCompress(it) }
            .setCompressListener(object : OnCompressListener {
                override fun onError(e: Throwable) {
                    AppLogger.log("--upload--", "-----> 图片压缩失败")
                    replyEmpty()
                }

                override fun onStart() {
                    AppLogger.log("--upload--", "-----> 开始图片压缩")
                }

                override fun onSuccess(file: File) {
                    AppLogger.log("--upload--", "-----> file: ${file.name}")
                    replyWithBase64(file)
                }
            })
            .launch()
    }

    // Skips empty paths and GIF files
    private fun shouldCompress(path: String?): Boolean {
        return !TextUtils.isEmpty(path) && !path!!.lowercase(Locale.getDefault()).endsWith(".gif")
    }

    private fun toBase64DataUri(file: File): String {
        // BitmapFactory returns null for a file it cannot decode, which fails decodeBitmap's
        // non-null return type; the catch turns that into "", and replyWithBase64 then answers
        // empty.
        val bitmap = try { decodeBitmap(file) } catch (t: Throwable) { return "" }
        val bytes = toJpegBytes(bitmap)
        // The prefix is always image/jpeg because toJpegBytes re-encodes every source format as
        // JPEG.
        return "data:image/jpeg;base64," + Base64Util.encodeToString(bytes)
    }

    private fun decodeBitmap(file: File): Bitmap {
        return BitmapFactory.decodeFile(file.getAbsolutePath())
    }

    private fun toJpegBytes(bitmap: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        // Quality 100 keeps JPEG loss as low as it goes, so the data URI can be larger than the
        // compressed file.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return baos.toByteArray()
    }

    private fun replyEmpty() {
        // Replies {"imageBase64": ""}, the same key as a successful pick, so the Dart side reads a
        // single key.
        imageBase64Map = HashMap()
        imageBase64Map!!["imageBase64"] = ""
        // The flag is cleared before replying, so a pickImage call sent in response is accepted.
        pickInProgress = false
        result.success(imageBase64Map!!)
    }

    private fun replyWithBase64(file: File) {
        val base64 = toBase64DataUri(file)
        // An empty string from toBase64DataUri means decoding failed, and that is answered like a
        // cancelled pick.
        if (StringUtil.isEmpty(base64)) {
            return replyEmpty()
        }
        AppLogger.log("--upload--", "-----> base64Encode: $base64")
        imageBase64Map = HashMap()
        imageBase64Map!!["imageBase64"] = base64
        pickInProgress = false
        result.success(imageBase64Map!!)
    }

    private fun pickFromAlbum() {
        // Must match the FileProvider authority the app declares, or the selector cannot share
        // file URIs.
        val authority: String = AppConfigProvider.getInstance().applicationId + ".fileProvider"
        ImageSelector.createAlbum(activity!!, false, false, ImageLoaderEngine.getInstance())
            .setFileProviderAuthority(authority)
            .startWithCallback(object : SelectCallback {
                override fun onCancel() {
                    replyEmpty()
                }

                override fun onResult(photos: ArrayList<Photo>, isOriginalPhoto: Boolean) {
                    // Only the first photo is used; photoPaths is built only for the log line.
                    if (photos.size > 0) {
                        val photoPaths = ArrayList<String>()
                        photoPaths.add(photos[0].path)
                        AppLogger.log("--upload--", "-----> albumPath: $photoPaths")
                        compressImage(photos[0].path)
                    }
                }
            })
    }

    private fun takePhoto() {
        val authority: String = AppConfigProvider.getInstance().applicationId + ".fileProvider"
        // Follows the same cancel and result handling as pickFromAlbum, with the camera as the
        // source.
        ImageSelector.createCamera(activity!!, false)
            .setFileProviderAuthority(authority)
            .startWithCallback(object : SelectCallback {
                override fun onCancel() {
                    replyEmpty()
                }

                override fun onResult(photos: ArrayList<Photo>, isOriginalPhoto: Boolean) {
                    if (photos.size > 0) {
                        val photoPaths = ArrayList<String>()
                        photoPaths.add(photos[0].path)
                        Log.e("--upload--", "-----> cameraPath: $photoPaths")
                        compressImage(photos[0].path)
                    }
                }
            })
    }

    private fun pickCroppedFromAlbum() {
        val authority: String = AppConfigProvider.getInstance().applicationId + ".fileProvider"
        // Differs from pickFromAlbum only in the second createAlbum argument.
        ImageSelector.createAlbum(activity!!, true, false, ImageLoaderEngine.getInstance())
            .setFileProviderAuthority(authority)
            .startWithCallback(object : SelectCallback {
                override fun onCancel() {
                    replyEmpty()
                }

                override fun onResult(photos: ArrayList<Photo>, isOriginalPhoto: Boolean) {
                    if (photos.size > 0) {
                        val photoPaths = ArrayList<String>()
                        photoPaths.add(photos[0].path)
                        AppLogger.log("--upload--", "-----> albumPath: $photoPaths")
                        compressImage(photos[0].path)
                    }
                }
            })
    }

    /**
     * Holds the type until the asynchronous permission result arrives, then calls the plugin's
     * private members.
     */
    private class PermissionCallback(
        private val type: String,
        private val plugin: ImagePickPlugin
    ) : OnPermissionCallback {

        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
            // Nothing happens unless every requested permission was granted. "0" picks from the
            // album, "1" uses the camera and "2" crops from the album; any other type answers empty.
            if (all) {
                when (this.type) {
                    "0" -> plugin.pickFromAlbum()
                    "1" -> plugin.takePhoto()
                    "2" -> plugin.pickCroppedFromAlbum()
                    else -> plugin.replyEmpty()
                }
            }
        }

        /**
         * Any denial, permanent or not, ends the pick with an empty answer.
         */
        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
            plugin.replyEmpty()
        }
    }
}
