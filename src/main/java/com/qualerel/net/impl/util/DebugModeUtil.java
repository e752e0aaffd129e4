package com.qualerel.net.impl.util;

import android.content.pm.ApplicationInfo;

import com.zentafen.appconfig.AppKit;

public class DebugModeUtil {
    private DebugModeUtil() {
    }

    /** Whether the app is built debuggable (its manifest says so). */
    public static boolean appIsDebuggable() {
        return (AppKit.get().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
