/*
 * Reads string resources of the host app in two steps. It first resolves each integer id
 * reflectively from the host's generated R$string class, then fetches the text through the given
 * Context's Resources. Each getter pairs one resource name from Constants with getFieldValue and
 * returns the empty string when the id lookup yields -1. getSpecificKeyValue does the same for a
 * caller-supplied name. The host package is resolved when the class loads, so a missing manifest
 * entry stops the class from initializing.
 */
package com.zentafen.appconfig;

import android.app.Application;
import android.content.Context;
import android.util.Log;

class AppResourceConfigHelper {
    private static final String TAG = "AppResourceConfigHelper";

    /**
     * Resolved once during class initialization; if HostApplicationInfoUtil throws, initialization
     * fails and every later use of this class throws as well.
     */
    private static final String sPackageName = HostApplicationInfoUtil.getAppRealAndroidManifestPackageName();

    /*
    *  以下这部分是读取 Res 文件资源,意味着 Res 文件下可能需要为不同的渠道,编写多个不同的资源,都以 string 类型为例.
    * */
    protected static String getAppIdentify(Context context) {
        String tempString = "";
        // For example, appIdentify resolves the field <package>.R$string.appIdentify; if that
        // field is absent, getFieldValue logs and returns -1, and the empty string is returned.
        int resourceInt = getFieldValue(Constants.resourceStringTypeName, Constants.appIdentify);
        if (resourceInt != -1) {
            // getString receives the id as found and is not wrapped in a catch, so a
            // Resources.NotFoundException reaches the caller.
            tempString = context.getResources().getString(resourceInt);
        }
        return tempString;
    }

    protected static String getAppName(Context context) {
        String tempString = "";
        int resourceInt = getFieldValue(Constants.resourceStringTypeName, Constants.apkName);
        if (resourceInt != -1) {
            tempString = context.getResources().getString(resourceInt);
        }
        return tempString;
    }

    protected static String getAppRouteScheme(Context context) {
        String tempString = "";
        int resourceInt = getFieldValue(Constants.resourceStringTypeName, Constants.routeScheme);
        if (resourceInt != -1) {
            tempString = context.getResources().getString(resourceInt);
        }
        return tempString;
    }

    /**
     * Takes an Application rather than a Context, but the lookup is the same as in the other
     * getters.
     */
    protected static String getAppShortName(Application app) {
        String tempString = "";
        int resourceInt = getFieldValue(Constants.resourceStringTypeName, Constants.appShortName);
        if (resourceInt != -1) {
            tempString = app.getResources().getString(resourceInt);
        }
        return tempString;
    }

    protected static String getAppTrackAppKey(Context context) {
        String tempString = "";
        int resourceInt = getFieldValue(Constants.resourceStringTypeName, Constants.trackAppKey);
        if (resourceInt != -1) {
            tempString = context.getResources().getString(resourceInt);
        }
        return tempString;
    }

    protected static String getAppTrackRefId(Context context) {
        String tempString = "";
        int resourceInt = getFieldValue(Constants.resourceStringTypeName, Constants.trackRefId);
        if (resourceInt != -1) {
            tempString = context.getResources().getString(resourceInt);
        }
        return tempString;
    }

    protected static String getJPushBindAliasPrefix(Context context) {
        String tempString = "";
        int resourceInt = getFieldValue(Constants.resourceStringTypeName, Constants.jpushBindAliasPrefix);
        if (resourceInt != -1) {
            tempString = context.getResources().getString(resourceInt);
        }
        return tempString;
    }

    protected static String getSpecificKeyValue(Application app, String key) {
        String tempString = "";
        // key is used verbatim as the R$string field name; for example, "track_app_key" matches
        // the resource declared under that name.
        int resourceInt = getFieldValue(Constants.resourceStringTypeName, key);
        if (resourceInt != -1) {
            tempString = app.getResources().getString(resourceInt);
        }
        return tempString;
    }

    protected static String getTrackChannelKey(Context context) {
        String tempString = "";
        int resourceInt = getFieldValue(Constants.resourceStringTypeName, Constants.trackChannelKey);
        if (resourceInt != -1) {
            tempString = context.getResources().getString(resourceInt);
        }
        return tempString;
    }

    protected static String getTrackSubKey(Context context) {
        String tempString = "";
        int resourceInt = getFieldValue(Constants.resourceStringTypeName, Constants.trackSubKey);
        if (resourceInt != -1) {
            tempString = context.getResources().getString(resourceInt);
        }
        return tempString;
    }

    protected static String getWebAppCacheSuffix(Context context) {
        String tempString = "";
        int resourceInt = getFieldValue(Constants.resourceStringTypeName, Constants.webappCacheSuffix);
        if (resourceInt != -1) {
            tempString = context.getResources().getString(resourceInt);
        }
        return tempString;
    }

    // 反射读取宿主 R 类中的资源 id,找不到时返回 -1
    protected static int getFieldValue(String resourceTypeName, String key) {
        try {
            // The nested class name uses the binary $ separator that Class.forName requires, so
            // "string" gives <package>.R$string; getInt(null) reads the static int id.
            return Class.forName(sPackageName + ".R$" + resourceTypeName).getDeclaredField(key).getInt(null);
        } catch (Exception e) {
            // Every Exception, from a missing class to a missing field, is logged at error level
            // and mapped to the -1 sentinel.
            Log.e(TAG, "没有找到" + sPackageName + ".R$" + resourceTypeName + "类型资源 " + key + "请检查代码");
            return -1;
        }
    }

}
