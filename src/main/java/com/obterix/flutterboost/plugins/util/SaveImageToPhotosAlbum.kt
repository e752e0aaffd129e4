/*
 * Saves a base64-encoded image to the photo album after asking for storage permission, and reports
 * the outcome through SaveCallback. saveBase64Image checks the input, then
 * requestStoragePermission asks through XXPermissions with a dialog interceptor. On a full grant,
 * a background thread decodes the data, draws it onto a drawable background and hands the result
 * to BitmapSaver. Callbacks and toasts raised on that thread are posted to the shared main-thread
 * handler. A denial reports code 2 and offers a settings dialog.
 */
package com.obterix.flutterboost.plugins.util

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.widget.Toast
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.obterix.flutterboost.R
import com.zentafen.appconfig.AppKit
import com.obterix.flutterboost.plugins.util.CodeMessage as SaveResult
import app.permission.ui.DialogPermissionInterceptor
import kotlin.concurrent.thread

object SaveImageToPhotosAlbum {
    /**
     * Handler bound to the main looper; every toast and every callback raised on the worker thread
     * goes through it, because Toast needs a thread with a Looper.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * 保存图片回调
     */
    interface SaveCallback {
        /**
         * 保存成功
         */
        fun onSuccess()

        /**
         * 保存失败
         */
        fun onError(code: Int, message: String)
    }

    /**
     * 保存图片到图库
     * @param activity Activity
     * @param base64String String
     */
    fun saveBase64Image(activity: Activity, base64String: String?, callBack: SaveCallback) {
        // Null or empty input shows a toast and fails with code 1.
        if (base64String != null && base64String.isNotEmpty()) {
            requestStoragePermission(activity, base64String, callBack)
        } else {
            postToast(AppKit.get(), "base64数据为空")
            callBack.onError(1, "base64数据为空")
        }
    }

    private fun requestStoragePermission(activity: Activity, base64String: String, callBack: SaveCallback) {
        XXPermissions.with(activity)
            // 申请存储权限
            .permission(Permission.Group.STORAGE)
            .interceptor(DialogPermissionInterceptor())
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                    // A partial grant shows a toast but calls neither callback method, so the
                    // caller receives no result.
                    if (!allGranted) {
                        postToast(activity, "获取存储权限失败")
                        return
                    }
                    // Decoding, composing and saving run on a new thread, away from the main
                    // thread.
                    thread {
                        try {
                            // Drops any data-URI prefix up to the first comma, so
                            // "data:image/png;base64,AAAA" becomes "AAAA"; with no comma, indexOf
                            // returns -1 and substring(0) keeps the whole string.
                            val dataPattern = base64String.substring(base64String.indexOf(",") + 1)
                            val decodedString = Base64.decode(dataPattern, Base64.DEFAULT)
                            // decodeByteArray returns null when the bytes are not a decodable
                            // image, while malformed base64 makes Base64.decode throw
                            // IllegalArgumentException, which the catch below handles.
                            val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                            val loadBitmap =
                                BitmapUtils.composeBitmap(activity, R.drawable.wechat_qr_background_img, decodedByte)
                            // saveImage reports success as a boolean; false leads to onError with
                            // code 1 plus a toast.
                            val flag = BitmapSaver.saveImage(activity, loadBitmap, "image")
                            if (flag) {
                                val result = SaveResult()
                                result.code = 1
                                result.message = ""
                                mainHandler.post {
                                    callBack.onSuccess()
                                }
                            } else {
                                val result = SaveResult()
                                result.code = 1
                                result.message = ""
                                mainHandler.post {
                                    callBack.onError(1, "保存失败")
                                }
                                // Both posts go to the same handler, so the onError callback runs
                                // before this toast on the main thread.
                                postToast(activity, "图片保存失败")
                            }
                        } catch (e: Throwable) {
                            // Catching Throwable sends every failure here, including Errors such
                            // as OutOfMemoryError, to onError with code 1.
                            e.printStackTrace()
                            // 将结果传回主线程
                            mainHandler.post {
                                callBack.onError(1, "保存失败")
                            }
                            postToast(activity, "图片保存失败!")
                        }
                    }
                }

                override fun onDenied(permissions: List<String>, never: Boolean) {
                    val result = SaveResult()
                    result.code = 1
                    result.message = ""
                    // Denial is reported with code 2 directly, not through mainHandler, and before
                    // any dialog opens.
                    callBack.onError(2, "没有权限")
                    // never is true when the user chose not to be asked again; both branches open
                    // the settings dialog, and only a plain denial also shows a toast.
                    if (never) {
                        showPermissionDialog(activity, permissions)
                    } else {
                        postToast(activity, "获取存储权限失败")
                        showPermissionDialog(activity, permissions)
                    }
                }
            })
    }

    /**
     * Wraps showToast in a post so that it can be called from any thread.
     */
    private fun postToast(context: Context, message: String) {
        mainHandler.post {
            showToast(context, message)
        }
    }

    private fun showToast(context: Context, message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private fun showPermissionDialog(context: Context, permissions: List<String>) {
        val builder = AlertDialog.Builder(context)
        // The positive button opens the system permission settings page for the denied permissions
        // through XXPermissions.
        builder.setTitle("请允许应用获取存储权限")
            .setMessage("允许应用使用存储功能。\n您的手机必须支持并开启这些权限，应用才能使用这些服务。")
            .setPositiveButton("去设置") { dialogInterface: DialogInterface, i: Int ->
                XXPermissions.startPermissionActivity(context, permissions)
            }
            .setNegativeButton("取消") { dialogInterface: DialogInterface, i: Int ->
                builder.create().dismiss()
            }
            .create()
            .show()
    }
}
