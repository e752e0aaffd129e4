package com.qualerel.cache;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import fileutil.FileOps;

/**
 * One cache folder: {@link #setKey} picks the entry, a file read and written as text, or as an
 * object in JSON ({@link Format#OBJ_JSON}, the one format). Entries stay until deleted.
 */
public class CacheHandler {
    public enum Format {
        OBJ_JSON
    }

    private static final Gson GSON = new Gson();

    private final File dir;
    private String key;

    CacheHandler(File dir) {
        this.dir = dir;
    }

    /** Entries are never cleaned up behind the caller's back, so every handler is persistent. */
    public CacheHandler persistent() {
        return this;
    }

    public void setKey(String key) {
        this.key = key;
    }

    private File file() {
        return new File(dir, key);
    }

    public synchronized String readString() {
        byte[] bytes = file().isFile() ? FileOps.readBytes(file().getPath()) : null;
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    public synchronized boolean writeString(String value) {
        File file = file();
        if (!file.getParentFile().isDirectory() && !file.getParentFile().mkdirs()) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public Object readObject(Class<?> type) {
        String text = readString();
        try {
            return text == null ? null : GSON.fromJson(text, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public boolean writeObject(Object value) {
        return writeString(GSON.toJson(value));
    }

    public synchronized boolean delete() {
        return !file().exists() || file().delete();
    }
}
