/*
 * Shows each student's learning progress in a live class: name, progress bar and percentage from
 * watchProgress truncated to Int. The avatar is loaded by Glide from the cover URL as resolved by
 * Res.getRealImgUrl.
 */
package com.briretix.student.lib.classfunction.adapter

import android.graphics.drawable.BitmapDrawable
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.ProgressResponse
import com.briretix.student.lib.util.ImageUtil
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.view.CircleImage

/**
 * Description:直播班级的学习进度列表数据
 */
class ProgressListAdapter(data: MutableList<ProgressResponse>) :
    BaseQuickAdapter<ProgressResponse, BaseViewHolder>(R.layout.item_teaching_progress, data) {
    override fun convert(helper: BaseViewHolder, item: ProgressResponse) {
        val cvAvatar = helper.getView<CircleImage>(R.id.ci_header)
        val tvName = helper.getView<TextView>(R.id.tv_name)
        tvName.text = item.name
        val pbPro = helper.getView<ProgressBar>(R.id.progressBar)
        pbPro.progress = item.watchProgress.toInt()
        helper.getView<TextView>(R.id.tv_progress).text = this.getProgress(item.watchProgress.toInt())
        val res = helper.itemView.context.resources
        // An image drawn from the student's name serves as the Glide placeholder, so the avatar
        // shows something while the cover loads.
        val bitmap = ImageUtil.createTextImage(item.name)
        val avatarDrawable = BitmapDrawable(res, bitmap)

        val requestOptions = RequestOptions()
        requestOptions.placeholder(avatarDrawable)
        Glide.with(helper.itemView.context)
            .load(Res.getRealImgUrl(item.cover))
            .apply(requestOptions)
            .into(cvAvatar)
    }

    /**
     * Appends a percent sign, e.g. 75 becomes "75%".
     */
    fun getProgress(progress: Int): String {
        return "${progress}%"
    }

}
