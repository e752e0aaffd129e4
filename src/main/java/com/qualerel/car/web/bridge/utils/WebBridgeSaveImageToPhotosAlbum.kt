/*
 * Saves a base64 image from the web page into the device photo album and reports the result
 * through the bridge callback. call checks the string, then save requests the storage permission
 * group. Only a full grant starts a worker thread, which strips a data-URL prefix, decodes the
 * bytes into a Bitmap and hands it to SaveImageUtil. Every reply carries status "1" or "2" and
 * echoes the request's plugin name, tag name and tagname. Toasts go through a main-looper Handler
 * because several are raised from the worker thread.
 */
package com.qualerel.car.web.bridge.utils

import android.app.AlertDialog
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.widget.Toast

import app.permission.ui.DialogPermissionInterceptor

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qualerel.car.web.bridge.entity.SaveImageToPhotosAlbumCBData
import com.qualerel.car.web.bridge.entity.SaveImageToPhotosAlbumParamsObject
import com.qualerel.simplebridge.base.H5CallContentWrapper
import com.qualerel.simplebridge.base.H5CallTObject

import bridge.BaseBridgeHandler
import bridge.BridgeCallback

import json.JsonParser
import kotlin.concurrent.thread

class WebBridgeSaveImageToPhotosAlbum : BaseBridgeHandler() {
    /**
     * Shows a dialog whose positive button opens the system permission page for the denied
     * permissions through XXPermissions.startPermissionActivity.
     */
    private fun goToSettingPage(context: Context, deniedList: List<String>) {
        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setTitle("请允许应用获取存储权限")
            .setMessage(
                "允许应用使用存储功能。\n您的手机必须支持并开启这些权限，应用才能使用这些服务。"
            )
            .setPositiveButton(
                "去设置"
            ) { dialog, id ->
                XXPermissions.startPermissionActivity(context, deniedList)
            }
            .setNegativeButton(
                "取消"
            ) { dialog, id ->
                alertDialog.create().dismiss()
            }.create()
            .show()
    }

    /**
     * Bound to the main looper so toast can be called safely from the thread started in save.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * The parsed request object is passed in so that every later reply, including ones from the
     * worker thread, can echo its names.
     */
    private fun save(
        base64String: String,
        callBack: BridgeCallback,
        h5CallTObject: H5CallTObject<SaveImageToPhotosAlbumParamsObject>
    ) {
        val context = env.context
        // XXPermissions reports the outcome to onGranted or onDenied, and the interceptor shows
        // its own dialog around the system request.
        XXPermissions.with(context)
            .permission(*arrayOf(Permission.Group.STORAGE))
            .interceptor(DialogPermissionInterceptor())
            .request(object : OnPermissionCallback {
                // When all is false, only part of the storage group was granted. In that case
                // nothing is saved and this branch sends no callback.
                override fun onGranted(permissions: List<String?>, all: Boolean) {
                    //权限未全部被授予
                    if (!all) {
                        toast(context, "获取存储权限失败")
                        return
                    } else {
                        // 在后台线程中解码并保存图片
                        thread {
                            try {
                                // For "data:image/png;base64,XYZ", the index of the comma plus one
                                // keeps only "XYZ". A string without a comma gives -1 + 1 = 0, so
                                // the whole string is decoded.
                                val split = base64String.indexOf(",") + 1
                                val substring = base64String.substring(split)
                                val decodedString: ByteArray =
                                    Base64.decode(substring, Base64.DEFAULT)
                                val bitmap = BitmapFactory.decodeByteArray(
                                    decodedString,
                                    0,
                                    decodedString.size
                                )

                                val saveImageToPhotosAlbumCBData =
                                    SaveImageToPhotosAlbumCBData()
                                // The boolean from saveImageToGallery alone decides the status. On
                                // false, a toast is posted and the callback still runs, with "2".
                                var saved =
                                    SaveImageUtil.saveImageToGallery(env.context, bitmap, "image")
                                if (!saved) {
                                    toast(context, "图片保存失败")
                                }
                                saveImageToPhotosAlbumCBData.status = if (saved) {
                                    successCallbackCode
                                } else {
                                    failCallbackCode
                                }
                                var json = JsonParser.getInstance()
                                    .toJson(saveImageToPhotosAlbumCBData)
                                // This callback runs on the worker thread, not on the main looper.
                                callBack.callback(
                                    h5CallTObject.CBPluginName,
                                    h5CallTObject.CBTagName,
                                    h5CallTObject.param?.tagname,
                                    json
                                )
                            } catch (e: Throwable) {
                                // An exception here replies with status "2" and shows a toast.
                                e.printStackTrace()
                                toast(context, "图片保存失败!")
                                val failData = SaveImageToPhotosAlbumCBData()
                                failData.status = failCallbackCode
                                callBack.callback(
                                    h5CallTObject.CBPluginName,
                                    h5CallTObject.CBTagName,
                                    h5CallTObject.param?.tagname,
                                    JsonParser.getInstance().toJson(failData)
                                )
                            }
                        }
                    }
                }

                // A denial replies with status "2" first, and only then shows the settings dialog.
                override fun onDenied(permissions: List<String>, never: Boolean) {
                    val saveImageToPhotosAlbumCBData = SaveImageToPhotosAlbumCBData()
                    saveImageToPhotosAlbumCBData.status = failCallbackCode
                    var json = JsonParser.getInstance().toJson(saveImageToPhotosAlbumCBData)
                    callBack.callback(
                        h5CallTObject.CBPluginName,
                        h5CallTObject.CBTagName,
                        h5CallTObject.param?.tagname,
                        json
                    )
                    // Both branches open the settings dialog. Only when never is false is the
                    // failure toast also shown.
                    if (never) {
                        goToSettingPage(env.context, permissions)
                    } else {
                        toast(context, "获取存储权限失败")
                        goToSettingPage(env.context, permissions)
                    }
                }
            })
    }

    /**
     * Posts to the main looper, so callers on any thread get the toast shown there.
     */
    internal fun toast(context: Context, msg: String) {
        handler.post { Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }
    }

    /**
     * The request is parsed once. Empty data fails fast; otherwise the string and the parsed
     * object go to save.
     */
    override fun call(h5CallContent: H5CallContentWrapper, callBack: BridgeCallback) {
        val h5CallContentObject = h5CallContent
            .getH5CallContentObject(SaveImageToPhotosAlbumParamsObject::class.java)

        val saveImageToPhotosAlbumCBData = SaveImageToPhotosAlbumCBData()
        // Null or empty data fails at once with status "2".
        if (TextUtils.isEmpty(h5CallContentObject.param?.imageBase64)) {
            saveImageToPhotosAlbumCBData.status = failCallbackCode
            toast(env.context, "h5传递的base64数据未空")
            callBack.callback(
                h5CallContentObject.CBPluginName,
                h5CallContentObject.CBTagName,
                h5CallContentObject.param?.tagname,
                JsonParser.getInstance().toJson(saveImageToPhotosAlbumCBData)
            )
            return
        } else {
            // takeIf repeats the emptiness check so a non-null string reaches save. The branch
            // above has already ruled out null and empty data, so save runs here.
            h5CallContentObject.param?.imageBase64?.takeIf {
                it.isNotEmpty()
            }?.let { base64String ->
                save(base64String, callBack, h5CallContentObject)
            }
        }
    }

    /**
     * The status strings written into SaveImageToPhotosAlbumCBData: "1" for a saved image, and "2"
     * for every failure path, including an empty string, a denied permission, a false save result
     * and an exception.
     */
    companion object {
        private const val successCallbackCode = "1"
        private const val failCallbackCode = "2"
    }
}
