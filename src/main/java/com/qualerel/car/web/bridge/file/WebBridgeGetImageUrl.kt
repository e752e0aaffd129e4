/*
 * Handles an H5 bridge call that lets the page get one image and receive its uploaded URL. The
 * call reads a type from the page's parameters and requests camera and storage permissions. It
 * then opens the album ("0"), the camera ("1") or the album with the camera ("2") and takes only
 * the first photo. That photo is compressed with Luban, decoded and re-encoded as JPEG, turned
 * into Base64 and posted to the upload endpoint. The page is then answered through the same
 * callback routing fields with status "1" and the URL, or with status "0" and empty url and name.
 */
package com.qualerel.car.web.bridge.file

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.webkit.URLUtil
import android.widget.Toast

import app.permission.ui.DialogPermissionInterceptor

import service.RequestCallback

import bridge.BaseBridgeHandler
import bridge.BridgeCallback

import json.JsonParser

import selector.ImageSelector
import callback.SelectCallback
import engine.ImageLoaderEngine

import router.RouterNavigator

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qualerel.netframe.entity.CancelInfo
import com.qualerel.netframe.entity.ErrorInfo
import com.qualerel.netframe.entity.JsonResponse
import com.qualerel.simplebridge.base.H5CallContentWrapper
import com.qualerel.simplebridge.base.H5CallTObject
import com.zentafen.appconfig.AppConfigProvider
import com.obdedor.imageselector.models.album.entity.Photo

import java.io.ByteArrayOutputStream
import java.io.File
import java.util.ArrayList
import java.util.Locale

import org.json.JSONObject

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 获取图片
 */
class WebBridgeGetImageUrl : BaseBridgeHandler() {

    companion object {
        const val TAG = "WebBridgeGetImageUrl"

        /**
         * Compared against both the transport error code and the status in the response body.
         * Either match sends the error result and then starts logout.
         */
        const val LOGIN_REQUIRED = 1003
    }

    /**
     * 逻辑处理
     */
    private fun handleLogic(type: String?, activity: Activity, mH5CallTObject: H5CallTObject<GetImageObject>, callBack: BridgeCallback) {
        //检查是否有 相机、读写文件 权限，没有则直接获取
        checkAndRequestPermission(type, activity, mH5CallTObject, callBack)
    }

