/*
 * Application subclass that installs multidex first and runs startup only in the main process, the
 * one whose name equals the package name. There it stores itself for getInstance, initializes
 * MMKV, registers activity tracking, sets the route scheme from app config, opens the app
 * initializer route and attaches AppHolder.
 */
package com.obterix.cardriver;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.obterix.flutterboost.AppHolder;
import com.tencent.mmkv.MMKV;
import com.zentafen.appconfig.AppConfigProvider;

import router.RouterNavigator;

import lifecycle.TopActivityTracker;

public class CarDriverApplication extends Application {

    /**
     * Set only in the main process, so getInstance returns null in any other process and before
     * onCreate has run.
     */
    private static Application instance;

    private String getCurrentProcessName() {
        // Scans the running processes for this pid; if none matches, an empty string comes back
        // and onCreate skips all setup.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService
                (Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    public static Application getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so secondary dex files are loaded before onCreate uses classes
        // in them.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (getPackageName().equals(getCurrentProcessName())) {
            // 初始化全局 Application 引用
            instance = this;

            // 初始化 MMKV
            MMKV.initialize(this);

            // 统一 Application Info 配置

            setTheme(getApplicationInfo().theme);
            TopActivityTracker.register(this);

            //配置Uri拦截Scheme
            RouterNavigator.setScheme(AppConfigProvider.getInstance().getRouteScheme());

            //架构初始化
            RouterNavigator.route("initializer", "app")
                    .open(this);

            // flutter
            try {
                // Any Throwable from AppHolder is printed and swallowed, so the rest of startup is
                // not interrupted.
                AppHolder.attach(CarDriverApplication.this);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
