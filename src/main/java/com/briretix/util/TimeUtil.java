package com.briretix.util;

import android.content.Context;

import com.briretix.student.lib.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date texts for lists.
 */
public class TimeUtil {
    public static final String formatStringYMD = "yyyy-MM-dd";
    public static final String formatStringMD = "MM-dd";
    public static final String formatStringMD_ZH = "MM月dd日";
    public static final String formatStringYMDHM_POINT = "yyyy.MM.dd HH:mm";
    public static final String formatStringMD_point = "MM.dd";
    public static final String formatStringYMDd = "yyyy.MM.dd";

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /**
     * "今天 HH:mm" / "昨天 HH:mm" for the last two days, "MM-dd" in this year, else "yyyy-MM-dd".
     */
    public static String getRelativeTime(Context context, long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return format(time, formatStringYMD);
        }
        int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return context.getString(R.string.time_today, format(time, "HH:mm"));
        }
        if (days == 1) {
            return context.getString(R.string.time_yesterday, format(time, "HH:mm"));
        }
        return format(time, formatStringMD);
    }

    /** The date of text in pattern; null when text is null or does not parse. */
    public static Date String2DateByFormat(String text, String pattern) {
        try {
            return text == null ? null : new SimpleDateFormat(pattern).parse(text);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /** The milliseconds of text in pattern; 0 when it does not parse. */
    public static long string2LongFormat(String text, String pattern) {
        Date date = String2DateByFormat(text, pattern);
        return date == null ? 0 : date.getTime();
    }

    /** The days of month (1-12) of year. */
    public static int getDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** The milliseconds of "yyyy-M-d HH:mm:ss" (month and day unpadded or padded); 0 when it does not parse. */
    public static long dateToStamp(String text) {
        return string2LongFormat(text, "yyyy-M-d HH:mm:ss");
    }

    /** The weekday of time ("周一"...), after prefix. */
    public static String getWeek2(Context context, long time, String prefix) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        String[] days = context.getResources().getStringArray(R.array.ncalendar_week_days_z);
        return prefix + days[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
    /** Monday 00:00 of this week (weeks start on Monday). */
    public static long getMondayLong() {
        Calendar monday = Calendar.getInstance();
        monday.setFirstDayOfWeek(Calendar.MONDAY);
        monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        monday.set(Calendar.HOUR_OF_DAY, 0);
        monday.set(Calendar.MINUTE, 0);
        monday.set(Calendar.SECOND, 0);
        monday.set(Calendar.MILLISECOND, 0);
        return monday.getTimeInMillis();
    }

    /** Now as "yyyy-MM-dd HH:mm:ss". */
    public static String getDateNowS() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /** The day of the week ("周一".."周日") of a "yyyy-MM-dd" date text. */
    public static String getWeek(Context context, int type, String date) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(string2LongFormat(date, formatStringYMD));
        return context.getResources().getStringArray(R.array.ncalendar_week_days_z)[day.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
