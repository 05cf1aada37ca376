/*
 * Shows a paged list of past class recordings, one row per item. Rows are grouped under date
 * headers and show cover, duration, teacher, description and role-dependent icons. A full bind
 * fills every view. The string payloads "updateFav", "updateUpload" and "updateAiStatus" redraw
 * only one view each. The public update methods change items in the current list in place and then
 * ask the list to redraw the matching rows, sending one of these payloads where they give one.
 * Clicks go to the three optional callbacks. Each callback receives the row's current adapter
 * position and its item.
 */
package com.briretix.student.lib.teacherliveclass.adapter

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.liveclass.history.areContentsTheSame
import com.briretix.student.lib.liveclass.history.durationText
import com.briretix.student.lib.liveclass.history.getCoverUrl
import com.briretix.student.lib.model.HistoryClassEntity
import com.briretix.util.TimeUtil
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PhoneHistoryClassAdapter :
    PagedListAdapter<HistoryClassEntity.RsBean, PhoneHistoryClassAdapter.VH>(CALLBACK) {
    /**
     * Optional listeners that the hosting screen sets; while one is null, its click does nothing.
     */
    var onFavorite: ((Int, HistoryClassEntity.RsBean) -> Unit)? = null
    var onItemClick: ((Int, HistoryClassEntity.RsBean) -> Unit)? = null
    var onMenuClick: ((View, Int, HistoryClassEntity.RsBean) -> Unit)? = null

    companion object {
        private const val TAG = "HistoryClassListAdapter"
        /**
         * Two items count as the same row when their _id values match, so an edited copy of a
         * record keeps its row and is diffed by content.
         */
        private val CALLBACK = object : DiffUtil.ItemCallback<HistoryClassEntity.RsBean>() {
            override fun areItemsTheSame(
                oldItem: HistoryClassEntity.RsBean,
                newItem: HistoryClassEntity.RsBean
            ): Boolean {
                return oldItem._id == newItem._id
            }

            override fun areContentsTheSame(
                oldItem: HistoryClassEntity.RsBean,
                newItem: HistoryClassEntity.RsBean
            ): Boolean {
                // Qualified so the shared helper is called instead of this member
                return oldItem.areContentsTheSame(newItem)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.teacher_historyclass_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Guards against stale positions so getItem is never asked for an index outside the list.
        if (position < 0 || position >= itemCount) return
        getItem(position)
            ?.let { holder.bind(it) }
    }


    /**
     * Partial-bind path: with no payloads it falls back to a full bind; otherwise only the views
     * named by each string payload are refreshed, and non-string payloads are ignored.
     */
    override fun onBindViewHolder(holder: VH, position: Int, payloads: List<Any>) {
        if (position < 0 || position >= itemCount) return
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            Log.d(TAG, "onBindViewHolder: position: $position, payload: $payloads")
            payloads.forEach {
                if (it is String) {
                    when (it) {
                        "updateFav" -> {
                            // favoriteView isSelect
                            holder.ivFavFlag.isSelected = getItem(position)?.isCollection == true
                        }

                        "updateUpload" -> {
                            // uploadFlag isGone
                            holder.ivUploadFlag.visibility = if (getItem(position)?.isUploadToOrg == true) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }
                        "updateAiStatus" -> {
                            // desc by aiStatus
                            getItem(position)?.let {
                                holder.setDescByAiStatus(it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds references to one row's views and the job that loads its cover, which is replaced on
     * every bind.
     */
    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: ImageView = itemView.findViewById(R.id.ivCover)
        val ivMenu: View = itemView.findViewById(R.id.ivMenu)
        val tvDuration: TextView = itemView.findViewById(R.id.tvDuration)
        val tvDesc: TextView = itemView.findViewById(R.id.tvDesc)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvCreateTime: TextView = itemView.findViewById(R.id.tvCreateTime)
        val ivUploadFlag: ImageView = itemView.findViewById(R.id.ivUploadFlag)
        val ivFavFlag: ImageView = itemView.findViewById(R.id.ivFavFlag)
        val ivExpireFlag: ImageView = itemView.findViewById(R.id.ivExpireFlag)
        val rl2: RelativeLayout = itemView.findViewById(R.id.rl2)
        /**
         * Tracks the cover load started by the latest bind so it can be cancelled when the holder
         * is reused for another item.
         */
        private var coverJob: Job? = null

        /**
         * Listeners are attached once per holder and read the item at click time, so they follow
         * whatever item the holder currently shows.
         */
        init {
            itemView.setOnClickListener {
                // adapterPosition is -1 (NO_POSITION) while the row is being removed or laid out,
                // so such clicks are dropped.
                if (adapterPosition > -1 && adapterPosition < itemCount) {
                    getItem(adapterPosition)?.let { item ->
                        onItemClick?.invoke(adapterPosition, item)
                    }
                }
            }
            ivFavFlag.setOnClickListener {
                if (adapterPosition > -1 && adapterPosition < itemCount) {
                    getItem(adapterPosition)?.let { item ->
                        onFavorite?.invoke(adapterPosition, item)
                    }
                }
            }
            ivMenu.setOnClickListener { view ->
                if (adapterPosition > -1 && adapterPosition < itemCount) {
                    getItem(adapterPosition)?.let {
                        onMenuClick?.invoke(view, adapterPosition, it)
                    }
                }
            }
        }

        fun bind(item: HistoryClassEntity.RsBean) {
            // Date header rule: the header is hidden when this item's day equals the previous
            // item's day. Example: if positions 3 and 4 format to the same day, row 4 hides rl2
            // and row 3 shows it. Position 0 always shows it.
            if (position != 0 &&
                TimeUtil.format(item.createTime, TimeUtil.formatStringYMD) ==
                // 上一个时间格式化
                TimeUtil.format(getItem(position - 1)!!.createTime, TimeUtil.formatStringYMD)
            ) {
                rl2.visibility = View.GONE
            } else {
                rl2.visibility = View.VISIBLE
                val createText = TimeUtil.format(item.createTime, TimeUtil.formatStringYMD)
                // The first four characters of the formatted day are compared with the current
                // calendar year. The same year gets the shorter month-day label, and other years
                // get the full date label, both followed by the weekday.
                val createYear = createText.substring(0, 4)
                if (createYear == Calendar.getInstance().get(Calendar.YEAR).toString()) {
                    tvCreateTime.text =
                        TimeUtil.format(item.createTime, TimeUtil.formatStringMD_point) + " " +
                                TimeUtil.getWeek2(
                                    itemView.context, item.createTime, ""
                                )
                } else {
                    tvCreateTime.text =
                        TimeUtil.format(
                            item.createTime, TimeUtil.formatStringYMDd
                        ) + " " +
                                TimeUtil.getWeek2(itemView.context, item.createTime, "")
                }
            }

            tvDuration.text = item.durationText()
            // 非AI完成状态直接显示简介
            if (item.fileCommon?.aiStatus != 2) {
                tvDesc.text = item.shortDesc
            }
            setDescByAiStatus(item) // 通过aiStatus设置desc
            tvName.text = item.teacherName ?: ""
            // Cancelling first keeps a slow load for the previous item from landing on this
            // recycled row.
            coverJob?.cancel()
            // The cover URL is computed off the main thread. Then Glide is called on Main, because
            // views may only be touched there.
            coverJob = GlobalScope.launch {
                val url = item.getCoverUrl()
                withContext(Dispatchers.Main) {
                    // A closed screen's row loads nothing: Glide refuses a destroyed activity.
                    if ((ivCover.context as? Activity)?.isDestroyed != true) {
                        Glide.with(ivCover)
                            .load(url)
                            .placeholder(R.drawable.default_cover)
                            .into(ivCover)
                    }
                }
            }
            // `with` is inline, so the `return` below leaves bind itself. Teacher and assistant
            // rows therefore skip all favorite, expiry and menu handling.
            with(itemView.context) {
                // 是否展示上传图标
                ivUploadFlag.visibility = if (item.isUploadToOrg &&
                    !AppLike.getAppLike().isAssistant && !AppLike.getAppLike().isStudent
                ) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                // 是教师或者助教则不能收藏
                if (AppLike.getAppLike().isTeacher || AppLike.getAppLike().isAssistant) {
                    ivFavFlag.visibility = View.GONE
                    ivExpireFlag.visibility = View.GONE
                    return
                }
                ivFavFlag.visibility = View.VISIBLE
                ivFavFlag.isSelected = item.isCollection
                // The default colour is set on every bind because a recycled holder may still
                // carry the grey set for an expired item.
                tvDesc.setTextColor(Color.parseColor("#333333"))
                // An expired item hides the menu, shows the expiry flag, greys the description and
                // disables the favorite toggle.
                if (item.isExpire == true) {
                    ivMenu.visibility = View.GONE
                    ivExpireFlag.visibility = View.VISIBLE
                    tvDesc.setTextColor(Color.parseColor("#999999"))
                    ivFavFlag.isEnabled = false
                } else {
                    ivMenu.visibility = View.VISIBLE
                    ivExpireFlag.visibility = View.GONE
                    ivFavFlag.isEnabled = true
                    // 先判断是否是永久有效
                    if (AppLike.getAppLike().orgSettingResp?.isForEverEffective == false && item.surplusTime < 10) {
                        tvDuration.text = String.format(getString(R.string.surplus_day), item.durationText(), item.surplusTime)
                    } else {
                        tvDuration.text = item.durationText()
                    }
                }
            }
        }

        /**
         * 根据aiStatus设置描述，AI完成时在前面加AI图标
         */
        fun setDescByAiStatus(record: HistoryClassEntity.RsBean) {
            // An aiStatus of 2 prefixes the description with the AI label. Any other value,
            // including a null fileCommon, shows shortDesc alone.
            if (record.fileCommon?.aiStatus == 2) {
                val content = SpannableStringBuilder()
                with(itemView.context) {
                    val aiString = resources.getString(R.string.lc_ai_class)
                    content.append(aiString)
                    content.append(" ")
                    content.append(record.shortDesc)
                    // The ImageSpan covers exactly the label characters, 0 up to aiString.length,
                    // so the icon is drawn in place of the label text, followed by a space and
                    // shortDesc.
                    content.setSpan(
                        ImageSpan(this, R.drawable.ic_ai), 0, aiString.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    tvDesc.text = content
                }
            } else {
                tvDesc.text = record.shortDesc
            }
        }
    }

    /**
     * Updates the upload flag for a row only if the item at that position still has the same _id.
     * A shifted or refreshed list then leaves other rows untouched. A null or -1 position is
     * ignored.
     */
    fun updateForUploadFlag(position: Int?, record: HistoryClassEntity.RsBean) {
        if (position == null || position == -1) return
        getItem(position)?.let {
            if (TextUtils.equals(it._id, record._id)) {
                it.isUploadToOrg = record.isUploadToOrg
                notifyItemChanged(position, "updateUpload")
            }
        }
    }

    fun updateAiStatus(
        newRecord: HistoryClassEntity.RsBean
    ) {
        // Scans the loaded list for the first item with a matching _id. It copies the AI status
        // into it and redraws only that row's description through the payload, then stops.
        currentList?.forEachIndexed { index, record ->
            if (TextUtils.equals(record._id, newRecord._id)) {
                record.fileCommon.aiStatus = newRecord.fileCommon.aiStatus
                notifyItemChanged(index, "updateAiStatus")
                return
            }
        }
    }

    /**
     * 回放编辑后更新
     */
    fun updateRecordAfterEdited(position: Int, newRecord: HistoryClassEntity.RsBean) {
        // Edits are copied into the existing item and a full rebind is requested. No payload is
        // sent, so every view of the row is refreshed.
        if (position == -1) return
        currentList?.get(position)?.let {
            it.shortDesc = newRecord.shortDesc
            it.fileCommon = newRecord.fileCommon
            it.fileId = newRecord.fileId
            notifyItemChanged(position)
        }
    }

    /**
     * 评价状态更新
     */
    fun updateEvaluateStatus(position: Int, newRecord: HistoryClassEntity.RsBean) {
        if (position == -1) return
        // Only the item's fields change here; no redraw is requested, so the row shows the new
        // evaluation state on its next bind. The evaluation info and code are cleared whatever the
        // new record holds.
        currentList?.get(position)?.let {
            it.isEvaluated = newRecord.isEvaluated
            it.evaluateInfo = null // 清空评价信息
            it.evaluateCode = null // 清空评价码
        }
    }

}
