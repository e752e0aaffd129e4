/*
 * Lets a web page get an image from the camera, from the gallery or file picker, or from a dialog
 * offering both, and returns it as Base64 JPEG text in a JSON result. Each path first asks for
 * permissions through a context that implements PermissionRequester. It then registers an
 * activity-result listener and starts the activity with the request code that registration
 * returns, so the result reaches that listener. The camera path shares currentPhotoPath: the path
 * is set when the target file is created and read again when the result arrives. Results use
 * status "1" for success, "0" for failure or denial, and "2" for a cancelled dialog.
 */
package com.qualerel.car.web.bridge

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import androidx.core.content.FileProvider
import bridge.BaseBridgeHandler
import bridge.BridgeCallback
import util2.Base64Util
import com.qualerel.car.web.bridge.entity.PickImageCBData
import com.qualerel.car.web.bridge.entity.PickImageObject
import com.qualerel.simplebridge.base.H5CallContentWrapper
import com.qualerel.simplebridge.base.H5CallTObject
import com.zentafen.appconfig.AppConfigProvider
import app.display.BitmapUtils
import json.JsonParser
import utils.NumberUtils
import webview.PermissionCallback
import app.webview.PermissionRequester
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 拍照或图片 Bridge
 */
class WebBridgePickImage : BaseBridgeHandler() {

