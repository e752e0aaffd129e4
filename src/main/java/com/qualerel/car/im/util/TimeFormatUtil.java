/*
 * Formats the current wall-clock time on a 24-hour clock in the default locale, for example
 * 14:05:09.
 */
package com.qualerel.car.im.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeFormatUtil {

    public static String getCurrentTime() {
        long cc = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return sdf.format(cc);
    }
}
