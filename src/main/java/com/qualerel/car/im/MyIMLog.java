package com.qualerel.car.im;

import util2.AppLogger;

/**
 * The IM screens' log.
 */
public class MyIMLog {
    public static void d(String tag, String msg) {
        AppLogger.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        AppLogger.error(tag, msg);
    }
}
