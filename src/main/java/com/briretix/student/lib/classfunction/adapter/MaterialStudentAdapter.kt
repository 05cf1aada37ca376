/*
 * Binds FileCommon rows for a student list through MaterialViewHolder.showData with the adapter's
 * type. It then hides the connector line and divider on whichever row is drawn last and shows them
 * on every other row, because recycled rows keep their old visibility.
 */
package com.briretix.student.lib.classfunction.adapter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.FileCommon

class MaterialStudentAdapter(data: MutableList<FileCommon>,val  type:Int?) :
    BaseQuickAdapter<FileCommon, MaterialViewHolder>(R.layout.item_teaching_student_material, data) {

    var canOpera = true
    override fun convert(helper: MaterialViewHolder, item: FileCommon) {
        //这里吧type数据传进去
        helper.showData(item,type)
        getItemPosition(item)
        if (isLast(item)) {
            helper.getViewOrNull<View>(R.id.v_line)?.apply { visibility = View.INVISIBLE }
            helper.getViewOrNull<View>(R.id.divider)?.apply { visibility = View.INVISIBLE }
        } else {
            helper.getViewOrNull<View>(R.id.v_line)?.apply { visibility = View.VISIBLE }
            helper.getViewOrNull<View>(R.id.divider)?.apply { visibility = View.VISIBLE }
        }
    }

    private fun isLast(item: FileCommon): Boolean {
        val itemPosition = getItemPosition(item)

        return recyclerView?.layoutManager?.takeIf { it is LinearLayoutManager }?.run {
            val manager = (this as LinearLayoutManager)
            // With reverseLayout the item at position 0 is drawn last; otherwise it is the one at
            // itemCount - 1, e.g. the fifth of five items. Any other layout manager, or no
            // attached RecyclerView, gives false.
            if (manager.reverseLayout && itemPosition == 0 || !manager.reverseLayout && itemPosition == this@MaterialStudentAdapter.itemCount - 1) {
                return@run true
            } else {
                return@run false
            }
        } ?: false
    }
}
