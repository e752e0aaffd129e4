/*
 * Static Glide wrappers that load a URL into an ImageView with different shapes and fallbacks.
 * Every method first returns without loading when the context is null. It then replaces a url that
 * StringUtil.isEmpty flags with "" and builds a Glide request from the context. Methods that take
 * placeHolder use it both while loading and when the load fails.
 */
package com.mivazo.home.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import util2.StringUtil;

public class ImageLoader {

    public static void loadWithPlaceholder(Context context, String url, ImageView imageView, int placeHolder) {
        // With no context, the ImageView is left untouched.
        if (context == null) {
            return;
        }
        if (StringUtil.isEmpty(url)) {
            url = "";
        }
        Glide.with(context).load(url).placeholder(placeHolder).error(placeHolder).into(imageView);
    }

    public static void loadGif(Context context, String url, ImageView imageView, int placeHolder) {
        if (context == null) {
            return;
        }
        if (StringUtil.isEmpty(url)) {
            url = "";
        }
        // Both callbacks return false, so Glide still applies the error drawable on failure and
        // still delivers the resource to the view itself.
        Glide.with(context).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // A GIF is set on the view and started right away, while other drawables are left
                // to Glide's normal display.
                if (drawable instanceof GifDrawable) {
                    // 获取 gif 对象
                    GifDrawable gifDrawable = (GifDrawable) drawable;
                    // 设置显示次数，这里设置为一次
                    gifDrawable.setLoopCount(1);
                    imageView.setImageDrawable(drawable);
                    gifDrawable.start();
                }
                return false;
            }
        }).placeholder(placeHolder).error(placeHolder).into(imageView);
    }

    public static void loadRounded(Context context, String url, ImageView imageView, int placeHolder) {
        if (context == null) {
            return;
        }
        if (StringUtil.isEmpty(url)) {
            url = "";
        }
        // CircleCrop makes the loaded bitmap circular; Glide does not apply it to the placeholder
        // or error drawables.
        Glide.with(context).load(url).centerCrop().placeholder(placeHolder).error(placeHolder).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
    }

    public static void loadPlain(Context context, String url, ImageView imageView) {
        if (context == null) {
            return;
        }
        if (StringUtil.isEmpty(url)) {
            url = "";
        }
        // No placeholder or error drawable is set here.
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    public static void loadThumbnail(Context context, String url, ImageView imageView, int placeHolder) {
        if (context == null) {
            return;
        }
        if (StringUtil.isEmpty(url)) {
            url = "";
        }
        // Same as loadWithPlaceholder, but center-cropped to the view's bounds.
        Glide.with(context).load(url).centerCrop().placeholder(placeHolder).error(placeHolder).into(imageView);
    }

    /**
     * radius goes to Glide's RoundedCorners, which measures it in pixels. CenterCrop runs first
     * inside the MultiTransformation, so the corners are cut on the cropped bitmap.
     */
    public static void loadCornered(Context context, String url, ImageView imageView, int radius, int placeHolder) {
        if (context == null) {
            return;
        }
        if (StringUtil.isEmpty(url)) {
            url = "";
        }
        // This is the same chain as loadThumbnail plus one apply call built from radius, and radius is
        // passed through unchanged.
        Glide.with(context).load(url).centerCrop().placeholder(placeHolder).error(placeHolder).apply(RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(radius)))).into(imageView);
    }

}
