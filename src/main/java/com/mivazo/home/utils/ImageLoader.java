package com.mivazo.home.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.b_2;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.c0_2;
import com.bumptech.glide.load.resource.bitmap.l_2;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import util2.StringUtil;

/**
 * Static helpers that each start one image request into the given ImageView. All of them share the
 * same null-context and empty-url handling.
 */
public class ImageLoader {

    public static void loadWithPlaceholder(Context context, String url, ImageView imageView, int placeHolder) {
        // A null context returns at once, so the view keeps whatever image it already had.
        if (context == null) {
            return;
        }
        // Anything StringUtil.isEmpty accepts is passed on as "", so the request never receives a
        // null url.
        if (StringUtil.isEmpty(url)) {
            url = "";
        }
        b_2.u(context).t(url).X(placeHolder).i(placeHolder).B0(imageView);
    }

    public static void loadGif(Context context, String url, ImageView imageView, int placeHolder) {
        if (context == null) {
            return;
        }
        if (StringUtil.isEmpty(url)) {
            url = "";
        }
        b_2.u(context).t(url).D0(new com.bumptech.glide.request.g_2<Drawable>() {
            @Override
            public boolean a(@Nullable GlideException glideException, Object model, h0.h_2<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean c(Drawable drawable, Object model, h0.h_2<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Only a GifDrawable is set on the view and started here. Any other result is left
                // untouched in this listener, and both callbacks return false.
                if (drawable instanceof GifDrawable) {
                    // 获取 gif 对象
                    GifDrawable gifDrawable = (GifDrawable) drawable;
                    // 设置显示次数，这里设置为一次
                    gifDrawable.n(1);
                    imageView.setImageDrawable(drawable);
                    gifDrawable.start();
                }
                return false;
            }
        }).X(placeHolder).i(placeHolder).B0(imageView);
    }

    public static void loadRounded(Context context, String url, ImageView imageView, int placeHolder) {
        if (context == null) {
            return;
        }
        if (StringUtil.isEmpty(url)) {
            url = "";
        }
        b_2.u(context).t(url).g().X(placeHolder).i(placeHolder).b(com.bumptech.glide.request.h_2.p0(new l_2())).B0(imageView);
    }

    public static void loadPlain(Context context, String url, ImageView imageView) {
        if (context == null) {
            return;
        }
        if (StringUtil.isEmpty(url)) {
            url = "";
        }
        b_2.u(context).t(url).g().B0(imageView);
    }

    public static void loadThumbnail(Context context, String url, ImageView imageView, int placeHolder) {
        if (context == null) {
            return;
        }
        if (StringUtil.isEmpty(url)) {
            url = "";
        }
        b_2.u(context).t(url).g().X(placeHolder).i(placeHolder).B0(imageView);
    }

    public static void loadCornered(Context context, String url, ImageView imageView, int radius, int placeHolder) {
        if (context == null) {
            return;
        }
        if (StringUtil.isEmpty(url)) {
            url = "";
        }
        // This is the same chain as loadThumbnail plus one b call built from radius, and radius is
        // passed through unchanged.
        b_2.u(context).t(url).g().X(placeHolder).i(placeHolder).b(com.bumptech.glide.request.h_2.p0(new c0_2(radius))).B0(imageView);
    }

}
