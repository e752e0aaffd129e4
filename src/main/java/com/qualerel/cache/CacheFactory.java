package com.qualerel.cache;

import android.content.Context;

import java.io.File;

/**
 * Builds a {@link CacheHandler}: {@code with(context).handler(false, true, format).internal().child(dir)}
 * keeps its entries in the app's files dir under {@code dir}. Every caller caches on disk only, so
 * the handler has no memory layer.
 */
public class CacheFactory {
    private final Context context;
    private File root;

    private CacheFactory(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CacheFactory with(Context context) {
        return new CacheFactory(context);
    }

    public CacheFactory handler(boolean inMemory, boolean onDisk, CacheHandler.Format format) {
        return this;
    }

    /** The app's internal files dir. */
    public CacheFactory internal() {
        root = context.getFilesDir();
        return this;
    }

    public CacheHandler child(String dir) {
        return new CacheHandler(new File(root, dir));
    }
}
