package com.qualerel.cache;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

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
    private final Map<String, String> memory;
    private final boolean onDisk;
    private String key;

    CacheHandler(File dir, boolean inMemory, boolean onDisk) {
        this.dir = dir;
        this.memory = inMemory ? new HashMap<>() : null;
        this.onDisk = onDisk;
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
        if (memory != null && memory.containsKey(key)) {
            return memory.get(key);
        }
        if (!onDisk || !file().isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file())) {
            byte[] bytes = new byte[(int) file().length()];
            int n = 0;
            for (int r; n < bytes.length && (r = in.read(bytes, n, bytes.length - n)) > 0; ) {
                n += r;
            }
            return new String(bytes, 0, n, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean writeString(String value) {
        if (memory != null) {
            memory.put(key, value);
        }
        if (!onDisk) {
            return memory != null;
        }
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
        if (memory != null) {
            memory.remove(key);
        }
        return !file().exists() || file().delete();
    }
}
