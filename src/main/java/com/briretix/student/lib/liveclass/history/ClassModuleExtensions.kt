/*
 * Extension helpers turn a history class record into display values: a cover URL, a
 * content-equality check, a duration string and a date string. getCoverUrl is the only helper that
 * suspends, because it resolves the file's location path first.
 */
package com.briretix.student.lib.liveclass.history

import android.text.TextUtils
import com.briretix.student.lib.liveclass.api.LocationPathHelper
import com.briretix.student.lib.model.HistoryClassEntity
import com.briretix.util.BriretixProp
import java.text.SimpleDateFormat
import java.util.Locale

suspend fun HistoryClassEntity.RsBean.getCoverUrl(): String {
    var coverUrl = BriretixProp.realoem_server + "static/yxt/image/defaultImage/wkCover.png"
    val fc = fileCommon
    // Without a file record or cover name, the default image URL is returned.
    if (fc == null || fc.cover == null) return coverUrl

    val loc = fc.locationPath
    val path = LocationPathHelper.getLocationPath(loc)
    // Falls back to the default cover when no location path is known
    if (path != null) {
        coverUrl = path.protocol + "://" + path.accelerateDomain + "/" + path.pre + "/" + fc.cover
    }
    return coverUrl
}

fun HistoryClassEntity.RsBean.areContentsTheSame(oldItem: HistoryClassEntity.RsBean): Boolean {
    // TextUtils.equals treats two null strings as equal, so missing text never counts as a change.
    return _id == oldItem._id &&
        TextUtils.equals(shortDesc, oldItem.shortDesc) &&
        TextUtils.equals(teacherName, oldItem.teacherName) &&
        createTime == oldItem.createTime &&
        duration == oldItem.duration &&
        TextUtils.equals(fileCommon?.cover, oldItem.fileCommon?.cover) &&
        TextUtils.equals(oldItem.collectionId, collectionId) &&
        fileCommon?.aiStatus == oldItem.fileCommon?.aiStatus
}

fun HistoryClassEntity.RsBean.durationText(): String {
    // Treats duration as seconds: 3725 gives min 62 and sec 5, then hour 1 and min 2, so
    // "01:02:05". Under an hour the hour part is dropped, so 125 gives "02:05".
    var min = duration / 60
    val sec = duration % 60
    var hour = 0
    val builder = StringBuilder()
    if (min >= 60) {
        hour = min / 60
        min %= 60
    }

    if (hour > 0) {
        if (hour < 10) {
            builder.append("0")
        }
        builder.append(hour.toString() + ":")
    }
    if (min < 10) {
        builder.append("0")
    }
    builder.append(min.toString() + ":")
    if (sec < 10) {
        builder.append("0")
    }
    builder.append(sec.toString())
    return builder.toString()
}

fun HistoryClassEntity.RsBean.formatCreateTime(): String {
    // Each call builds a new formatter that prints createTime in the default locale.
    val format = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
    return format.format(createTime)
}
