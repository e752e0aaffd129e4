/*
 * Reads the current epoch milliseconds through three APIs, Date, System and Calendar, and logs
 * each raw value. It then logs each value again formatted as year/month/day and time of day.
 * Values taken moments apart can differ by a millisecond or so.
 */
package com.qualerel.car.im.util;

import android.util.Log;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeTest {

    public static void main(String[] args) {
        test();
    }

    private static void test() {
        long time1 = new Date().getTime();
        long time2 = System.currentTimeMillis();
        long time3 = Calendar.getInstance().getTimeInMillis();
        Log.d("test", "  当前时间戳2->:" + time1);
        Log.d("test", "  当前时间戳3->:" + time2);
        Log.d("test", "  当前时间戳4->:" + time3);
        // A single M prints the month without padding, so the third month appears as 3, while dd
        // pads the day to two digits.
        Format format = new SimpleDateFormat("yyyy/M/dd HH:mm:ss", Locale.getDefault());
        String time222 = format.format(time1);
        String time333 = format.format(time2);
        String time444 = format.format(time3);
        Log.d("test", time1 + "  现在的时间22-->:" + time222);
        Log.d("test", time2 + "  现在的时间33-->:" + time333);
        Log.d("test", time3 + "  现在的时间44-->:" + time444);
    }

    /**
     * Returns the current time in the same pattern that test formats its timestamps with.
     */
    private static String getCurrentTime() {
        long cc = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/M/dd HH:mm:ss", Locale.getDefault());
        return sdf.format(cc);
    }
}
