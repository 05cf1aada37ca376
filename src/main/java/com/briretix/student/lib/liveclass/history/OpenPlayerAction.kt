/*
 * Opens the player on a tapped history record with a playlist built from the adapter's current
 * list. Each kept record becomes a JSON entry with fileId, title and type. The tapped record's
 * index in that array goes to WebWrapper.startP403Player, and a browse is then recorded through
 * DataService.
 */
package com.briretix.student.lib.liveclass.history

import android.content.Intent
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.activity.WebWrapper
import com.briretix.student.lib.model.HistoryClassEntity
import com.briretix.student.lib.service.DataService
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

/**
 * 打开录播播放器回调 - 点击列表项时跳转播放器
 */
internal class OpenPlayerAction(
    private val adapter: HistoryClassListAdapter,
    private val fragment: HistoryClassListFragment,
) : (Int, HistoryClassEntity.RsBean) -> Unit {
    override fun invoke(position: Int, data: HistoryClassEntity.RsBean) {
        val like = AppLike.getAppLike()
        if (like.isStudent && data.isExpire) {
            return
        }
        val jsonArray = JSONArray()
        var playIndex = position
        val currentList = adapter.currentList
        if (currentList != null) {
            for (record in currentList) {
                if (AppLike.getAppLike().isStudent) {
                    if (record.isExpire) continue
                }
                // Matches by identity against the filtered array: for [A expired, B, C], a student
                // tapping C at position 2 gets [B, C] and index 1. If no record matches, the
                // adapter position stays.
                if (record === data) playIndex = jsonArray.length()
                val obj = JSONObject()
                obj.put("fileId", record.fileId)
                obj.put("title", record.fileCommon.name)
                obj.put("type", 1)
                jsonArray.put(obj)
            }
        }
        // The JSON text is URL-encoded as UTF-8 before it goes into the extra.
        val encode = URLEncoder.encode(jsonArray.toString(), "utf-8")
        val intent = Intent()
        intent.putExtra("P403_list", encode)
        intent.putExtra("p403index", playIndex)
        intent.putExtra("P403_LOCAL", true)
        WebWrapper.startP403Player(fragment.mContext, intent)
        // 记录浏览
        DataService.getService().addBrowse(
            data.fileId, 3, data.liveclass, fragment.appLike.token, null, null, 0,
        )
    }
}
