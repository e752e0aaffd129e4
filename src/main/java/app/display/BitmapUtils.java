/*
 * Decodes image files at a reduced size, rotates bitmaps and reads EXIF orientation.
 * decodeRotatedBitmap chains the steps: decodeBounds reads only the dimensions,
 * calculateInSampleSize picks a power-of-two sampling factor from them, and the full decode uses
 * that factor. rotateBitmap then applies the given rotation, which can come from readExifRotation.
 */
package app.display;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public class BitmapUtils {

    /**
     * Builds a filtered copy through the matrix and recycles source only when a different bitmap
     * comes back, so callers must not use source afterwards unless it is the returned object.
     */
    private static Bitmap transformBitmap(Bitmap source, Matrix m) {
        Bitmap b2 = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
        if (b2 != source) {
            source.recycle();
        }
        return b2;
    }

    public static Bitmap rotateBitmap(Bitmap source, int rotation) {
        if (source == null) {
            return null;
        }

        // Any multiple of 360, including 0 and -360, returns the input unchanged and not recycled.
        if (rotation % 360 == 0) {
            return source;
        }

        Matrix m = new Matrix();
        m.postRotate((float) rotation);
        return transformBitmap(source, m);
    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqW, int reqH) {
        // Raw height and width of image
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        // A requested size of zero or less keeps the factor at 1, so the image decodes at full
        // size.
        if (reqW > 0 && reqH > 0 && (height > reqW || width > reqH)) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqH
                    && (halfWidth / inSampleSize) >= reqW) {
                // Example: height 3000, width 4000, request 1000 by 750 gives halves of 1500 and
                // 2000; factor 1 passes and becomes 2, factor 2 passes (750 and 1000) and becomes
                // 4, and factor 4 fails (375), so the result is 4.
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static BitmapFactory.Options decodeBounds(String file) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeFile(file, options);

        return options;
    }

    public static Bitmap decodeSampledBitmap(String file, int reqW, int reqH) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = decodeBounds(file);


        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqW, reqH);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        // decodeFile returns null when decoding fails, and rotateBitmap passes that null through
        // unchanged.
        return BitmapFactory.decodeFile(file, options);
    }

    public static Bitmap decodeRotatedBitmap(String filename, int rotation, int reqW, int reqH) {
        return rotateBitmap(decodeSampledBitmap(filename, reqW, reqH), rotation);
    }

    /**
     * Reads the EXIF orientation of the image file and returns it in degrees (0, 90, 180 or 270).
     */
    public static int readExifRotation(String uri) {
        // A read failure, a missing tag or any orientation other than the four plain rotations,
        // such as a mirrored one, gives 0.
        try {
            ExifInterface exif = new ExifInterface(uri);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    return 0;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
        }

        return 0;
    }
}
