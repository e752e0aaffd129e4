/*
 * Stand-in for the Tencent IM SDK's log (not served): its two calls, on android.util.Log.
 */
package com.tencent.imsdk.common;

import android.util.Log;

public class IMLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
