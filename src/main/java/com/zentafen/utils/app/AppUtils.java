/*
 * Finds the running Application without being passed a Context, trying three reflective routes
 * once when the class loads and keeping the first non-null result. The other helpers build on that
 * object. appIsDebug reads its debuggable flag, getApplicationId asks ConfigHelper for the
 * APPLICATION_ID BuildConfig value, and installApp starts a package-install screen for an APK
 * file. If every route fails, the stored Application is null, and appIsDebug then returns false.
 */
package com.zentafen.utils.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Method;

/**
 * app相关工具类
 */

public class AppUtils {
    // 应用程序上下文引用
    private static final Application INSTANCE;

    static {
        // Attempts run in this order: ActivityThread.currentApplication, then getApplication on
        // the current ActivityThread, then AppGlobals.getInitialApplication. Each one swallows
        // every error and returns null, so a failure just moves on to the next.
        Application application = getApplicationWithReflection();
        if (application == null) {
            application = getApplicationWithReflection2();
            if (application == null) {
                application = getApplicationWithAppGlobals();
            }
        }
        INSTANCE = application;
    }

    /**
     * 获取app的调试状态
     *
     */
    public static boolean appIsDebug() {
        // Any Throwable, including the NullPointerException from a null Application, is swallowed
        // and yields false.
        try {
            Application context = AppUtils.get();
            int flag = context.getApplicationInfo().flags;
            // The result is non-zero only when FLAG_DEBUGGABLE is set among the application flags,
            // so a debuggable build returns true.
            return (flag & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 获取应用程序的上下文对象
     *
     */
    public static Application get() {
        return INSTANCE;
    }

    /**
     * 获取app的实际包名
     */
    public static String getApplicationId() {
        // Reads the APPLICATION_ID field of the BuildConfig class in the package that ConfigHelper
        // found; an empty result comes back when the field can't be read.
        return ConfigHelper.getSpecifiedStringValue("APPLICATION_ID");
    }

    private static Application getApplicationWithAppGlobals() {
        Application app = null;
        try {
            @SuppressLint("PrivateApi") Class appGlobalsClz = Class.forName("android.app.AppGlobals");

            Method getInitialApplication = appGlobalsClz.getDeclaredMethod("getInitialApplication");
            getInitialApplication.setAccessible(true);

            app = (Application) getInitialApplication.invoke(null);
        } catch (Throwable ignored) {
        }
        return app;
    }

    @SuppressLint("PrivateApi")
    private static Application getApplicationWithReflection() {
        Application app = null;
        try {
            Class atClz = Class.forName("android.app.ActivityThread");

            Method getApp = atClz.getMethod("currentApplication");
            getApp.setAccessible(true);

            Object rst = getApp.invoke(null);
            // The instanceof check also filters out a null result, leaving app null.
            if (rst instanceof Application) {
                app = (Application) rst;
            }
        } catch (Throwable ignored) {
        }
        return app;
    }

    @SuppressLint("PrivateApi")
    private static Application getApplicationWithReflection2() {
        Application app = null;
        try {
            Class atClz = Class.forName("android.app.ActivityThread");

            Method currentActivityThread = atClz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);

            Object at = currentActivityThread.invoke(null);

            Method getApplication = atClz.getMethod("getApplication");
            getApplication.setAccessible(true);

            Object rst = getApplication.invoke(at);
            if (rst instanceof Application) {
                app = (Application) rst;
            }
        } catch (Throwable ignored) {
        }
        return app;
    }

    public static void installApp(File file) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // From API 24, handing a file Uri to another app is blocked for apps that target it. The
        // APK is therefore exposed through a FileProvider whose authority is the application id
        // plus .fileProvider, and the receiving app is granted read permission; below API 24 a
        // plain file Uri is used.
        if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(
                    AppUtils.get().getApplicationContext(),
                    AppUtils.getApplicationId() + ".fileProvider",
                    file);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        // Needed because the activity is started from the Application context, which has no task
        // of its own.
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils.get().getApplicationContext().startActivity(installIntent);
    }
}
