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

    /** The weekday of time ("周一"...), after prefix. */
    public static String getWeek2(Context context, long time, String prefix) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        String[] days = context.getResources().getStringArray(R.array.ncalendar_week_days_z);
        return prefix + days[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
