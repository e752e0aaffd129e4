/*
 * Reports whether the value 2 is set in the flags of the application info of AppKit's context; any
 * failure, including a null context, yields false.
 */
package com.qualerel.car.im.util;

import android.content.Context;

import com.zentafen.appconfig.AppKit;

public class IMAppDebugUtil {
    public static boolean appIsDebuggable() {
        boolean debuggable = false;
        try {
            Context context = AppKit.get();
            int flags = context.getApplicationInfo().flags;
            debuggable = (flags & 2) != 0;
        } catch (Throwable e) {
            ;
        }
        return debuggable;
    }
}
