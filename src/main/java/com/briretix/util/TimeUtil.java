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

    /** The time of a date text in the given pattern; 0 when the text doesn't match it. */
    public static long string2LongFormat(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The day of the week ("周一".."周日") of a "yyyy-MM-dd" date text. */
    public static String getWeek(Context context, int type, String date) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(string2LongFormat(date, formatStringYMD));
        return context.getResources().getStringArray(R.array.ncalendar_week_days_z)[day.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
