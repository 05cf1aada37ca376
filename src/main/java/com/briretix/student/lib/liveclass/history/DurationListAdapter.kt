/*
 * Shows four fixed period choices in a RecyclerView and highlights the one equal to
 * selectedDuration. A tap on an item's title passes that item's code to onSelect. The adapter
 * never changes the selection itself, so the caller must set selectedDuration, and its setter
 * redraws every row.
 */
package com.briretix.student.lib.liveclass.history

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briretix.student.lib.R

class DurationListAdapter : RecyclerView.Adapter<DurationListAdapter.VH>() {

    /**
     * Defaults to 2, the month choice; a value outside 0..3 leaves no row highlighted.
     */
    var selectedDuration : Int = 2
        set(value) {
            field = value
            // Rebinds all rows, because both the old and the new selected row must change colour.
            notifyDataSetChanged()
        }

    var onSelect: ((Int) -> Unit)? = null

    /**
     * Each code equals its position, so durations[position] and the position are interchangeable.
     */
    private val durations = listOf(0, 1, 2, 3)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_duration, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val d = durations[position]
        val isSelect = d == selectedDuration
        val context = holder.itemView.context
        if (isSelect) {
            holder.tvTitle.setTextColor(context.getColor(R.color.text_green))
            // A selected first or last row uses its own top or bottom background; a selected
            // middle row gets a flat tint.
            if (position == 0) {
                holder.itemView.setBackgroundResource(R.drawable.bg_item_duration_top)
            } else if (position == itemCount - 1) {
                holder.itemView.setBackgroundResource(R.drawable.bg_item_duration_bottom)
            } else {
                holder.itemView.setBackgroundColor(context.getColor(R.color.color_1a10bea0))
            }
        } else {
            holder.tvTitle.setTextColor(context.getColor(R.color.text_black))
            // Unselected rows are reset explicitly, because recycled views may still carry a
            // previous highlight.
            holder.itemView.setBackgroundColor(context.getColor(R.color.transparent))
        }

        val resId = when (d) {
            0 -> R.string.lc_duration_today
            1 -> R.string.lc_duration_week
            2 -> R.string.lc_duration_month
            3 -> R.string.lc_duration_custom
            else -> R.string.lc_duration_month
        }
        holder.tvTitle.setText(resId)
    }

    override fun getItemCount(): Int = durations.size

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.title)
        init {
            tvTitle.setOnClickListener {
                // Passes the tapped row's code; the highlight moves only if the listener then sets
                // selectedDuration.
                onSelect?.invoke(durations[adapterPosition])
            }
        }
    }
}
