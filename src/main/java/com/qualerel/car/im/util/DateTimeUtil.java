package com.qualerel.car.im.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Message times: the time alone today, "昨天" and the time yesterday, the date and time before
 * that (with the year when it is not this year); in the device's 12/24-hour form.
 */
public class DateTimeUtil {

    public static String getTimeFormatText(long timeMillis, Context context) {
        return getTimeFormatText(new Date(timeMillis), context);
    }

    public static String getTimeFormatText(Date date, Context context) {
        String time = DateFormat.is24HourFormat(context) ? "HH:mm" : "a h:mm";
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar day = Calendar.getInstance();
        String pattern;
        if (sameDay(then, day)) {
            pattern = time;
        } else {
            day.add(Calendar.DAY_OF_YEAR, -1);
            if (sameDay(then, day)) {
                pattern = "'昨天' " + time;
            } else if (then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
                pattern = "MM-dd " + time;
            } else {
                pattern = "yyyy-MM-dd " + time;
            }
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
