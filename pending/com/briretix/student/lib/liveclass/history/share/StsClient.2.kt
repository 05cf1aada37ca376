package com.briretix.student.lib.liveclass.history.share

import com.briretix.student.lib.api.response.TokenResp

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Precedence: an explicit host wins, then the accelerate domain, otherwise the host is built as
 * bucket.region.domain.
 */
fun TokenResp.StsToken.getHost(): String {
    return if (this.host != null) {
        this.host
    } else if (this.accelerateDomain != null) {
        this.accelerateDomain
    } else {
        this.bucket + "." + this.region + "." + (this.domain ?: "aliyuns.com")
    }
}

/**
 * Builds an HTTP-style GMT date with fixed English names, so the output does not depend on the
 * device locale.
 */
fun formatDate(date: Date): String {
    // Calendar.DAY_OF_WEEK starts at Sunday (1)
    val weeks = listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
    val months = listOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
    // Fields are read in UTC so that the " GMT" suffix is accurate whatever the device time zone
    // is.
    val c = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    c.time = date
    val dayOfWeek = c.get(Calendar.DAY_OF_WEEK)
    val dayOfMonth = c.get(Calendar.DAY_OF_MONTH)
    // Calendar.MONTH is zero-based, so it indexes months directly.
    val month = c.get(Calendar.MONTH)
    val year = c.get(Calendar.YEAR)
    val hour = c.get(Calendar.HOUR_OF_DAY)
    val minute = c.get(Calendar.MINUTE)
    val second = c.get(Calendar.SECOND)

    val dateStr = StringBuffer()
    dateStr.append(weeks[dayOfWeek - 1])
            .append(", ")
            .append(if (dayOfMonth <= 9) "0" else "").append(dayOfMonth.toString()).append(" ")
            .append(months[month]).append(" ")
            .append(year.toString())
            .append(if (hour <= 9) " 0" else " ").append(hour.toString())
            .append(if (minute <= 9) ":0" else ":").append(minute.toString())
            .append(if (second > 9) ":" else ":0").append(second.toString())
            .append(" GMT")
    return dateStr.toString()
}
