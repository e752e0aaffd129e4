/*
 * Date helpers that parse and format "yyyy-MM-dd" day strings, label times relative to today, and
 * compute a minute offset. isToday uses the per-thread formatter from getDateFormat, while the
 * other methods create their own SimpleDateFormat. formatDisplayTime relies on the private
 * same-day and next-day checks.
 */
package com.mivazo.home.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * SimpleDateFormat keeps mutable parse state, so each thread gets its own instance instead of
     * sharing one.
     */
    private static ThreadLocal<SimpleDateFormat> dateFormatCache = new ThreadLocal<>();

    /**
     * Throws ParseException when dateStr does not begin with a yyyy-MM-dd date. A match on both
     * year and day-of-year in the default time zone counts as today.
     */
    public static boolean isToday(String dateStr) throws ParseException {
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date(System.currentTimeMillis()));

        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(DateUtils.getDateFormat().parse(dateStr));

        return targetCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR) &&
                (targetCalendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR)) == 0;
    }

    public static String format2(String format, Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    public static SimpleDateFormat getDateFormat() {
        if (null == dateFormatCache.get()) {
            // The formatter is created lazily on first use in each thread, with the Chinese locale
            // fixed.
            dateFormatCache.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return dateFormatCache.get();
    }

    /**
     * 根据时间对象返回包含日期信息格式化后的时间字符串
     */
    public static String formatDisplayTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Today is checked before tomorrow. For a date two days ahead at 09:05, both checks fail
        // and the result uses the MM月dd日 HH:mm pattern.
        if (isSameDayAsNow(calendar)) {
            return "今天 " + format2("HH:mm", date);
        } else {
            if (isTomorrow(calendar)) {
                return "明天 " + format2("HH:mm", date);
            } else {
                return format2("MM月dd日 HH:mm", date);
            }
        }
    }

    public static int minutesToNextSlot(int currentMinute) {
        // Adds 30 to the minutes left until the next multiple of 5. For example, 7 gives 5-2+30 =
        // 33, 3 gives 32, and 0 or 10 give 35.
        return 5 - (currentMinute >= 5 ? (currentMinute % 5) : currentMinute) + 30;
    }

    public static String weekdayOf(String date) {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // If parsing fails, the stack trace is printed and the calendar keeps the current
            // time, so today's weekday is returned.
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String week = "";
        if (calendar.get(Calendar.DAY_OF_WEEK) == 1) {
            week += "周日";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 2) {
            week += "周一";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 3) {
            week += "周二";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 4) {
            week += "周三";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 5) {
            week += "周四";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 6) {
            week += "周五";
        }
        if (calendar.get(Calendar.DAY_OF_WEEK) == 7) {
            week += "周六";
        }
        return week;
    }

    /**
     * 判断参数对应日期是否是当前日期的下一天
     */
    private static boolean isTomorrow(Calendar dateToCheck) {
        Calendar now = Calendar.getInstance();
        Calendar theDayAfterNow = Calendar.getInstance();
        theDayAfterNow.setTimeInMillis(now.getTimeInMillis());
        // Adding one day through Calendar rolls over month and year ends, so on 31 December it
        // yields 1 January of the next year.
        theDayAfterNow.add(Calendar.DAY_OF_MONTH, 1);

        return theDayAfterNow.get(Calendar.YEAR) == dateToCheck.get(Calendar.YEAR) &&
                theDayAfterNow.get(Calendar.MONTH) == dateToCheck.get(Calendar.MONTH) &&
                theDayAfterNow.get(Calendar.DAY_OF_MONTH) == dateToCheck.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 判断参数对应日期是否和当前日期为同一天
     */
    private static boolean isSameDayAsNow(Calendar dateToCheck) {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) == dateToCheck.get(Calendar.YEAR) &&
                now.get(Calendar.MONTH) == dateToCheck.get(Calendar.MONTH) &&
                now.get(Calendar.DAY_OF_MONTH) == dateToCheck.get(Calendar.DAY_OF_MONTH);
    }
}