    /**
     * Path of the latest camera target file. createImageFile sets it before the camera starts, and
     * the camera result listener and galleryAddPic read it afterwards.
     */
    lateinit var currentPhotoPath: String

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // The public Pictures directory receives the photo, so galleryAddPic can make it visible
        // to other apps.
        val storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)!!
        // createTempFile adds its own random part to the name, so two photos taken in the same
        // second still get different files.
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir).apply {
            currentPhotoPath = absolutePath
        }
    }

    /**
     * requestCode is the value returned by registerActivityResultListener, so the camera result
     * goes back to the listener built in takePhoto. Nothing is launched if no activity handles the
     * capture intent or if the file can't be created.
     */
    private fun dispatchTakePictureIntent(requestCode: Int) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        takePictureIntent.resolveActivity(env.context.packageManager)?.also {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (e: IOException) {
                // without a target file no photo is taken
            }

            val applicationId = AppConfigProvider.getInstance().applicationId
            // FileProvider.getUriForFile only accepts an authority that matches a declared
            // provider, and this one is built from the application id.
            val authority = "$applicationId.fileProvider"
            photoFile?.also {
                val photoURI: Uri = FileProvider.getUriForFile(
                    env.context,
                    authority,
                    it
                )
                // With EXTRA_OUTPUT set, the camera writes the full image into the file instead of
                // returning a thumbnail in the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                val currentActivity = env.context
                // Only an Activity can start for a result; any other context leaves the intent
                // unlaunched.
                if (currentActivity is Activity) {
                    currentActivity.startActivityForResult(takePictureIntent, requestCode)
                }
            }
        }
    }

    /**
     * The media-scanner broadcast for the saved photo lets gallery apps index it.
     */
    private fun galleryAddPic() {
        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).also { mediaScanIntent ->
            val f = File(currentPhotoPath)
            mediaScanIntent.data = Uri.fromFile(f)
            env.context.sendBroadcast(mediaScanIntent)
        }
    }

    /**
     * Decodes the image with its EXIF rotation applied and bounded by maxLength, then lowers JPEG
     * quality in steps of 5 until the size limit is met. Returns "" if decoding fails.
     */
    private fun getImageBaseSixtyFourString(path: String, h5CallTObject: H5CallTObject<PickImageObject>):String {
        val orientation = BitmapUtils.readExifRotation(path)
        val bos = ByteArrayOutputStream()
        // maxLength is passed as both the width and the height bound. It defaults to 0 when
        // missing or not a number.
        val maxSize = NumberUtils.toIntOrDefault(h5CallTObject.param?.maxLength, 0)
        // maxSize is a limit in kilobytes. Its default of Int.MAX_VALUE means the compression loop
        // never runs.
        val maxSizeImage= NumberUtils.toIntOrDefault(h5CallTObject.param?.maxSize, Int.MAX_VALUE)
        val bitmap = BitmapUtils.decodeRotatedBitmap(path, orientation, maxSize, maxSize)?:return ""
        var quality = 100
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos)
        // The KB count uses integer division. For example, with maxSize 200, 205,000 bytes gives
        // 200 and stops the loop, while 500 KB at quality 100 keeps dropping to 95, 90 and so on.
        // The quality > 0 check ends the loop at quality 0 even if the limit is still not met.
        while (bos.toByteArray().size/1024 > maxSizeImage && quality > 0) {
            bos.reset() // 清空bos
            quality -= 5
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos) // 这里压缩quality%，把压缩后的数据存放到bos中
        }

        val byteArray = Base64Util.encode(bos.toByteArray())
        // Base64 output is ASCII only, so the default charset decodes it unchanged.
        return String(byteArray)
    }

    private fun goSettingPage() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", env.context.packageName, null)
        intent.data = uri
        // If no settings activity can be started, the exception is only printed and the user stays
        // on the page.
        try {
            env.context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Explains why camera and album access is needed; the positive button opens the app's system
     * settings page.
     */
    private fun goToSettingPage(){
        val dialog = AlertDialog.Builder(env.context)
        dialog.setTitle("请允许获取相机及相册权限")
            .setMessage("允许应用使用相机和相册。\n您的手机必须支持并开启这些权限，此应用才能使用这些服务。")
            .setPositiveButton("去设置") { _: DialogInterface?, _: Int -> goSettingPage() }
            .setNegativeButton("") { _: DialogInterface?, _: Int -> dialog.create().dismiss() }.create().show()
    }

    /**
     * Reports status "0" with the caller's plugin, tag and tagname, so the page gets an answer
     * after a permission denial.
     */
    private fun callbackFailed(h5CallTObject: H5CallTObject<PickImageObject>, callBack: BridgeCallback) {
        val resultStr = JsonParser.getInstance().toJson(PickImageCBData().apply { status = "0" })
        callBack.callback(
            h5CallTObject.CBPluginName,
            h5CallTObject.CBTagName,
            h5CallTObject.param.tagname,
            resultStr
        )
    }

    @Suppress("DEPRECATION")
    private fun pickImage(
        h5CallTObject: H5CallTObject<PickImageObject>,
        callBack: BridgeCallback
    ) {
        // If the context can't request permissions, the method returns without any callback.
        val permissionRequester = (env.context as? PermissionRequester)?: return
        permissionRequester.requestPermissions(STORAGE_PERMISSIONS, 1011, object : PermissionCallback{
            override fun onPermissionsDenied(requestCode: Int, perms: ArrayList<String>?) {
                callbackFailed(h5CallTObject, callBack)
                goToSettingPage()
            }

            override fun onPermissionsGranted(requestCode: Int, perms: ArrayList<String>) {
                // Continues only when as many permissions were granted as requested (2 for
                // storage). A partial grant shows the settings dialog and sends no callback.
                if (perms.size == STORAGE_PERMISSIONS.size){
                    // The listener starts from status "0" and changes it to "1" only when the
                    // returned URI resolves to a file path.
                    val selectType = env.registerActivityResultListener { _: Int, resultCode: Int, activityIntent: Intent? ->
                        val pickImageCBData = PickImageCBData().apply {
                            status = "0"
                        }
                        if (resultCode == Activity.RESULT_OK) {
                            val content = env.context
                            val filePath = ImagePath.getRealPathFromUri(content, activityIntent?.data)
                            if (filePath != null) {
                                pickImageCBData.status = "1"
                                // Status stays "1" even if the image can't be decoded and
                                // imageBase64 is "".
                                pickImageCBData.imageBase64 = getImageBaseSixtyFourString(filePath, h5CallTObject)
                            }
                        }
                        val resultStr = JsonParser.getInstance().toJson(pickImageCBData)
                        callBack.callback(
                            h5CallTObject.CBPluginName,
                            h5CallTObject.CBTagName,
                            h5CallTObject.param.tagname,
                            resultStr
                        )
                    }
                    val getIntent = Intent(Intent.ACTION_GET_CONTENT)
                    getIntent.type = "image/*"

                    val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    pickIntent.type = "image/*"

                    // The chooser offers GET_CONTENT apps, and EXTRA_INITIAL_INTENTS adds the
                    // MediaStore pick intent, so both file pickers and galleries are listed.
                    val chooserIntent = Intent.createChooser(getIntent, "Select Image")
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(pickIntent))
                    val currentActivity = env.context
                    if (currentActivity is Activity) {
                        currentActivity.startActivityForResult(chooserIntent, selectType)
                    }

                }else{
                    goToSettingPage()
                }

            }

        })

    }

    /**
     * Same flow as pickImage, but it also needs the camera permission and uses the file created in
     * dispatchTakePictureIntent.
     */
    private fun takePhoto(h5CallTObject: H5CallTObject<PickImageObject>,callBack: BridgeCallback){

        val permissionRequester = (env.context as? PermissionRequester)?: return
        permissionRequester.requestPermissions(CAMERA_PERMISSION, 1011, object :
            PermissionCallback {
            override fun onPermissionsDenied(requestCode: Int, perms: ArrayList<String>?) {
                callbackFailed(h5CallTObject, callBack)
                goToSettingPage()
            }

            override fun onPermissionsGranted(requestCode: Int, perms: ArrayList<String>) {
                // All three camera and storage permissions must be granted.
                if (perms.size == CAMERA_PERMISSION.size){
                    val takePhotoType = env.registerActivityResultListener { _: Int, resultCode: Int, _: Intent? ->
                        val pickImageCBData = PickImageCBData().apply {
                            status = "0"
                        }
                        if (resultCode == Activity.RESULT_OK) {
                            // currentPhotoPath was set by createImageFile inside
                            // dispatchTakePictureIntent, before the camera started.
                            pickImageCBData.imageBase64 = getImageBaseSixtyFourString(currentPhotoPath, h5CallTObject)
                            pickImageCBData.status = "1"
                            // The photo is registered with the media scanner only on success,
                            // after it has been encoded.
                            galleryAddPic()
                        }
                        val resultStr = JsonParser.getInstance().toJson(pickImageCBData)
                        callBack.callback(
                            h5CallTObject.CBPluginName,
                            h5CallTObject.CBTagName,
                            h5CallTObject.param.tagname,
                            resultStr
                        )
                    }
                    dispatchTakePictureIntent(takePhotoType)

                }else{
                    goToSettingPage()
                }

            }

        })

    }

    /**
     * Item 0 starts the camera flow and item 1 the file flow. Choosing an item dismisses the
     * dialog without firing the cancel listener.
     */
    private fun showDialog(h5CallTObject: H5CallTObject<PickImageObject>, callBack: BridgeCallback){
        val builder: AlertDialog.Builder = AlertDialog.Builder(env.context)
        builder.setItems(arrayOf("相机", "文件")){ _: DialogInterface?, which: Int ->
            when(which){
                0 ->{
                    takePhoto(h5CallTObject, callBack)
                }
                1 ->{
                    pickImage(h5CallTObject, callBack)
                }
            }
        }
        // Runs when the user backs out or touches outside the dialog, and reports status "2".
        builder.setOnCancelListener {
            val result = PickImageCBData().apply {
                status = "2"
            }
            val resultStr = JsonParser.getInstance().toJson(result)
            callBack.callback(
                h5CallTObject.CBPluginName,
                h5CallTObject.CBTagName,
                h5CallTObject.param.tagname,
                resultStr
            )
        }
        builder.show()
    }

    /**
     * type "0" means camera, "1" means picker and "2" means the choice dialog. Any other type, or
     * a missing param, sends no callback.
     */
    override fun call(h5CallContent: H5CallContentWrapper, callBack: BridgeCallback) {
        val h5CallTObject: H5CallTObject<PickImageObject> =
            h5CallContent.getH5CallContentObject(PickImageObject::class.java)

        val tempType = h5CallTObject.param?.type
        when(tempType){
            "0" ->{
                takePhoto(h5CallTObject, callBack)
            }
            "1" ->{
                pickImage(h5CallTObject, callBack)
            }
            "2" ->{
                showDialog(h5CallTObject, callBack)
            }
        }
    }

    companion object{
        /**
         * Its size (2) is what onPermissionsGranted compares against.
         */
        val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        /**
         * Its size (3) is what the camera grant check compares against.
         */
        val CAMERA_PERMISSION = arrayOf(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)

    }

}
