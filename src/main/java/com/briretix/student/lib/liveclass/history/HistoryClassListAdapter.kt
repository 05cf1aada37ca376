/*
 * Drives a paged RecyclerView of history class records, showing each one's cover, duration,
 * description, teacher name, creation time and upload, favorite and expiry flags. Each VH attaches
 * click listeners that look up the holder's current position and pass the item to the optional
 * onItemClick, onFavorite or onMenuClick callbacks. Full binds run through VH.bind. The update
 * methods change the stored items in place and then call notifyItemChanged, often with a string
 * payload, so that onBindViewHolder redraws only one part of the row. DiffUtil treats items with
 * the same _id as the same item and uses the contentsTheSame extension to compare their content.
 */
package com.briretix.student.lib.liveclass.history

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.model.HistoryClassEntity.RsBean

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.briretix.student.lib.liveclass.history.areContentsTheSame as contentsTheSame

class HistoryClassListAdapter : PagedListAdapter<RsBean, HistoryClassListAdapter.VH>(CALLBACK) {
    /**
     * These callbacks stay null until the host assigns them, and while one is null its click does
     * nothing.
     */
    var onFavorite: ((Int, RsBean) -> Unit)? = null
    var onItemClick: ((Int, RsBean) -> Unit)? = null
    var onMenuClick: ((View, Int, RsBean) -> Unit)? = null

    /**
     * VH is inner so its listeners and bind can reach getItem, itemCount and the adapter's
     * callbacks.
     */
    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: ImageView = itemView.findViewById(R.id.ivCover)
        val ivMenu: View = itemView.findViewById<View>(R.id.ivMenu)
        val tvDuration: TextView = itemView.findViewById<TextView>(R.id.tvDuration)
        val tvDesc: TextView = itemView.findViewById(R.id.tvDesc)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvCreateTime: TextView = itemView.findViewById(R.id.tvCreateTime)
        val ivUploadFlag: ImageView = itemView.findViewById(R.id.ivUploadFlag)
        val ivFavFlag: ImageView = itemView.findViewById(R.id.ivFavFlag)
        val ivExpireFlag: ImageView = itemView.findViewById(R.id.ivExpireFlag)
        /**
         * Holds the cover load started by the latest bind, so a rebind can cancel it before a
         * recycled holder shows an earlier item's cover.
         */
        private var coverJob: Job? = null

        init {
            itemView.setOnClickListener {
                // adapterPosition is -1 while the holder is detached or awaiting layout, so the
                // range check drops those clicks. getItem may return null for a paged placeholder,
                // which also ends in no callback.
                val position = adapterPosition
                if (position > -1 && position < itemCount) {
                    getItem(position)?.let {
                        onItemClick?.invoke(position, it)
                    }
                }
            }
            ivFavFlag.setOnClickListener {
                val position = adapterPosition
                if (position > -1 && position < itemCount) {
                    getItem(position)?.let {
                        onFavorite?.invoke(position, it)
                    }
                }
            }
            ivMenu.setOnClickListener { view ->
                val position = adapterPosition
                if (position > -1 && position < itemCount) {
                    getItem(position)?.let {
                        onMenuClick?.invoke(view, position, it)
                    }
                }
            }
        }

        fun bind(item: RsBean) {
            tvDuration.text = item.durationText()
            // Only non-AI records get the plain description here; setDescByAiStatus sets tvDesc
            // again in both cases right after.
            if (item.fileCommon?.aiStatus != 2) {
                tvDesc.text = item.shortDesc
            }
            setDescByAiStatus(item)
            tvName.text = item.teacherName ?: ""
            tvCreateTime.text = item.formatCreateTime()
            coverJob?.cancel()
            // getCoverUrl runs off the main thread on GlobalScope's default dispatcher, and the
            // Glide call then switches back to Main.
            coverJob = GlobalScope.launch {
                val url = item.getCoverUrl()
                withContext(Dispatchers.Main) {
                    // A closed screen's row loads nothing: Glide refuses a destroyed activity.
                    if ((ivCover.context as? Activity)?.isDestroyed != true) {
                        Glide.with(ivCover).load(url).placeholder(R.drawable.default_cover).into(ivCover)
                    }
                }
            }

            val context: Context = itemView.context

            // The upload flag shows only when the record is uploaded and the app role is neither
            // assistant nor student.
            if (item.isUploadToOrg()) {
                if (!AppLike.getAppLike().isAssistant() && !AppLike.getAppLike().isStudent()) {
                    ivUploadFlag.visibility = View.VISIBLE
                } else {
                    ivUploadFlag.visibility = View.GONE
                }
            } else {
                ivUploadFlag.visibility = View.GONE
            }

            // Teachers and assistants get both flags hidden and skip the favorite, expiry and
            // remaining-days steps below.
            if (AppLike.getAppLike().isTeacher() || AppLike.getAppLike().isAssistant()) {
                ivFavFlag.visibility = View.GONE
                ivExpireFlag.visibility = View.GONE
                return
            }
            ivFavFlag.visibility = View.VISIBLE
            ivFavFlag.isSelected = item.isCollection()
            tvDesc.setTextColor(Color.parseColor("#333333"))

            // An expired record hides the menu, shows the expiry flag, greys the description and
            // disables the favorite toggle.
            if (item.isExpire()) {
                ivMenu.visibility = View.GONE
                ivExpireFlag.visibility = View.VISIBLE
                tvDesc.setTextColor(Color.parseColor("#999999"))
                ivFavFlag.isEnabled = false
            } else {
                ivMenu.visibility = View.VISIBLE
                ivExpireFlag.visibility = View.GONE
                ivFavFlag.isEnabled = true
                // The result is compared with false, so a null org setting falls through to the
                // plain duration text.
                if (AppLike.getAppLike().orgSettingResp?.isForEverEffective() == false) {
                    // With surplusTime 3, the duration becomes the surplus_day string filled with
                    // the duration text and 3. With surplusTime 10, the plain duration is shown.
                    if (item.surplusTime < 10) { // 少于10天过期
                        val targetText = String.format(context.getString(R.string.surplus_day), item.durationText(), item.surplusTime)
                        tvDuration.text = targetText
                    } else {
                        tvDuration.text = item.durationText()
                    }
                } else {
                    tvDuration.text = item.durationText()
                }
            }
        }

