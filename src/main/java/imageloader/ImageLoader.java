/*
 * Contract for loading an image from a Uri into an ImageView as a still photo, as an animated GIF
 * or as a GIF's bitmap, and for fetching a cached Bitmap at a given width and height.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutionException;

public interface ImageLoader {
    void loadPhoto(@NonNull Context context, @NonNull Uri cover, @NonNull ImageView imageView);

    void loadGif(@NonNull Context context, @NonNull Uri cover, @NonNull ImageView imageView);

    void loadGifAsBitmap(@NonNull Context context, @NonNull Uri cover, @NonNull ImageView imageView);

    Bitmap getCacheBitmap(@NonNull Context context, @NonNull Uri cover, int width, int height) throws InterruptedException, ExecutionException;
}
