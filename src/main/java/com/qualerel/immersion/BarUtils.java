package com.qualerel.immersion;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;

import util2.StatusBarHelper;

/** Sizes of the system bars, and whether the status bar can be drawn under (API 21 and up). */
final class BarUtils {
    private BarUtils() {
    }

    static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    static int getStatusBarHeight(Activity activity) {
        return StatusBarHelper.getStatusBarHeight(activity);
    }

    static int getActionBarHeight(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        try {
            return a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }
    }
}
