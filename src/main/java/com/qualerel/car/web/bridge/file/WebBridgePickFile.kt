/*
 * Lets a web page pick any file through the bridge, checks its size against a limit sent by the
 * page, uploads it, and sends the result back through BridgeCallback. The path is call, then
 * pickFile, which requests storage permissions, registers an activity-result listener and opens a
 * file chooser. The chosen file goes to uploadFileUseFileBase64 and then uploadFile, which posts
 * the Base64 content through HttpApi. Replies are PickImageResultData JSON: status "1" with url
 * and name, or status "0" with empty fields. Server code 1003 also opens the logout route, and
 * uploadFile2 is a multipart OkHttp alternative that posts to a caller-given URL.
 */
package com.qualerel.car.web.bridge.file

import ando.file.core.FileSizeUtils
import ando.file.core.FileOpener
import ando.file.core.FileUri
import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.webkit.URLUtil
import android.widget.Toast
import bridge.BaseBridgeHandler
import bridge.BridgeCallback
import com.qualerel.netframe.entity.CancelInfo
import com.qualerel.netframe.entity.ErrorInfo
import com.qualerel.netframe.entity.JsonResponse
import com.qualerel.simplebridge.base.H5CallContentWrapper
import com.qualerel.simplebridge.base.H5CallTObject
import com.zentafen.appconfig.AppConfigProvider
import json.JsonParser
import service.RequestCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import webview.PermissionCallback
import app.webview.PermissionRequester
import prefs.SpHelper
import router.RouterNavigator
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.ArrayList

/**
 * 文件选择器
 */
class WebBridgePickFile : BaseBridgeHandler() {
    companion object {
        const val TAG = "WebBridgePickFile"

        /**
         * Both permissions must come back granted: pickFile compares the size of the granted list
         * with the size of this array (2), so the count matters, not the order.
         */
        val STORAGE_PERMISSIONS = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
    }

    private fun getUploadUrl() = "${AppConfigProvider.getInstance().domain}/carsaasmobile/upload/uploadMultipartFile"

    /**
     * Parses the page request into H5CallTObject<GetImageObject>. The same object is kept for the
     * reply, whose routing uses CBPluginName, CBTagName and param.tagname, and maxSize is compared
     * against a byte count.
     */
    override fun call(h5CallContent: H5CallContentWrapper, callBack: BridgeCallback) {
        val h5CallContentObject = h5CallContent.getH5CallContentObject(GetImageObject::class.java)
        val maxSize = h5CallContentObject.param.maxSize
        pickFile(maxSize, h5CallContentObject, callBack)
    }

