/*
 * Lists search-history strings in a RecyclerView. setData replaces the whole list with the given
 * entries copied into mData and redraws every row. Each row click reports the bound text to an
 * optional listener.
 */
package com.briretix.student.lib.classfunction.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briretix.student.lib.R

class SeacherHistoryAdapter : RecyclerView.Adapter<SeacherHistoryAdapter.ViewHolder>() {

    var mItemClickListener: OnItemClickListener? = null
    val mData = mutableListOf<String>()

    fun setData(data: List<String>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_history_search,
            parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val content = mData[position]
        holder.loadData(content)
        // The listener is read at click time, so it can be set after binding; while it is null,
        // clicks do nothing.
        holder.itemView.setOnClickListener {
            mItemClickListener?.onItemClick(it, content)
        }
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Nullable, so a layout without tv_history_content leaves the row blank instead of
         * throwing.
         */
        var mTvContent: TextView? = null

        init {
            mTvContent = view.findViewById(R.id.tv_history_content)
        }

        fun loadData(content: String) {
            mTvContent?.text = content
        }
    }

    interface OnItemClickListener {
        fun onItemClick(v: View, content: String)
    }
}
