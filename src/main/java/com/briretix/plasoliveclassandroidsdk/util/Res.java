package com.briretix.plasoliveclassandroidsdk.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Unit conversions and time texts of the class screens.
 */
public class Res {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxTodp(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The date as "yyyy.MM.dd", e.g. for a day's log file. */
    public static String Date2StringYMDd(long millis) {
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(millis));
    }

    /** The time left as hours and minutes, e.g. 3,900,000 ms gives "1小时5分钟". */
    public static String getSurplusTime(Context context, long millis) {
        long minutes = Math.max(0, millis) / 60000;
        long hours = minutes / 60;
        minutes %= 60;
        return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
    }
}