    /**
     * Opens this app's system details screen. Any Throwable from startActivity is caught and
     * printed, so a tap in the dialog cannot crash the page.
     */
    private fun goSettingPage() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", env.context.packageName, null)
        intent.data = uri
        try {
            env.context.startActivity(intent)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private fun goToSettingPage() {
        val builder = AlertDialog.Builder(env.context)
        builder.setTitle("请允许存储权限")
            .setMessage("""允许应用使用存储权限。
您的手机必须支持并开启这些权限，此应用才能使用这些服务。""")
            .setPositiveButton("去设置") { _: DialogInterface?, _: Int -> goSettingPage() }
            .setNegativeButton(
                ""
            ) { _: DialogInterface?, _: Int -> builder.create().dismiss() }.create().show()
    }

    /**
     * Failure reply: status "0" with empty url and name, serialized by JsonParser. It uses the
     * same three routing fields as a success reply, so the page can match it to its request.
     */
    private fun handleErrorCallback(h5CallObject: H5CallTObject<GetImageObject>, callBack: BridgeCallback) {
        val pickImageResultData = PickImageResultData()
        pickImageResultData.status = "0"
        pickImageResultData.url = ""
        pickImageResultData.name = ""
        val resultData = JsonParser.getInstance().toJson(pickImageResultData)
        callBack.callback(h5CallObject.CBPluginName, h5CallObject.CBTagName, h5CallObject.param.tagname, resultData)
    }

    /**
     * The permission request runs only when env.context is a PermissionRequester; otherwise the
     * safe call skips the whole flow.
     */
    private fun pickFile(maxSize: Long, h5CallObject: H5CallTObject<GetImageObject>, callBack: BridgeCallback) {
        val requester: PermissionRequester? = env.context as? PermissionRequester
        // 1011 is the request code handed to the requester; the outcome arrives in one of the two
        // overrides below.
        requester?.requestPermissions(STORAGE_PERMISSIONS, 1011, object : PermissionCallback {
            override fun onPermissionsGranted(requestCode: Int, permissions: ArrayList<String?>) {
                try {
                    // A partial grant (fewer than 2 permissions) is treated like a denial: the
                    // settings dialog is shown and a status "0" reply is sent.
                    if (permissions.size == STORAGE_PERMISSIONS.size) {
                        // The listener is registered before the chooser starts, because its
                        // returned code is the request code passed to startActivityForResult, and
                        // that is how the result finds this lambda.
                        val uniqueCode: Int = env.registerActivityResultListener { _, resultCode, fileData ->
                            if (resultCode == Activity.RESULT_OK) {
                                val uri: Uri? = fileData.data
                                // Size is read from the content Uri before the path is resolved.
                                // For example, maxSize 10485760 with a 12 MB file shows a limit of
                                // 10.0MB in the toast and replies with status "0".
                                val totalSize = FileSizeUtils.getFileSize(uri)
                                println("fileSize:$totalSize")
                                // A file-system path is needed because both the Base64 encoder and
                                // the upload take a path, not a Uri.
                                val filePath: String? = FileUri.getPathByUri(uri)
                                println("uri:$uri")
                                println("pathByUri:$filePath")
                                // The oversize check comes first, so a file that is too large and
                                // also has no path gets the size-limit toast.
                                if (totalSize > maxSize) {
                                    toast("文件大小超过${maxSize * 1f / 1024f / 1024f}MB的最大限制")
                                    handleErrorCallback(h5CallObject, callBack)
                                } else if (filePath.isNullOrEmpty()) {
                                    handleErrorCallback(h5CallObject, callBack)
                                    toast("文件异常")
                                } else {
                                    uploadFileUseFileBase64(filePath, h5CallObject, callBack)
                                }
                            } else {
                                // Any result other than RESULT_OK, such as backing out of the
                                // chooser, produces a status "0" reply.
                                handleErrorCallback(h5CallObject, callBack)
                            }
                        }

                        // 选择所有文件
                        val intent: Intent = FileOpener.createChooseIntent(null, arrayOf("*/*"), false)
                        // The chooser starts only while the activity is alive, i.e. not destroyed
                        // and not finishing.
                        val activity = env.context as Activity?
                        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
                            activity.startActivityForResult(intent, uniqueCode)
                        }
                    } else {
                        goToSettingPage()
                        handleErrorCallback(h5CallObject, callBack)
                    }
                } catch (e: Throwable) {
                    // 错误调用
                    handleErrorCallback(h5CallObject, callBack)
                }
            }

            // A denial shows the settings dialog, then replies with status "0".
            override fun onPermissionsDenied(requestCode: Int, permissions: ArrayList<String?>?) {
                goToSettingPage()
                // 错误调用
                handleErrorCallback(h5CallObject, callBack)
            }
        })
    }

