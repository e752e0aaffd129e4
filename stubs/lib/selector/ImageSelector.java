// Stand-in for the photo picker library's entry point (the EasyPhotos-like facade that
// com.obdedor.imageselector wraps): hands out the app's AlbumBuilder for an album or camera pick.
package selector;

import android.app.Activity;

import com.obdedor.imageselector.Builder.AlbumBuilder;

import imageloader.ImageLoader;

public final class ImageSelector {

    private ImageSelector() {
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean showCamera, boolean useWidth, ImageLoader imageLoader) {
        return AlbumBuilder.createForActivity(activity, showCamera, imageLoader);
    }

    public static AlbumBuilder createCamera(Activity activity, boolean useWidth) {
        return AlbumBuilder.createCamera(activity);
    }
}
