/*
 * Binds each PackageItem to an item_package_teaching row, showing its name and its four per-type
 * file counts as text.
 */
package com.briretix.student.lib.fragment.pad.datacenter.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.briretix.student.lib.R
import com.briretix.student.lib.fragment.pad.datacenter.logic.PackageItem

class PackageListAdapter : BaseQuickAdapter<PackageItem, BaseViewHolder>(R.layout.item_package_teaching) {

    override fun convert(holder: BaseViewHolder, item: PackageItem) {
        holder.getView<TextView>(R.id.tv_noteNum).text = getFileDsc(item.noteNum)
        holder.getView<TextView>(R.id.tv_courseware).text = getFileDsc(item.coursewareNum)
        holder.getView<TextView>(R.id.tv_video_num).text = getFileDsc(item.videoNum)
        holder.getView<TextView>(R.id.tv_live_num).text = getFileDsc(item.liveNum)
        holder.getView<TextView>(R.id.tv_package_name).text = item.name
    }

    /**
     * Zero gives the no-content label; any other value, negatives included, gives a count label,
     * so 3 becomes "共3项".
     */
    fun getFileDsc(num: Int): String {
        return if (num == 0) "无内容" else "共" + num + "项"
    }
}
