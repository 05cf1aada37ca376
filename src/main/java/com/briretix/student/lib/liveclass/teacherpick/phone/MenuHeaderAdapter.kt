/*
 * Feeds a header block of menu rows into an indexable RecyclerView: the IndexableHeaderAdapter
 * base calls onCreateContentViewHolder to inflate each row and onBindContentViewHolder to show a
 * MenuEntity's title and icon in it. The rows report a fixed view type of 1.
 */
package com.briretix.student.lib.liveclass.teacherpick.phone

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briretix.student.lib.R
import me.yokeyword.indexablerv.IndexableHeaderAdapter

class MenuHeaderAdapter: IndexableHeaderAdapter<MenuEntity> {

    constructor(index: String?, indexTitle: String?, datas: MutableList<MenuEntity>?) : super(index, indexTitle, datas)

    override fun onCreateContentViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        // Needs a non-null parent; attachToRoot false leaves attaching the row to the
        // RecyclerView.
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.list_item_teacher_menu_phone, parent, false)
        return VH(view)
    }

    override fun onBindContentViewHolder(viewHolder: RecyclerView.ViewHolder?, entity: MenuEntity?) {
        if (viewHolder == null || entity == null) {
            return
        }

        // Expects the holder made by onCreateContentViewHolder; any other holder type throws
        // ClassCastException.
        val vh: VH = viewHolder as VH
        vh.tv.text = entity.menuTitle
        vh.img.setImageResource(entity.resID)
    }

    override fun getItemViewType(): Int {
        return TYPE
    }


    companion object {
        private const val TYPE = 1
    }

    private inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv: TextView = itemView.findViewById(R.id.tv_title)
        val img: ImageView = itemView.findViewById(R.id.img)
    }
}
