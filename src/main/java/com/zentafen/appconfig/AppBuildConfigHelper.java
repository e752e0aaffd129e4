/*
 * Reads constant values from the host app's generated BuildConfig class by reflection. The class
 * name is built from the package name that HostApplicationInfoUtil reads from manifest meta-data.
 * Every typed getter goes through getReflectObject and keeps the value only if its runtime type
 * matches; otherwise it returns a default of the empty string, false or 0. Lookup and access
 * failures are swallowed the same way, so a caller cannot tell a missing field from one that holds
 * the default.
 */
package com.zentafen.appconfig;

import java.lang.reflect.Field;

class AppBuildConfigHelper {
    /*
    *  获取 BuildConfig 数据
    * */

    private static final String sPackageName = HostApplicationInfoUtil.getAppRealAndroidManifestPackageName();

    /**
     * Field names looked up on BuildConfig; a getter returns something other than its default only
     * when a static field with exactly this name and a matching type exists.
     */
    private static final String APPLICATION_ID = "APPLICATION_ID";
    private static final String BUILD_TYPE = "BUILD_TYPE";
    private static final String DEBUG = "DEBUG";
    private static final String DOMAIN = "DOMAIN";
    private static final String FLAVOR = "FLAVOR";
    private static final String PKG_TYPE = "PKG_TYPE";
    private static final String ROUTE_SCHEME = "ROUTE_SCHEME";
    private static final String VERSION_CODE = "VERSION_CODE";
    private static final String VERSION_NAME = "VERSION_NAME";

    /*
    *  获取 BuildConfig 中 string 类型的字段值
    * */
    protected static String getSpecifiedStringValue(String keyString) {
        String value = "";
        try {
            Object obj = getReflectObject(keyString);
            // instanceof also rejects null, so a String field set to null yields the empty string,
            // as does a field of another type such as an Integer.
            if (obj instanceof String) {
                value = (String) obj;
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return value;
    }

    /*
    *  获取 BuildConfig 中 bool 值类型的字段值
    * */
    protected static boolean getSpecifiedBooleanValue(String keyString) {
        boolean value = false;
        try {
            Object obj = getReflectObject(keyString);
            // The instanceof check guarantees obj is a non-null Boolean, so the auto-unboxing cast
            // cannot throw.
            if (obj instanceof Boolean) {
                value = (Boolean) obj;
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return value;
    }

    /*
    *  获取 BuildConfig 中 int 值类型的字段值
    * */
    protected static int getSpecifiedIntValue(String keyString) {
        int value = 0;
        try {
            Object obj = getReflectObject(keyString);
            if (obj instanceof Integer) {
                value = (Integer) obj;
            }
        } catch (ClassNotFoundException e) {
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return value;
    }

    /*
    *  反射获取 BuildConfig 中的字段值
    * */
    protected static Object getReflectObject(String fieldName) throws
            ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        // The class is resolved again on every call; for example, package com.example.app gives
        // com.example.app.BuildConfig.
        Class clazz = Class.forName(sPackageName + ".BuildConfig");
        Field field = clazz.getDeclaredField(fieldName);
        // A null receiver reads the static value; getDeclaredField sees only fields declared on
        // BuildConfig itself, not inherited ones.
        return field.get(null);
    }

    /*
    *  获取对应的 Key 的值
    * */
    protected static String getSpecificKeyValue(String keyString) {
        // Any key is read as a string, so boolean or int fields such as DEBUG or VERSION_CODE come
        // back as the empty string here.
        return getSpecifiedStringValue(keyString);
    }

    /*
    *  获取 ApplicationId 字段的值
    * */
    protected static String getApplicationId() {
        return getSpecifiedStringValue(APPLICATION_ID);
    }

    /*
    * 获取 BuildType 字段的值
    * */
    protected static String getBuildType() {
        return getSpecifiedStringValue(BUILD_TYPE);
    }

    /*
    *  获取 Debug 字段的值
    * */
    protected static boolean getDebug() {
        return getSpecifiedBooleanValue(DEBUG);
    }

    /*
    *  获取 Domain 字段的值
    * */
    protected static String getDomain() {
        return getSpecifiedStringValue(DOMAIN);
    }

    /*
    *  获取 Flavor 字段的值
    * */
    protected static String getFlavor(){
        return getSpecifiedStringValue(FLAVOR);
    }

    /*
    *  获取 PkgType 字段的值
    * */
    protected static String getPkgType(){
        return getSpecifiedStringValue(PKG_TYPE);
    }

    protected static String getRouteScheme(){
        return getSpecifiedStringValue(ROUTE_SCHEME);
    }

    /*
     * 获取 VersionCode 字段的值
     * */
    protected static int getVersionCode(){
        // Only an Integer value is accepted, so a field of type long or a String version code
        // yields 0.
        return getSpecifiedIntValue(VERSION_CODE);
    }

    /*
     * 获取 VersionName 字段的值
     * */
    protected static String getVersionName(){
        return getSpecifiedStringValue(VERSION_NAME);
    }
}
