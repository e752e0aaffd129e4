// Stand-in for the photo picker library that com.obdedor.imageselector wraps: the options of the
// next pick, set by AlbumBuilder and read by EasyPhotosActivity.
package config;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;

public final class SelectionConfig {

    public static ImageLoader imageLoader;
    public static boolean cameraOnly;
    public static boolean cameraEnabled;
    public static final List<String> mimeTypes = new ArrayList<>();
    public static boolean gifEnabled;
    public static boolean videoEnabled;
    public static boolean showImages;
    public static boolean lockMaxCount;
    public static int maxCount;
    public static String title;
    public static boolean showCamera;
    public static String fileProviderAuthority;

    private SelectionConfig() {
    }

    public static void reset() {
        cameraOnly = false;
        cameraEnabled = true;
        mimeTypes.clear();
        gifEnabled = false;
        videoEnabled = false;
        showImages = true;
        lockMaxCount = false;
        maxCount = 1;
        title = null;
        showCamera = false;
        fileProviderAuthority = null;
    }

    public static boolean containsType(String type) {
        for (String mimeType : mimeTypes) {
            if (mimeType.contains(type)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isOnlyVideo() {
        if (mimeTypes.isEmpty()) {
            return false;
        }
        for (String mimeType : mimeTypes) {
            if (!mimeType.contains("video")) {
                return false;
            }
        }
        return true;
    }
}
