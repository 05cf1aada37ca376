/*
 * Shows search labels as toggleable text items and records which ones the user has picked. The
 * label list is replaced whole by setLabels or grown at the front by addLabels. Selection is kept
 * in a set apart from both the list and the views. Binding reads that set, and clicks update it.
 * Callers read back all names or just the selected names.
 */
package com.briretix.student.lib.liveclass.history.upload

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.briretix.student.lib.R
import com.briretix.student.lib.liveclass.api.SearchLabel

class SearchLabelsAdapter : RecyclerView.Adapter<SearchLabelsAdapter.VH>() {
    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(label: SearchLabel) {
            labelView.text = label.label_name
            // The state comes from the shared set rather than the view, so a recycled view shows
            // its new label's state instead of the one it last displayed.
            labelView.isSelected = selected.contains(label)
        }

        val labelView = itemView as TextView

        init {
            itemView.setOnClickListener {
                // The view is toggled first, and the label at the clicked position is then added
                // to or removed from the set to match.
                val selected = !itemView.isSelected
                itemView.isSelected = selected
                val label = labels?.get(adapterPosition)
                if (null != label) {
                    if (selected) {
                        this@SearchLabelsAdapter.selected.add(label)
                    } else {
                        this@SearchLabelsAdapter.selected.remove(label)
                    }
                }
            }
        }
    }

    private var labels: MutableList<SearchLabel>? = null
    private var selected = HashSet<SearchLabel>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.layout_label, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val label = labels?.get(position)
        if (null != label) {
            holder.bind(label)
        }
    }

    override fun getItemCount(): Int = labels?.size ?: 0

    fun setLabels(labels: List<SearchLabel>) {
        val items = mutableListOf<SearchLabel>()
        items.addAll(labels)
        this.labels = items
        notifyDataSetChanged()
    }

    fun addLabels(labels: List<SearchLabel>) {
        if (null == this.labels) {
            val items = mutableListOf<SearchLabel>()
            items.addAll(labels)
            this.labels = items
            notifyDataSetChanged()
        } else {
            // Existing items shift down. With 5 shown and 2 added, the new labels take positions 0
            // and 1 and the old ones move to 2 through 6, which notifyItemRangeInserted(0, 2)
            // reports.
            this.labels!!.addAll(0, labels)
            notifyItemRangeInserted(0, labels.size)
        }
    }

    fun getLabels(): List<String>? {
        return labels?.map { it.label_name }?.toList()
    }

    fun getSelectedLabels(): List<String> {
        return selected.map { it.label_name }.toList()
    }
}
