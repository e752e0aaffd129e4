/*
 * Stores string values for pages in two file caches in internal storage. The persistent cache
 * keeps one object per group, named "cache_" plus the group, holding a key-to-value map. Each
 * single key read or write therefore loads, and a write rewrites, that group's whole map. The
 * erasable cache keeps one entry per key, named "cache_" plus group plus key, holding the raw
 * string. Each name is checked for a ".." path part before use, and each operation sets the shared
 * handler's key right before reading, writing or deleting.
 */
package com.qualerel.car.web.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.qualerel.cache.CacheHandler;
import com.qualerel.cache.CacheFactory;
import com.qualerel.car.web.bridge.entity.WebappCacheTmpObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WebappCacheTools {
    private static WebappCacheTools instance;
    /**
     * Handler for the per-group map files in the webapp folder, marked persistent.
     */
    private CacheHandler mCacheHandler;
    /**
     * Handler for single-value files in webapp/cache_erasable.
     */
    private CacheHandler mErasableCacheHandler;
    public static final String WEBAPP_CACHE_PREFIX = "cache_";
    public static final String WEBAPP_FOLDER_NAME = "webapp";
    public static final String WEBAPP_FOLDER_CACHE_ERASABLE = WEBAPP_FOLDER_NAME + "/cache_erasable";

    /**
     * The handlers are built only on the first call, so a context passed later has no effect.
     */
    public static synchronized WebappCacheTools getInstance(Context mContext) {
        if (instance == null) {
            instance = new WebappCacheTools();
            instance.mCacheHandler = CacheFactory.with(mContext).handler(false, true, CacheHandler.Format.OBJ_JSON).internal().child
                    (WEBAPP_FOLDER_NAME).persistent();
            instance.mErasableCacheHandler = CacheFactory.with(mContext).handler(false, true, CacheHandler.Format.OBJ_JSON)
                    .internal().child(WEBAPP_FOLDER_CACHE_ERASABLE);
        }
        return instance;
    }

    public String getWebappCache(String cacheGroup, String cacheKey) {
        String result = null;
        if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(cacheGroup)) {
            ArrayList<String> list = new ArrayList<>();
            list.add(cacheKey);
            // A key with no stored value comes back as null, as does a group with no stored map.
            result = getWebappCache(cacheGroup, list).get(cacheKey);
        }
        return result;
    }

    /**
     * For example, group "user" and key "token" read the entry named "cache_usertoken". Empty
     * arguments or a ".." part give null.
     */
    public String getWebappCacheForErasable(String cacheGroup, String cacheKey) {
        String result = null;
        if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(cacheGroup)
                && isCacheName(WEBAPP_CACHE_PREFIX + cacheGroup + cacheKey)) {
            mErasableCacheHandler.setKey(WEBAPP_CACHE_PREFIX + cacheGroup + cacheKey);
            result = mErasableCacheHandler.readString();// 返回原始数据，不做json转换
        }
        return result;
    }

    public HashMap<String, String> getWebappCacheForErasable(String cacheGroup, ArrayList<String> cacheKeys) {
        HashMap<String, String> result = new HashMap<>();
        // Empty keys are skipped; each other key maps to its value or to null.
        if (!TextUtils.isEmpty(cacheGroup) && cacheKeys != null && cacheKeys.size() != 0) {
            for (String key : cacheKeys) {
                if (!TextUtils.isEmpty(key)) {
                    String obj = getWebappCacheForErasable(cacheGroup, key);
                    result.put(key, obj);
                }
            }
        }
        return result;
    }

    /**
     * Keys absent from a stored map appear with null, but when the group has no stored map the
     * result is empty.
     */
    public HashMap<String, String> getWebappCache(String cacheGroup, ArrayList<String> cacheKeys) {
        HashMap<String, String> result = new HashMap<>();
        if (!TextUtils.isEmpty(cacheGroup) && cacheKeys != null && cacheKeys.size() != 0
                && isCacheName(WEBAPP_CACHE_PREFIX + cacheGroup)) {
            mCacheHandler.setKey(WEBAPP_CACHE_PREFIX + cacheGroup);
            WebappCacheTmpObject tmpObject = (WebappCacheTmpObject) mCacheHandler.readObject
                    (WebappCacheTmpObject.class);
            if (tmpObject != null && tmpObject.map != null) {
                HashMap<String, String> tmpMap = tmpObject.map;
                for (String key : cacheKeys) {
                    result.put(key, tmpMap.containsKey(key) ? tmpMap.get(key) : null);
                }
            }
        }
        return result;
    }

    public boolean setWebappCache(String cacheGroup, String cacheKey, String cacheValue) {
        if (!TextUtils.isEmpty(cacheGroup) && !TextUtils.isEmpty(cacheKey)) {
            HashMap<String, String> map = new HashMap<>();
            map.put(cacheKey, cacheValue);
            return setWebappCache(cacheGroup, map);
        } else {
            return false;
        }

    }

    /**
     * Writes the raw string and returns the handler's result, or false for empty arguments or a
     * ".." name.
     */
    public boolean setWebappCacheForErasable(String cacheGroup, String cacheKey, String cacheValue) {
        if (!TextUtils.isEmpty(cacheGroup) && !TextUtils.isEmpty(cacheKey)
                && isCacheName(WEBAPP_CACHE_PREFIX + cacheGroup + cacheKey)) {
            mErasableCacheHandler.setKey(WEBAPP_CACHE_PREFIX + cacheGroup + cacheKey);
            return mErasableCacheHandler.writeString(cacheValue);
        } else {
            return false;
        }

    }

    /**
     * Merges into the stored map. With stored {a=1, b=2} and a map {b=3}, the group becomes {a=1,
     * b=3}. Returns false if nothing was written.
     */
    public boolean setWebappCache(String cacheGroup, HashMap<String, String> map) {
        boolean flag = false;
        if (!TextUtils.isEmpty(cacheGroup) && map != null && map.size() != 0
                && isCacheName(WEBAPP_CACHE_PREFIX + cacheGroup)) {
            mCacheHandler.setKey(WEBAPP_CACHE_PREFIX + cacheGroup);
            WebappCacheTmpObject tmpObject = (WebappCacheTmpObject) mCacheHandler.readObject
                    (WebappCacheTmpObject.class);
            HashMap<String, String> tmpMap = new HashMap<>();
            if (tmpObject != null && tmpObject.map != null) {
                tmpMap = tmpObject.map;
            }
            if (tmpObject == null) {
                tmpObject = new WebappCacheTmpObject();
            }
            for (Map.Entry<String, String> entry : map.entrySet()) {
                tmpMap.put(entry.getKey(), entry.getValue());
            }
            tmpObject.map = tmpMap;
            flag = mCacheHandler.writeObject(tmpObject);
        }
        return flag;
    }

    public boolean setWebappCacheForErasable(String cacheGroup, HashMap<String, String> map) {
        boolean flag = false;
        // An empty map returns false. Entries with an empty key or empty value are skipped without
        // failing, and the result turns false if any single write fails.
        if (!TextUtils.isEmpty(cacheGroup) && map != null && map.size() != 0) {
            flag = true;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    if (!setWebappCacheForErasable(cacheGroup, entry.getKey(), entry.getValue())) {
                        flag = false;
                    }
                }
            }
        }
        return flag;

    }

    public void removeWebappCache(String cacheGroup, String cacheKey) {
        if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(cacheGroup)) {
            ArrayList<String> list = new ArrayList<>();
            list.add(cacheKey);
            removeWebappCache(cacheGroup, list);
        }
    }

    public void removeWebappCacheForErasable(String cacheGroup, String cacheKey) {
        if (!TextUtils.isEmpty(cacheKey) && !TextUtils.isEmpty(cacheGroup)
                && isCacheName(WEBAPP_CACHE_PREFIX + cacheGroup + cacheKey)) {
            mErasableCacheHandler.setKey(WEBAPP_CACHE_PREFIX + cacheGroup + cacheKey);
            mErasableCacheHandler.delete();// 删除指定缓存
        }
    }

    /**
     * Reads the group's map, drops the listed keys and writes the object back; unlisted keys are
     * kept.
     */
    public void removeWebappCache(String cacheGroup, ArrayList<String> cacheKeys) {
        if (!TextUtils.isEmpty(cacheGroup) && cacheKeys != null && cacheKeys.size() != 0
                && isCacheName(WEBAPP_CACHE_PREFIX + cacheGroup)) {
            mCacheHandler.setKey(WEBAPP_CACHE_PREFIX + cacheGroup);
            WebappCacheTmpObject tmpObject = (WebappCacheTmpObject) mCacheHandler.readObject
                    (WebappCacheTmpObject.class);
            if (tmpObject != null && tmpObject.map != null) {
                HashMap<String, String> tmpMap = tmpObject.map;
                for (String key : cacheKeys) {
                    tmpMap.remove(key);
                }
            }
            mCacheHandler.writeObject(tmpObject);
        }
    }

    public void removeWebappCacheForErasable(String cacheGroup, ArrayList<String> cacheKey) {
        if (!TextUtils.isEmpty(cacheGroup) && cacheKey != null && cacheKey.size() != 0) {
            for (String key : cacheKey) {
                if (!TextUtils.isEmpty(key)) {
                    removeWebappCacheForErasable(cacheGroup, key);
                }
            }
        }
    }

    private static boolean isCacheName(String name) {
        // Splits on both slash and backslash. For example, "cache_a/../b" has a ".." part and is
        // rejected, while "cache_a..b" passes.
        for (String part : name.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return false;
            }
        }
        return true;
    }
}
