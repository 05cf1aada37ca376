/*
 * Date and duration formatting helpers built on SimpleDateFormat and Calendar, using the default
 * time zone and locale.
 */
package com.briretix.student.lib.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    /**
     * 获取长时间串
     */
    public static String dateToStrLong(long time,String style) {
        //style 格式
        Date date = new Date(time);
        // style is a SimpleDateFormat pattern; an invalid pattern throws IllegalArgumentException.
        SimpleDateFormat formatter = new SimpleDateFormat(style);
        String dateString = formatter.format(date);
        return dateString;
    }

    /**
     * 获取视频时长，00:00:00
     *
     * @param durationTime 秒数
     * @return 00:00:00或  00:00
     */
    public static String getDuration(long durationTime) {
        StringBuilder timeBuffers = new StringBuilder();
        // day holds whole hours within the day, hour the minutes and minute the seconds. 3725
        // gives "01:02:05" and 125 gives "02:05"; hours wrap at 24, so 90000 gives "01:00:00".
        long day = durationTime % 86400 / 3600;        // 获取小时
        long hour = durationTime % 3600 / 60;        // 获取分钟
        long minute = durationTime % 60;            // 获取秒

        // 小时为0时只显示分:秒
        if (day > 0) {
            timeBuffers.append(String.format("%02d:", day));
        }
        timeBuffers.append(String.format("%02d:", hour));
        timeBuffers.append(String.format("%02d", minute));

        return timeBuffers.toString();
    }

    public static String formatTime(Date date, String formatStr) {
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        return format.format(date);
    }

    public static long getAppointTime( long time, int appointTime ) {
        // Same day set to appointTime:00:00 in the default zone, with milliseconds kept from time.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        calendar.set(Calendar.HOUR_OF_DAY, appointTime);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        Date date = calendar.getTime();
        Log.e("时间对比", time + "  " + appointTime +"  " + date.getTime() + "  " + (time < date.getTime()) );
        return date.getTime();
    }
}
