/*
 * Converts density-independent pixels to pixels with the system display metrics, so 10 dp at
 * density 2.0 gives 20.0.
 */
package com.qualerel.car.im.util;

import android.content.res.Resources;
import android.util.TypedValue;

import androidx.annotation.Dimension;

public class DpUtil {
    public static float dpToPx(@Dimension(unit = Dimension.DP)final int dp) {
         return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
