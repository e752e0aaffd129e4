package com.qualerel.cache;

import android.content.Context;

import java.io.File;

/**
 * Builds a {@link CacheHandler}: {@code with(context).handler(inMemory, onDisk, format).internal().child(dir)}
 * keeps its entries in the app's files dir under {@code dir}.
 */
public class CacheFactory {
    private final Context context;
    private boolean inMemory;
    private boolean onDisk;
    private File root;

    private CacheFactory(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static CacheFactory with(Context context) {
        return new CacheFactory(context);
    }

    public CacheFactory handler(boolean inMemory, boolean onDisk, CacheHandler.Format format) {
        this.inMemory = inMemory;
        this.onDisk = onDisk;
        return this;
    }

    /** The app's internal files dir. */
    public CacheFactory internal() {
        root = context.getFilesDir();
        return this;
    }

    public CacheHandler child(String dir) {
        return new CacheHandler(new File(root, dir), inMemory, onDisk);
    }
}