    /**
     * 检查权限并获取
     */
    private fun checkAndRequestPermission(
        type: String?,
        activity: Activity,
        mH5CallTObject: H5CallTObject<GetImageObject>,
        callBack: BridgeCallback
    ) {
        // Camera and the storage group are requested together. A denial goes to onDenied, which
        // answers the page with the status "0" result.
        XXPermissions.with(activity)
            .permission(Permission.CAMERA)
            .permission(Permission.Group.STORAGE)
            .interceptor(DialogPermissionInterceptor())
            .request(object : OnPermissionCallback {

                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // Nothing is opened unless every requested permission is granted. Any type
                    // other than "0", "1" or "2", null included, matches no branch and opens
                    // nothing.
                    if (allGranted) {
                        when (type) {
                            "0" -> {
                                //从相册里面选择照片
                                openAlbum(activity, mH5CallTObject, callBack)
                            }
                            "1" -> {
                                //相机拍照
                                openCamera(activity, mH5CallTObject, callBack)
                            }
                            "2" -> {
                                //相机拍照+从相册里面选择照片
                                openPhotoAlbum(activity, mH5CallTObject, callBack)
                            }
                        }
                    }
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    handleErrorCallback(mH5CallTObject, callBack)
                }

            })
    }


    override fun call(h5CallContent: H5CallContentWrapper, callBack: BridgeCallback) {
        // The page's parameter is parsed into a GetImageObject. The type is read with a safe call,
        // so a missing param gives a null type.
        val mH5CallTObject = h5CallContent.getH5CallContentObject(GetImageObject::class.java)
        val data = mH5CallTObject.param
        val type = data?.type
        // The cast throws ClassCastException if the bridge context is not an Activity.
        val activity = env.context as Activity
        handleLogic(type, activity, mH5CallTObject, callBack)
    }


    /**
     * 打开相机
     */
    fun openCamera(activity: Activity, mH5CallTObject: H5CallTObject<GetImageObject>, callBack: BridgeCallback) {
        // The authority is the application id followed by ".fileProvider", so an id of a.b gives
        // a.b.fileProvider.
        val authority = "${getApplicationId()}.fileProvider"
        ImageSelector.createCamera(activity, false)
            .setFileProviderAuthority(authority)
            .startWithCallback(object : SelectCallback {
                override fun onResult(photos: ArrayList<Photo>, isCompress: Boolean) {
                    // Only photos[0] is used, even if the selector returns more than one photo.
                    if (photos.size > 0) {
                        //原图的路径集合
                        val cameraPath: ArrayList<String> = arrayListOf()
                        //拍照返回图片路径
                        cameraPath.add(photos[0].path)
                        Log.e(TAG, "EasyPhotos openCamera cameraPath: $cameraPath")
                        //cameraPath 相机拍照返回路径
                        compressImage(photos[0].path, activity, mH5CallTObject, callBack)
                    }
                }

                override fun onCancel() {
                    handleErrorCallback(mH5CallTObject, callBack)
                }
            })
    }

    /**
     * 打开相册
     */
    fun openAlbum(
        activity: Activity,
        mH5CallTObject: H5CallTObject<GetImageObject>,
        callBack: BridgeCallback
    ) {
        val authority = "${getApplicationId()}.fileProvider"
        // The album is opened with the ImageLoaderEngine singleton as its image loader.
        ImageSelector.createAlbum(activity, false, false, ImageLoaderEngine.getInstance())
            .setFileProviderAuthority(authority)
            .startWithCallback(object : SelectCallback {
                override fun onResult(photos: ArrayList<Photo>, isCompress: Boolean) {
                    if (photos.size > 0) {
                        //原图的路径集合
                        val albumPath: ArrayList<String> = arrayListOf()
                        //选择图片返回的路径
                        albumPath.add(photos[0].path)
                        Log.e(TAG, "EasyPhotos openAlbum albumPath: $albumPath")
                        compressImage(photos[0].path, activity, mH5CallTObject, callBack)
                    } else {
                        handleErrorCallback(mH5CallTObject, callBack)
                    }
                }

                override fun onCancel() {
                    handleErrorCallback(mH5CallTObject, callBack)
                }
            })
    }


    /**
     * 调用相机+相册
     */
    fun openPhotoAlbum(activity: Activity, mH5CallTObject: H5CallTObject<GetImageObject>, callBack: BridgeCallback) {
        val authority = "${getApplicationId()}.fileProvider"
        // Differs from openAlbum only in the second argument being true.
        ImageSelector.createAlbum(activity, true, false, ImageLoaderEngine.getInstance())
            .setFileProviderAuthority(authority)
            .startWithCallback(object : SelectCallback {
                override fun onResult(photos: ArrayList<Photo>, isCompress: Boolean) {
                    if (photos.size > 0) {
                        //原图的路径集合
                        val albumPath: ArrayList<String> = arrayListOf()
                        //选择图片返回的路径
                        albumPath.add(photos[0].path)
                        Log.e(TAG, "EasyPhotos onResult albumPath: $albumPath")
                        compressImage(photos[0].path, activity, mH5CallTObject, callBack)
                    }
                }

                override fun onCancel() {
                    handleErrorCallback(mH5CallTObject, callBack)
                }
            })
    }

    private fun compressImage(
        path: String,
        activity: Activity,
        mH5CallTObject: H5CallTObject<GetImageObject>,
        callBack: BridgeCallback
    ) {
        // Luban runs asynchronously, and exactly one of onSuccess or onError leads on to the
        // upload or to the error result.
        Luban.with(activity)
            .load(path)
            .ignoreBy(200)   //低于200kb不压缩
            .filter { path ->
                !TextUtils.isEmpty(path) && !path.lowercase(Locale.getDefault())
                    .endsWith(".gif")
            }
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    Log.e(TAG, "Luban onStart 开始图片压缩")
                }

                override fun onSuccess(file: File) {
                    Log.e(TAG, "Luban onSuccess file: ${file.name}")
                    // The file passed on here is the compressed output, and it goes on to the
                    // Base64 conversion and the upload.
                    imageSelectSuccess(activity, file, mH5CallTObject, callBack)
                }

                override fun onError(e: Throwable) {
                    // A compression failure shows a toast and then returns status "0" to the page.
                    Log.e(TAG, "Luban onError 图片压缩失败")
                    "图片压缩失败".toast()
                    handleErrorCallback(mH5CallTObject, callBack)
                }
            })
            .launch()
    }

    /**
     * 图片选择成功后
     */
    private fun imageSelectSuccess(
        activity: Activity,
        file: File,
        mH5CallTObject: H5CallTObject<GetImageObject>,
        callBack: BridgeCallback
    ) {
        //将图片转化为base64编码
        val base64 = getBase64String(file)
        // An empty string marks any failure in decoding or encoding, and it stops the flow before
        // any upload.
        if (base64.isEmpty()) {
            "图片转base64异常,请选择其他图片".toast()
            handleErrorCallback(mH5CallTObject, callBack)
            return
        }
        uploadFile(activity, base64, mH5CallTObject, callBack)
    }

    /**
     * 获取文件的base64编码
     * @param file 图片文件
     */
    private fun getBase64String(file: File): String {
        // BitmapFactory.decodeFile returns null for an unreadable file. Because getBitmap declares
        // a non-null Bitmap, Kotlin throws at that point, and the catch turns this into an empty
        // string.
        val bitmap = try { getBitmap(file) } catch (t: Throwable) { return "" }
        return base64Encode2String(bitmap2Bytes(bitmap))
    }


    /**
     * 获取图片bitmap
     */
    private fun getBitmap(file: File): Bitmap {
        // The image is decoded at full size, with no sampling options.
        return BitmapFactory.decodeFile(file.absolutePath)
    }

    /**
     * 获取比特数组
     */
    private fun bitmap2Bytes(bitmap: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        // The image is always re-encoded as JPEG at quality 100, whatever the source format was.
        // This matches the ".jpg" file name used for the upload.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return baos.toByteArray()
    }

    /**
     * 转为Base64字符串，失败时返回空字符串
     */
    private fun base64Encode2String(bs: ByteArray?): String {
        // A null or empty byte array, or an encoding exception, gives "". NO_WRAP keeps the Base64
        // output on one line with no line breaks.
        return if (bs == null || bs.isEmpty()) "" else {
            try {
                Base64.encodeToString(
                    bs,
                    Base64.NO_WRAP
                )
            } catch (throwable: Throwable) {
                ""
            }
        }
    }


    /**
     * 调用图片上传接口
     * @param activity
     * @param base64 图片的base64 编码
     */
    private fun uploadFile(
        activity: Activity,
        base64: String,
        mH5CallTObject: H5CallTObject<GetImageObject>,
        callBack: BridgeCallback
    ) {
        val requestParams = UpLoadRequest()
        requestParams.base64 = base64
        // The name is the current time in milliseconds plus ".jpg", so two uploads in the same
        // millisecond would get the same name.
        requestParams.fileName = System.currentTimeMillis().toString() + ".jpg"
        val api = HttpApi()
        // Any::class.java is passed as the response class. The body is later read as raw text
        // through getResponseContent instead.
        api.request(ParameterFactory("/carsaasmobile/upload/uploadWithBase64"), requestParams, Any::class.java, object : RequestCallback {
            override fun onCanceled(cancelInfo: CancelInfo) {
                handleErrorCallback(mH5CallTObject, callBack)
            }

            // The page is answered with status "0" before the logout navigation starts. Other
            // codes show the code and message in a toast.
            override fun onError(err: ErrorInfo) {
                // 第一次处理登录失败
                if (err.code == LOGIN_REQUIRED) {
                    handleErrorCallback(mH5CallTObject, callBack)
                    tokenLose(activity)
                } else {
                    "图片上传接口异常 ${err.code}:${err.message}".toast()
                    handleErrorCallback(mH5CallTObject, callBack)
                }
            }

            override fun onSuccess(jsonResponse: JsonResponse) {
                Log.e(TAG, "uploadFile: ${jsonResponse.getResponseContent()}")

                // 第二次处理登录失败
                if (jsonResponse.status == LOGIN_REQUIRED) {
                    handleErrorCallback(mH5CallTObject, callBack)
                    tokenLose(activity)
                } else if (jsonResponse.status == 200) {
                    try {
                        // The body is expected as an object with "data" holding a string "url". A
                        // missing data object or key, or a malformed body, ends in the status "0"
                        // result.
                        val jsonObject = JSONObject(jsonResponse.getResponseContent())
                        //显示结果
                        val data = jsonObject.optJSONObject("data")
                        if (data != null) {
                            if (data.has("url")) {
                                val url = data.optString("url")
                                if (url.isNotEmpty() && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
                                    "图片上传成功!".toast()
                                    val result = PickImageResultData()
                                    result.status = "1"
                                    result.url = url
                                    result.name = url.substring(url.lastIndexOf("/") + 1)
                                    val json = JsonParser.getInstance().toJson(result)
                                    // The same plugin name, tag name and param tagname are used as
                                    // in handleErrorCallback, so the page can match either result
                                    // to its request.
                                    callBack.callback(
                                        mH5CallTObject.CBPluginName,
                                        mH5CallTObject.CBTagName,
                                        mH5CallTObject.param.tagname, json
                                    )
                                } else {
                                    "图片上传接口返回的数据格式异常!".toast()
                                    handleErrorCallback(mH5CallTObject, callBack)
                                }
                            } else {
                                "图片上传接口返回的数据格式异常!".toast()
                                handleErrorCallback(mH5CallTObject, callBack)
                            }
                        } else {
                            "图片上传接口返回的数据格式异常!".toast()
                            handleErrorCallback(mH5CallTObject, callBack)
                        }
                    } catch (t: Throwable) {
                        t.printStackTrace()
                        "图片上传失败!".toast()
                        handleErrorCallback(mH5CallTObject, callBack)
                    }
                } else {
                    "图片上传接口异常:${jsonResponse.message}".toast()
                    handleErrorCallback(mH5CallTObject, callBack)
                }
            }
        })


    }

    /**
     * 回调错误
     */
    private fun handleErrorCallback(mH5CallTObject: H5CallTObject<GetImageObject>, callBack: BridgeCallback) {
        // The failure result is status "0" with an empty url and name. Every cancel, denial and
        // error path sends this same payload.
        val data = PickImageResultData()
        data.status = "0"
        data.url = ""
        data.name = ""
        val json = JsonParser.getInstance().toJson(data)
        callBack.callback(mH5CallTObject.CBPluginName, mH5CallTObject.CBTagName, mH5CallTObject.param.tagname, json)
    }


    private fun getApplicationId(): String {
        return AppConfigProvider.getInstance().applicationId
    }

    /**
     * token失效，走退出登录流程
     */
    private fun tokenLose(activity: Activity) {
        // Routes to the "logout" path of the "account" module with the activity as the navigation
        // context.
        activity.let { RouterNavigator.build("account", "logout").navigate(it) }
    }


    /**
     * Toast提示，接收者为提示内容
     */
    private fun String.toast() {
        // env may be null or may not hold an Activity, and then no toast is shown. A destroyed or
        // finishing activity is skipped too.
        val activity = env?.context as? Activity
        // The toast is posted to the UI thread so it can be called from any of the selector,
        // compression or network callbacks.
        activity.takeIf { it != null && !it.isDestroyed && !it.isFinishing }?.runOnUiThread {
            Toast.makeText(activity, this, Toast.LENGTH_SHORT).show()
        }
    }


}
