/*
 * Binds FileCommon rows through MaterialViewHolder.showData with the adapter's type. When canOpera
 * is false, the more-actions icon that showData may have made visible is hidden afterwards, so the
 * flag must be set before binding.
 */
package com.briretix.student.lib.classfunction.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.FileCommon

class MaterialTeacherAdapter(data: MutableList<FileCommon>,val type:Int?) :
    BaseQuickAdapter<FileCommon, MaterialViewHolder>(R.layout.item_teaching_material, data) {
    //是否显示操作按钮
    var canOpera = true

    override fun convert(helper: MaterialViewHolder, item: FileCommon) {
        //这里吧type数据传进去
        helper.showData(item,type)
        if (!canOpera) {
            helper.getViewOrNull<ImageView>(R.id.iv_more)?.apply { visibility = View.GONE }
        }
    }
}
