/*
 * Shows a list of years for a picker and reports a tapped year through onYearSelected. updateData
 * rebuilds the list around a given year, and each holder's click listener looks up its year in the
 * adapter's list at tap time.
 */
package com.briretix.student.lib.liveclass.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briretix.student.lib.R

/**
 * 年选择器
 */
class YearListAdapter : RecyclerView.Adapter<YearListAdapter.VH>() {

    private var years: MutableList<Int>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_history_year, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // years stays null until updateData runs, so the count is 0 and nothing is bound before
        // then.
        years?.get(position)?.let { holder.bind(it) }
    }

    override fun getItemCount(): Int {
        return years?.size ?: 0
    }

    var onYearSelected: ((year: Int) -> Unit)? = null

    fun updateData(currentYear: Int) {
        // The list is replaced, not appended to, so repeated calls never accumulate years.
        this.years = ArrayList()
        // The range is inclusive at both ends: for a value y it holds y - 5 through y + 5, eleven
        // entries.
        for (year in currentYear - 5..currentYear + 5) {
            years?.add(year)
        }
        notifyDataSetChanged()
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val text1: TextView = itemView.findViewById(R.id.text)

        fun bind(year: Int) {

            text1.text = itemView.context.resources.getString(R.string.lc_datepicker_year, year)
        }

        init {
            // The listener is set once per holder and reads adapterPosition at click time, so a
            // recycled holder reports the year it currently shows.
            itemView.setOnClickListener {
                years?.get(adapterPosition)?.let { year ->
                    onYearSelected?.invoke(year)
                }
            }
        }
    }
}
