/*
 * Binds each MaterialList entry into an item_teaching_material row: title, watch progress bar and
 * percentage, Glide cover image, folder and file counts, a corner label, an expiry notice and a
 * "more" icon. The label is chosen by showNewLabel and then showUpdateLabel, and both only return
 * true for users who are neither teacher nor assistant. needUpdate joins the two checks. The
 * mutable canOperate flag decides, on the next bind, whether teachers and assistants keep the
 * "more" icon.
 */
package com.briretix.student.lib.classfunction.adapter

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.MaterialList

import jp.shts.android.library.TriangleLabelView

class TeachingListAdapter(
    data: MutableList<MaterialList>
) : BaseQuickAdapter<MaterialList, BaseViewHolder>(R.layout.item_teaching_material,data) {

    lateinit var mTipDrawable: MutableList<Int>

    /**
     * Only read for teachers or assistants; when false, convert hides iv_more for them.
     */
    var canOperate : Boolean = true

    init {
        mTipDrawable = mutableListOf<Int>(R.drawable.ic__tag, R.drawable.ic__tag_1, R.drawable.ic__tag_2,
            R.drawable.ic__tag_3, R.drawable.ic__tag_4, R.drawable.ic__tag_5,
            R.drawable.ic__tag_6, R.drawable.ic__tag_7)
    }

    override fun convert(holder: BaseViewHolder, material: MaterialList) {
        holder.getViewOrNull<TextView>(R.id.tv_title)?.apply{
            text = material.fileCommon?.name
        }
        holder.getViewOrNull<ProgressBar>(R.id.progressBar)?.apply {
            progress = material.watchProgress
        }

        holder.getViewOrNull<TextView>(R.id.tv_progress)?.apply {
            text = getProgress(progress = material.watchProgress)
        }
        holder.getViewOrNull<TextView>(R.id.tv_progress)?.apply {
            // True only at exactly 100, so a selector can style finished items differently.
            isSelected = material.watchProgress == 100
        }
        val options = RequestOptions()
        options.placeholder(R.drawable.placeholder_material)


        holder.getView<ImageView>(R.id.iv_preview).scaleType = ImageView.ScaleType.FIT_XY
        Glide.with(holder.itemView.context)
            .load(material.coverImg)
            .apply(options)
            .into(holder.getView<ImageView>(R.id.iv_preview))

        var tips = StringBuilder()
        val dirSize : Int = material.fileCommon?.dirs?.size ?: 0
        // Directories are subtracted from the files count, e.g. 10 files and 3 dirs show as 3
        // folders and 7 files.
        val fileSize : Int = (material.fileCommon?.files?.size ?: 0) - dirSize

        var tipsText = String.format(
            context.getString(R.string.material_dir_size),
            dirSize,
            fileSize
        )
        holder.getViewOrNull<TextView>(R.id.tv_count_duration)?.apply {
            text = tipsText
        }
        val tlLabel = holder.getView<TriangleLabelView>(R.id.tl_label)
        var rlLable = holder.getView<RelativeLayout>(R.id.rl_label)
        // Reset on every bind because a recycled row may have been left INVISIBLE by an earlier
        // item.
        rlLable.visibility = View.VISIBLE
        if (showNewLabel(material)) {
            tlLabel.setPrimaryText(context.getString(R.string.material_new))
        } else if (showUpdateLabel(material)){
            tlLabel.setPrimaryText(context.getString(R.string.general_update))
        } else {
            rlLable.visibility = View.INVISIBLE
        }
        // Only expireDay from 1 to 29 shows a notice, with one day less, e.g. 5 shows 4; a value
        // of 1 is replaced by the "expires today" text.
        if (material.expireDay > 0 && material.expireDay < 30) {
            holder.getView<TextView>(R.id.tv_validity).text = String.format(
                context.getString(R.string.material_duration_left, material.expireDay - 1)
            )
            if (material.expireDay.toInt() == 1) {
                holder.getView<TextView>(R.id.tv_validity).text = context.getString(R.string.expire_material_today)
            }
            holder.getView<TextView>(R.id.tv_validity).visibility = View.VISIBLE
        } else {
            holder.getView<TextView>(R.id.tv_validity).visibility = View.INVISIBLE
        }
        // The tag is always hidden, and iv_more starts visible before the role checks below.
        holder.getView<ImageView>(R.id.iv_tag).visibility = View.INVISIBLE
        holder.getView<ImageView>(R.id.iv_more).visibility = View.VISIBLE
        // Users who are neither teacher nor assistant never see the "more" icon.
        if (!AppLike.getAppLike().isTeacher() && !AppLike.getAppLike().isAssistant()) {
            holder.getView<ImageView>(R.id.iv_more).visibility = View.GONE
            return
        }
        if (canOperate) {
            return
        }
        holder.getView<ImageView>(R.id.iv_more).visibility = View.GONE
    }

    fun showNewLabel(material: MaterialList): Boolean {
        // A read date of -1 gives the "new" label; this takes priority over the update label in
        // convert.
        return !(AppLike.getAppLike().isTeacher() || AppLike.getAppLike().isAssistant())
                && material.fileReadDate == (-1).toLong()
    }
    fun showUpdateLabel(material: MaterialList): Boolean {
        return !(AppLike.getAppLike().isTeacher() || AppLike.getAppLike().isAssistant())
                && material.fileReadDate != (-1).toLong()
                && material.updateAt - material.fileReadDate > 0
    }

    fun getProgress(progress: Int): String {
        return "$progress%"
    }

    /**
     * True whenever either label would be shown.
     */
    fun needUpdate(material: MaterialList): Boolean {
        return showNewLabel(material) || showUpdateLabel(material)
    }
}
