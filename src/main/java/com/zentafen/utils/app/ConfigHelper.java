/*
 * Reads values from the host app's generated BuildConfig class by reflection. The package holding
 * that class is read once, at class load, from the manifest meta-data entry
 * real_app_module_manifest_package_name via AppUtils.get(). If that lookup throws, class
 * initialization fails with a RuntimeException that shows the required meta-data.
 * getSpecifiedStringValue then reads a static field of that BuildConfig and returns it only when
 * it is a String.
 */
package com.zentafen.utils.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Field;

/**
 * 配置文件助手
 */

public class ConfigHelper {

    /**
     * Set during class initialization, so the first call to a method here triggers the manifest
     * lookup and its possible exception.
     */
    private static final String sPackageName = getAppRealAndroidManifestPackageName();
    static final String APPLICATION_ID = "APPLICATION_ID";

    /**
     * 获取开发者在app模块的AndroidManifest.xml中通过meta-data配置的包名
     *
     * @return 获取AndroidManifest.xml中申明的package name
     */
    protected static String getAppRealAndroidManifestPackageName() {
        try {
            Context appCtx = AppUtils.get();
            ApplicationInfo appInfo = appCtx.getPackageManager().getApplicationInfo(appCtx.getPackageName(), PackageManager.GET_META_DATA);
            // If the manifest has no meta-data, metaData is null and the resulting exception is
            // caught below. If only this key is missing, getString returns null and that null
            // becomes the package name.
            String realAppAndroidManifestPackageName = appInfo.metaData.getString("real_app_module_manifest_package_name");
            System.out.println("real_app_module_manifest_package_name:" + realAppAndroidManifestPackageName);
            return realAppAndroidManifestPackageName;
        } catch (Throwable e) {
            throw new RuntimeException("请在app模块下src/main/AndroidManifest.xml文件中配置包名,配置如下所示:\n\n" +
                    "    <application>\n" +
                    "        <meta-data\n" +
                    "            android:name=\"real_app_module_manifest_package_name\"\n" +
                    "            android:value=\"包名(AndroidManifest.xml文件中的根节点的package的值)\" />\n" +
                    "    </application>\n\n");
        }
    }

    /**
     * 通过反射获取app模块BuildConfig中的配置
     *
     */
    protected static Object getReflectObject(String paramName) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException {
        // Only static fields can be read, since get is called with a null object.
        Class clz = Class.forName(sPackageName + ".BuildConfig");
        Field field = clz.getDeclaredField(paramName);
        return field.get(null);
    }

    /**
     * 获取指定的代码配置, 如获取 APPLICATION_ID
     *
     */
    protected static String getSpecifiedStringValue(String paramName) {
        // A missing class or field, an access error or a non-String value leaves the result empty.
        // For example, asking for APPLICATION_ID on a BuildConfig that lacks it returns an empty
        // string.
        String result = "";
        try {
            Object obj = getReflectObject(paramName);
            if (obj instanceof String) {
                result = (String) obj;
            }
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException ignored) {
        }
        return result;
    }
}
