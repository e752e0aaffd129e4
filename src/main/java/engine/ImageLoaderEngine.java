package engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;

import imageloader.ImageLoader;

/**
 * The image loader the photo picker is given: Glide loads photos, GIFs and cached bitmaps.
 */
public class ImageLoaderEngine implements ImageLoader {

    private static final ImageLoaderEngine INSTANCE = new ImageLoaderEngine();

    private ImageLoaderEngine() {
    }

    public static ImageLoaderEngine getInstance() {
        return INSTANCE;
    }

    @Override
    public void loadPhoto(@NonNull Context context, @NonNull Uri cover, @NonNull ImageView imageView) {
        Glide.with(context).load(cover).into(imageView);
    }

    @Override
    public void loadGif(@NonNull Context context, @NonNull Uri cover, @NonNull ImageView imageView) {
        Glide.with(context).asGif().load(cover).into(imageView);
    }

    @Override
    public void loadGifAsBitmap(@NonNull Context context, @NonNull Uri cover, @NonNull ImageView imageView) {
        Glide.with(context).asBitmap().load(cover).into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(@NonNull Context context, @NonNull Uri cover, int width, int height)
            throws InterruptedException, ExecutionException {
        return Glide.with(context).asBitmap().load(cover).submit(width, height).get();
    }
}
