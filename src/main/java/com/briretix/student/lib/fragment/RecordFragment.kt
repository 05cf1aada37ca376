/*
 * Requests one page of records when the view is created, keeps the filtered result in records and
 * shows each record as a two-line text row. play turns the whole records list into a playlist for
 * the player. Row positions index records directly, because the adapter is built from records in
 * the same order.
 */
package com.briretix.student.lib.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.briretix.student.lib.R
import com.briretix.student.lib.activity.WebWrapper
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.liveclass.api.RecordReq
import com.briretix.student.lib.model.HistoryClassEntity
import com.briretix.student.lib.util.ToastUtil
import com.briretix.util.TimeUtil
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.net.URLEncoder

/**
 * The recordings tab of LiveAndRecordFragment: the student's recorded classes, newest first; a
 * tap plays the list from that record on.
 */
class RecordFragment : BaseFragment() {
    /**
     * Shared by the adapter and play; it is cleared and refilled when the response arrives.
     */
    private val records = ArrayList<HistoryClassEntity.RsBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_record_web, container, false)
        val list = view.findViewById<ListView>(R.id.lv_record)
        list.emptyView = view.findViewById<TextView>(R.id.tv_record_empty)
        list.setOnItemClickListener { _, _, position, _ -> play(position) }
        // The request runs in the fragment's lifecycle scope, so it is cancelled when the fragment
        // is destroyed; any exception is logged instead of crashing.
        lifecycleScope.launch {
            try {
                // Only this first page of up to PAGE_SIZE records is ever requested.
                val page = RetrofitHelper.getClassService().getRecord(RecordReq(PAGE_SIZE, 0, 0, System.currentTimeMillis()))
                // Students do not see expired records.
                records.clear()
                records.addAll(page.rs.orEmpty().filter { !(appLike.isStudent && it.isExpire) })
                // Each row shows the description, then on a second line the teacher (empty when
                // null) and the creation time relative to now.
                list.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, records.map {
                    "${it.shortDesc}\n${it.teacherName.orEmpty()}  ${TimeUtil.getRelativeTime(requireContext(), it.createTime)}"
                })
            } catch (e: Exception) {
                logger.error(e)
                // context is null if the fragment was detached before the failure, and then no
                // toast is shown.
                context?.let { ToastUtil.showNetErrorShort(it) }
            }
        }
        return view
    }

    private fun play(position: Int) {
        // Every record goes into the list with type 1, not just the tapped one; the player then
        // starts at p403index.
        val playlist = JSONArray()
        for (record in records) {
            playlist.put(JSONObject().put("fileId", record.fileId).put("title", record.shortDesc).put("type", 1))
        }
        val intent = Intent()
        // The playlist JSON is URL-encoded as UTF-8 before it goes into the extra.
        intent.putExtra("P403_list", URLEncoder.encode(playlist.toString(), "utf-8"))
        intent.putExtra("p403index", position)
        intent.putExtra("P403_LOCAL", true)
        WebWrapper.startP403Player(requireContext(), intent)
    }

    override fun getName(): String = "回放"

    companion object {
        private const val PAGE_SIZE = 100
    }
}