        /**
         * AI 课件处理
         */
        fun setDescByAiStatus(record: RsBean) {
            if (record.fileCommon?.aiStatus == 2) {
                val builder = SpannableStringBuilder()
                val context: Context = itemView.context
                val aiText = context.resources.getString(R.string.lc_ai_class)
                builder.append(aiText).append(" ").append(record.shortDesc)
                val span = ImageSpan(context, R.drawable.ic_ai)

                // The span covers only the label's characters, from 0 to aiText.length, and draws
                // ic_ai in place of that text, so the row shows the icon, a space and the short
                // description.
                builder.setSpan(span, 0, aiText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                tvDesc.text = builder
            } else {
                tvDesc.text = record.shortDesc
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater: View = LayoutInflater.from(parent.context).inflate(R.layout.item_history_class, parent, false)
        return VH(inflater)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // A stale or out-of-range position returns without binding, and a null placeholder item is
        // skipped.
        if (position < 0 || position >= itemCount) return
        getItem(position)?.let {
            holder.bind(it)
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        if (position < 0 || position >= itemCount) return
        // Empty payloads mean a full rebind, for example from a notifyItemChanged call without a
        // payload or from a normal scroll bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        Log.d(TAG, "onBindViewHolder: position: $position, payload: $payloads")
        // Each string payload redraws only its own view, and any other payload value is ignored.
        payloads.forEach {
            if (it is String){
                if (it == "updateFav") {
                    holder.ivFavFlag.isSelected = getItem(position)?.isCollection() ?: false
                } else if (it == "updateUpload") {
                    holder.ivUploadFlag.visibility = if (getItem(position)?.isUploadToOrg() == true) View.VISIBLE else View.GONE
                } else if (it == "updateAiStatus") {
                    getItem(position)?.apply {
                        holder.setDescByAiStatus(this)
                    }
                }
            }
        }
    }

    /**
     * 更新上传标记
     */
    fun updateForUploadFlag(position: Int?, record: RsBean) {
        // The item is changed only when the stored record at that position has the same _id, so an
        // update meant for a row that has since moved is dropped.
        if (position == null || position == -1) return
        val item: RsBean = getItem(position) ?: return
        if (TextUtils.equals(item._id, record._id)) {
            item.setUploadToOrg(record.isUploadToOrg())
            notifyItemChanged(position, "updateUpload")
        }
    }

    /**
     * 刷新对应 item 的 AI 状态
     */
    fun updateAiStatus(newRecord: RsBean) {
        // Scans the loaded items in order and skips null placeholders. Only the first item with a
        // matching _id gets the new aiStatus and a notify, and the loop then returns.
        currentList?.forEachIndexed { index, rsBean ->
            if (rsBean != null && TextUtils.equals(rsBean._id, newRecord._id)) {
                rsBean.fileCommon.aiStatus = newRecord.fileCommon.aiStatus
                notifyItemChanged(index, "updateAiStatus")
                return
            }
        }
    }

    /**
     * 更新描述
     */
    fun updateRecordAfterEdited(position: Int, newRecord: RsBean) {
        if (position == -1) return
        // The three fields are copied onto the existing item object, and a full rebind of that row
        // follows.
        currentList?.get(position)?.apply {
            shortDesc = newRecord.shortDesc
            fileCommon = newRecord.fileCommon
            fileId = newRecord.fileId
            notifyItemChanged(position)
        }
    }

    /**
     * 更新课程评价状态
     */
    fun updateEvaluateStatus(position: Int, newRecord: RsBean) {
        if (position == -1) return
        // Sets isEvaluated on the stored item and clears its evaluation info and code. No notify
        // call follows, so the row shows the change only when it is next bound.
        currentList?.get(position)?.apply {
            isEvaluated = newRecord.isEvaluated
            evaluateInfo = null
            evaluateCode = null
        }
    }

    companion object {
        private const val TAG = "HistoryClassListAdapter"
        /**
         * areItemsTheSame matches records by _id, and the content check is delegated to the
         * aliased areContentsTheSame extension.
         */
        private val CALLBACK = object : DiffUtil.ItemCallback<RsBean>() {
            override fun areItemsTheSame(oldItem: RsBean, newItem: RsBean): Boolean {
                return oldItem._id == newItem._id
            }

            override fun areContentsTheSame(oldItem: RsBean, newItem: RsBean): Boolean {
                return oldItem.contentsTheSame(newItem)
            }
        }
    }
}
