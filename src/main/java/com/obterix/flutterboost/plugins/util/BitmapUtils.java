/*
 * Composites a bitmap over a drawable resource, scaled to part of the resource's width and centred
 * on it.
 */
package com.obterix.flutterboost.plugins.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

public class BitmapUtils {

    /**
     * Returns a new bitmap the size of the resource, or null if anything throws.
     */
    public static Bitmap composeBitmap(Context context, int resId, Bitmap bitmap) {
        try {
            Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), resId);
            int waterMarkWidth = decodeResource.getWidth();
            int waterMarkheight = decodeResource.getHeight();
            int picWidth = bitmap.getWidth();

            // 将 Bitmap 缩放后放到底图的中央
            float targetSize = waterMarkWidth * 0.648f;
            // Example: a 1000x1200 background and a 500-pixel-wide bitmap give targetSize 648 and
            // scale 1.296, drawn at (176, 276).
            float scale = targetSize / picWidth;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            bitmap.setHasAlpha(true);
            // The source is cropped to a picWidth square from its top-left, so the input must be
            // at least as tall as it is wide.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, picWidth, picWidth, matrix, true);
            // 创建一个空白的Bitmap
            Bitmap newBitmap = Bitmap.createBitmap(waterMarkWidth, waterMarkheight, Bitmap.Config.ARGB_8888);
            // 将该图片作为画布
            Canvas canvas = new Canvas(newBitmap);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            canvas.drawBitmap(decodeResource, 0f, 0f, null);
            canvas.drawBitmap(bitmap, (waterMarkWidth - targetSize) * 0.5f, (waterMarkheight - targetSize) * 0.5f, null);
            canvas.save();
            canvas.restore();
            return newBitmap;
        } catch (Throwable error) {
            return null;
        }
    }

}
