package com.briretix.student.lib.classfunction.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.briretix.student.lib.R

val WK = TypeUI(R.color.color_10BEA0, R.drawable.bg_material_type_wk, R.string.file_wk)
//网课微课
val WK_MINIBOOK =
        TypeUI(R.color.color_10BEA0, R.drawable.bg_material_type_wk, R.string.file_wk_minibook)
val LIVE = TypeUI(R.color.color_FF9900, R.drawable.bg_material_type_live, R.string.file_live)
val CLASS_FILE =
        TypeUI(R.color.color_007AFF, R.drawable.bg_material_type_class_file, R.string.file_class_file)
val VIDEO = TypeUI(R.color.color_939ffc, R.drawable.bg_material_type_video, R.string.file_video)
val AUDIO = TypeUI(R.color.color_FE8A89, R.drawable.bg_material_type_audio, R.string.file_audio)
val AI_WK = TypeUI(R.color.color_7262FD, R.drawable.bg_material_type_ai, R.string.ai_wk);

/**
 * 设定收藏和下载图标的位置关系
 */
fun setLocation(ivCollect: ImageView?, ivDownload: ImageView?) {
    // A null collect icon counts as not visible. The download icon is then pinned to the parent's
    // right edge. Its layout params must be RelativeLayout.LayoutParams, or the cast throws.
    if (ivCollect?.visibility != View.VISIBLE && ivDownload?.visibility == View.VISIBLE) {
        val params = ivDownload.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        ivDownload.layoutParams = params
    }
}
