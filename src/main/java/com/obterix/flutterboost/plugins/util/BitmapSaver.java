/*
 * Writes a bitmap as a full-quality JPEG into the app's external cache directory, registers it
 * with MediaStore and asks the media scanner to index it.
 */
package com.obterix.flutterboost.plugins.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

public class BitmapSaver {

    /**
     * Returns true when compression, insertion and the broadcast all succeed, and false after any
     * throwable; the stream is flushed and closed in finally either way. Example: imageName "qr"
     * saves "qr.jpg".
     */
    public static boolean saveImage(Context context, Bitmap bitmap, String imageName) {
        String filePath = context.getExternalCacheDir().getAbsolutePath();
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdir();
        }
        String fileExt = ".jpg";
        String fileName = imageName + fileExt;
        File savePicFile = new File(file, fileName);
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(savePicFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            // MediaStore gets a copy of the saved file under the same file name, with no
            // description.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), savePicFile.getAbsolutePath(), fileName, null);
            Uri uri = Uri.fromFile(savePicFile);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return true;
        } catch (Throwable error) {
            error.printStackTrace();
        } finally {
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (Throwable error) {
                    error.printStackTrace();
                }
            }
        }
        return false;
    }

}
