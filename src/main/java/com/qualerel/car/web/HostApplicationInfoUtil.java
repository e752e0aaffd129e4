/*
 * Finds the running Application once, in the static initializer, by reflection on
 * android.app.ActivityThread, and caches it for get(). It tries currentApplication first and uses
 * currentActivityThread().getApplication() only when that gives null. The other helpers build on
 * this cached object: they resolve R field ids by name, read the package name, read a route scheme
 * string and test a flag bit. Every failure is caught and turned into a default of -1, an empty
 * string or false.
 */
package com.qualerel.car.web;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HostApplicationInfoUtil {

    /**
     * Stays null when both lookups fail; getApplicationId then catches the resulting
     * NullPointerException and returns "".
     */
    private static final Application INSTANCE;

    static {
        Application application = getApplicationWithReflection();
        INSTANCE = application == null ? getApplicationWithReflection2() : application;
    }

    public static Application get() {
        return INSTANCE;
    }

    /**
     * Builds the nested R class name and reads a static int from it. Example: "com.x", "string"
     * and "route_scheme" read com.x.R$string.route_scheme. A missing class or field, or a non-int
     * field, yields -1.
     */
    public static int getFieldValue(String packageName, String type, String fieldName) {
        int resId = -1;
        String className = packageName + ".R$" + type;
        try {
            Class<?> clazz = Class.forName(className);
            Field field = clazz.getDeclaredField(fieldName);
            resId = field.getInt(null);
        } catch (Exception e) {
            Log.e("TAG", "\u6ca1\u6709\u627e\u5230" + className + "\u7c7b\u578b\u8d44\u6e90 " + fieldName + "\u8bf7\u68c0\u67e5\u4ee3\u7801");
        }
        return resId;
    }

    @SuppressLint("PrivateApi")
    private static Application getApplicationWithReflection() {
        Application app = null;

        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method method = clazz.getMethod("currentApplication");
            method.setAccessible(true);
            Object obj = method.invoke(null);
            // The instanceof check also rejects a null result.
            if (obj instanceof Application) {
                app = (Application) obj;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return app;
    }

    // 另一种方式查询 Application，作为上面方法的备选
    @SuppressLint("PrivateApi")
    private static Application getApplicationWithReflection2() {
        Application app = null;

        try {
            Class<?> clazzActivityThread = Class.forName("android.app.ActivityThread");
            // getDeclaredMethod only finds a method declared on ActivityThread itself;
            // getApplication is then invoked on the instance it returns.
            Method currentActivityThreadMethod = clazzActivityThread.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);
            Method getApplicationMethod = clazzActivityThread.getMethod("getApplication");
            getApplicationMethod.setAccessible(true);
            Object obj = getApplicationMethod.invoke(currentActivityThread);
            if (obj instanceof Application) {
                app = (Application) obj;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return app;
    }

    public static String getApplicationId() {
        String manifestPackageName;
        try {
            manifestPackageName = HostApplicationInfoUtil.get().getPackageName();
        } catch (Throwable e) {
            manifestPackageName = "";
        }
        return manifestPackageName;
    }



    public static String getAppRealAndroidManifestPackageName(Context context) {

        String packageName;
        try {
            // The lookup throws when the manifest has no metadata bundle, and the catch then falls
            // back to the context's own package name.
            packageName = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("real_app_module_manifest_package_name");
            System.out.println("real_app_module_manifest_package_name:" + packageName);
        } catch (Throwable e) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static String getAppRoute() {
        String routeScheme = "";
        try {
            Context context = HostApplicationInfoUtil.get();

            String manifestPackageName = getAppRealAndroidManifestPackageName(context);
            // Nothing is read when the id is -1, and any failure leaves the result as "".
            int resId = getFieldValue(manifestPackageName, "string", "route_scheme");

            if (resId != -1) {
                routeScheme = context.getResources().getString(resId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return routeScheme;
    }

    public static boolean appIsDebuggable() {
        boolean debuggable = false;
        try {
            Context context = HostApplicationInfoUtil.get();
            int flags = context.getApplicationInfo().flags;
            // Same test as the IM helper, but on the cached Application; it is false when that
            // Application is null.
            debuggable = (flags & 2) != 0;
        } catch (Throwable e) {
            ;
        }
        return debuggable;
    }
}
