/*
 * A Glide Transformation that hands back the resource it receives and contributes nothing to the
 * disk cache key, shared as a single instance.
 */
package app.resource;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

import java.security.MessageDigest;

/**
 * identity转换（nothing）
 *
 */
public final class IdentityTransformation<T> implements Transformation<T> {
    private static final Transformation<?> EMPTY = new IdentityTransformation();

    private IdentityTransformation() {
    }

    @NonNull
    public static <T> IdentityTransformation<T> get() {
        // One stateless instance is cast to each requested T; it never reads the resource, so the
        // cast holds for any type.
        return (IdentityTransformation<T>) EMPTY;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }

    @Override
    @NonNull
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int width, int height) {
        // The same resource object is returned, with width and height ignored.
        return resource;
    }
}
