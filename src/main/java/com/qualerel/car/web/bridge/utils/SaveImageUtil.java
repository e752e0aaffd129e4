/*
 * Writes a bitmap as a JPEG at quality 100 into the app's external cache directory, named fileName
 * plus ".jpg". It then inserts the file into the system image store and broadcasts a media-scan
 * request for it. It returns true when every step runs without throwing, or false after printing
 * the stack trace. The stream is flushed and closed in finally, whether or not writing succeeded.
 */
package com.qualerel.car.web.bridge.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

public class SaveImageUtil {
    /**
     * 保存图片到相册
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp, String fileName) {
        // 首先保存图片
        String storePath = context.getExternalCacheDir().getAbsolutePath();
        File appDir = new File(storePath);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        //后缀名
        String fileNam = fileName + ".jpg";
        // An existing file with the same name is overwritten by the stream opened below.
        File file = new File(appDir, fileNam);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            //通知图库更新
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), fileNam, null);
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));//通知相册更新
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
