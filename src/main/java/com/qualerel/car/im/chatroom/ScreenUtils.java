/*
 * Converts dp to pixels using the system display density, and reads the device's full physical
 * screen width.
 */
package com.qualerel.car.im.chatroom;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {


    /**
     * dp转px
     */
    public static float dp2pxFloat(float dpf) {
        return (dpf
                * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * dp转px
     */
    public static int dp2pxInt(float dpf) {
        // Adding 0.5 before the int cast rounds to nearest for non-negative results: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, cast to 28.
        return (int) (dpf
                * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getRealScreenWidth(Context context) {
        WindowManager wm =(WindowManager) context.
                        getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the whole display, without subtracting system bars.
        display.getRealMetrics(metrics);
        return metrics.widthPixels;
    }
}