    /**
     * Called from network callbacks on background threads, so the Toast is posted with
     * runOnUiThread. Nothing is shown when there is no live Activity.
     */
    private fun toast(msg: String) {
        val activity: Activity? = env?.context as? Activity
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            activity.runOnUiThread { Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Navigates to the account/logout route on the UI thread. It is reached when the server
     * returns 1003, after the error reply has been sent.
     */
    private fun tokenLose() {
        val activity: Activity? = env?.context as? Activity
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            activity.runOnUiThread {
                RouterNavigator.build("account", "logout").navigate(activity)
            }
        }
    }

    /**
     * Sends the Base64 content and the file name (the last segment of filePath) to the
     * uploadWithBase64 endpoint through HttpApi, with Any as the response type. Parsing is done by
     * hand in onSuccess.
     */
    private fun uploadFile(filePath: String, fileBase64 : String ,h5CallObject: H5CallTObject<GetImageObject>, callBack: BridgeCallback) {
        try {
            val fileName: String = File(filePath).name
            val uploadRequest = UpLoadRequest()
            uploadRequest.base64 = fileBase64
            uploadRequest.fileName = fileName

            val parameterFactory = ParameterFactory("/carsaasmobile/upload/uploadWithBase64")
            val httpApi = HttpApi()
            httpApi.request(parameterFactory, uploadRequest, Any::class.java, object : RequestCallback {
                override fun onError(err: ErrorInfo) {
                    // Code 1003 sends the error reply and then logs out without a toast. Any other
                    // code shows the code and message before the error reply.
                    if (err.code == 1003) {
                        handleErrorCallback(h5CallObject, callBack)
                        tokenLose()
                    } else {
                        toast("文件上传接口异常 ${err.code}:${err.message}")
                        handleErrorCallback(h5CallObject, callBack)
                    }
                }

                override fun onSuccess(response: JsonResponse) {
                    Log.e("WebBridgeGetImageUrl", "uploadFile: ${response.responseContent}")
                    // A 1003 status inside a successful response is handled the same way as the
                    // 1003 error code, and returns early.
                    if (response.status == 1003) {
                        handleErrorCallback(h5CallObject, callBack)
                        tokenLose()
                        return
                    }
                    if (response.status == 200) {
                        try {
                            // Expects a body like {"data":{"url":"..."}}. JSONObject throws on
                            // text that is not JSON, and the catch below turns that into a toast
                            // and a status "0" reply.
                            val uploadResponse = JSONObject(response.responseContent).optJSONObject("data")

                            if (uploadResponse == null) {
                                toast("文件上传接口返回的数据格式异常!")
                                handleErrorCallback(h5CallObject, callBack)
                            } else {
                                if (uploadResponse.has("url")) {
                                    val url = uploadResponse.optString("url")
                                    // The url must be non-empty and start with http or https;
                                    // anything else counts as a bad format.
                                    if (url.isNotEmpty() && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) {
                                        toast("文件上传成功!")
                                        val pickImageResultData = PickImageResultData()
                                        pickImageResultData.status = "1"
                                        pickImageResultData.url = url
                                        pickImageResultData.name = url.substring(url.lastIndexOf("/") + 1)
                                        val resultData = JsonParser.getInstance().toJson(pickImageResultData)
                                        callBack.callback(
                                            h5CallObject.CBPluginName,
                                            h5CallObject.CBTagName,
                                            h5CallObject.param.tagname,
                                            resultData
                                        )
                                    } else {
                                        toast("文件上传接口返回的数据格式异常!")
                                        handleErrorCallback(h5CallObject, callBack)
                                    }
                                } else {
                                    toast("文件上传接口返回的数据格式异常!")
                                    handleErrorCallback(h5CallObject, callBack)
                                }
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            toast("文件上传失败!")
                            handleErrorCallback(h5CallObject, callBack)
                        }
                    } else {
                        // Any status other than 200 or 1003 shows the server message and replies
                        // with status "0".
                        toast("文件上传接口异常:" + response.message)
                        handleErrorCallback(h5CallObject, callBack)
                    }
                }

                // A cancelled request replies with status "0" and shows no toast.
                override fun onCanceled(cancelInfo: CancelInfo) {
                    handleErrorCallback(h5CallObject, callBack)
                }
            })
        } catch (throwable: Throwable) {
            // 错误调用
            toast("文件上传失败")
        }
    }

    /**
     * The whole file is turned into one Base64 String before the request is built.
     */
    private fun uploadFileUseFileBase64(filePath: String, h5CallObject: H5CallTObject<GetImageObject>, callBack: BridgeCallback) {
        val toFileBase64 = FileToBase64String.encode(filePath)
        uploadFile(filePath, toFileBase64, h5CallObject, callBack)
    }

    /**
     * Multipart alternative: posts the raw file as the form part "file" with
     * application/octet-stream to the given url, and parses the reply the same way as uploadFile.
     */
    fun uploadFile2(filePath: String, url: String, h5CallTObject: H5CallTObject<GetImageObject>, callBack: BridgeCallback) {
        try {
            val upLoadFile = File(filePath)
            // The file name is URL-encoded as UTF-8, e.g. "a b.pdf" becomes "a+b.pdf".
            val fileName: String = URLEncoder.encode(upLoadFile.name, "utf-8")
            // 上传参数
            val okHttpClient = OkHttpClient()
            val fileBody: RequestBody = RequestBody.create(MediaType.parse("application/octet-stream"), upLoadFile)
            val requestBody: RequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, fileBody)
                .build()
            // The token stored under "token" in SpHelper is sent as a header together with
            // platform=android.
            val token: String? = SpHelper.getInstance().getString("token")
            val request: Request = Request.Builder()
                .addHeader("platform", "android")
                .addHeader("token", token)
                .url(url)
                .post(requestBody)
                .build()
            // enqueue runs the callbacks on an OkHttp background thread, which is why toast posts
            // to the UI thread.
            okHttpClient.newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    if (response.code() == 200) {
                        val string: String = response.body()!!.string()
                        // Parse failures become null, so text that is not JSON takes the same
                        // branch as a missing "data" object.
                        val uploadResponse = try { JSONObject(string).optJSONObject("data") } catch (e: Exception) { null }
                        if (uploadResponse == null) {
                            toast("文件上传接口返回数据异常" + response.code())
                            handleErrorCallback(h5CallTObject, callBack)
                        } else {
                            val fileCdnUrl = uploadResponse.optString("url")
                            if (fileCdnUrl.isNotEmpty() && (URLUtil.isHttpUrl(fileCdnUrl) || URLUtil.isHttpsUrl(fileCdnUrl))) {
                                Log.e("UpLoadUtil", string + "")
                                toast("文件上传成功!")
                                val pickImageResultData = PickImageResultData()
                                pickImageResultData.status = "1"
                                pickImageResultData.url = fileCdnUrl
                                pickImageResultData.name = fileCdnUrl.substring(fileCdnUrl.lastIndexOf("/") + 1)
                                val resultData = JsonParser.getInstance().toJson(pickImageResultData)
                                Log.e(TAG, resultData)
                                callBack.callback(
                                    h5CallTObject.CBPluginName,
                                    h5CallTObject.CBTagName,
                                    h5CallTObject.param.tagname,
                                    resultData
                                )
                            } else {
                                toast("文件上传接口返回url异常" + response.code())
                                handleErrorCallback(h5CallTObject, callBack)
                            }
                        }
                    } else {
                        // For any status other than 200 the response is closed without reading the
                        // body, then a toast and a status "0" reply follow.
                        response.close()
                        toast("文件上传接口报错:${response.code()}")
                        handleErrorCallback(h5CallTObject, callBack)
                    }
                }

                // Network-level failures (an IOException) are logged, shown in a toast and
                // answered with status "0".
                override fun onFailure(call: Call, e: IOException) {
                    Log.e("UpLoadUtil", "$e")
                    toast("文件上传接口异常")
                    handleErrorCallback(h5CallTObject, callBack)
                }
            })
        } catch (e: Throwable) {
            // Exceptions while building the request or starting the call, such as file or encoding
            // errors, also end in a toast and a status "0" reply.
            e.printStackTrace()
            toast("文件上传失败")
            handleErrorCallback(h5CallTObject, callBack)
        }
    }
}
