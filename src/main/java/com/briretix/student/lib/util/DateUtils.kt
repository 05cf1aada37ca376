/*
 * Turns millisecond timestamps into display strings for class times and dates, reading fields in
 * the default time zone through Calendar and SimpleDateFormat. getFormatClassTime uses getWeek for
 * its weekday label, and the other helpers stand alone.
 */
package com.briretix.student.lib.util

import android.content.Context
import com.briretix.student.lib.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtils {

    fun getFormatClassTime(context: Context, startTime: Long, endTime: Long): String {

        // Only the clock part of each time is used, so an end time on another day shows just its
        // hour and minute; 9:00 to 9:45 gives 09:00-09:45.
        var time = (SimpleDateFormat("HH:mm", Locale.getDefault())).format(startTime) + "-" +
                SimpleDateFormat("HH:mm", Locale.getDefault()).format(endTime)


        var timeStr: String
        if (android.text.format.DateUtils.isToday(startTime)) {
            // 今天
            timeStr = context.getString(R.string.today) + "\t" + time + "  "
        } else {
            var week: Int
            week = getWeek(startTime)

            val weekStrs = context.resources.getStringArray(R.array.ncalendar_week_days_z)
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Wednesday gives 4 and
            // reads index 3, and the array needs seven entries in that order.
            timeStr = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(startTime) +
                    "(" + weekStrs[week - 1] + ")" +
                    "\t" + time
        }
        return timeStr
    }

    fun getFormattedHistoryClassTime(context: Context, createTime: Long): CharSequence {
        val locale = context.resources.configuration.locale
        return SimpleDateFormat("MM.dd EEE", locale)
                .format(createTime)

    }


    fun getWeek(time: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return calendar.get(Calendar.DAY_OF_WEEK)

    }

    /**
     * For example, 125 seconds gives 02:05 and 3725 seconds gives 1:02:05.
     */
    fun formatDuration(seconds: Long): String {
        return android.text.format.DateUtils.formatElapsedTime(seconds)
    }

    fun isSameDate(oneMillis: Long, twoMillis: Long): Boolean {
        val one = Calendar.getInstance()
        one.timeInMillis = oneMillis
        val two = Calendar.getInstance()
        two.timeInMillis = twoMillis
        // Fields are compared in the default time zone, so the result can change when the device's
        // time zone changes.
        return (one[Calendar.YEAR] == two[Calendar.YEAR]
                && one[Calendar.MONTH] == two[Calendar.MONTH]
                && one[Calendar.DAY_OF_MONTH] == two[Calendar.DAY_OF_MONTH])
    }

    /**
     * 获取今天的时间格式是字符串格式。格式例如‘2018-09-30’这样的格式。
     *
     */
    fun getToday(): String {// 返回时间字符串
        val mCalendar = Calendar.getInstance()
        val currentTime = mCalendar.time

        return SimpleDateFormat("yyyy-MM-dd").format(currentTime)

    }

}
