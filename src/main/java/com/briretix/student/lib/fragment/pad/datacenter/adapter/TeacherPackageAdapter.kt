/*
 * Binds each PublishTm into an item_resource_teacher_group row: package name, publisher label,
 * section count, update date and publisher avatar. Glide loads the avatar, and a bitmap built from
 * the package name serves as its placeholder.
 */
package com.briretix.student.lib.fragment.pad.datacenter.adapter

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.PublishTm
import com.briretix.student.lib.util.ImageUtil
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.util.TimeUtil as DateUtil
import com.briretix.util.TimeUtil.formatStringMD

class TeacherPackageAdapter : BaseQuickAdapter<PublishTm, BaseViewHolder>(R.layout.item_resource_teacher_group) {

    override fun convert(holder: BaseViewHolder, item: PublishTm) {
        holder.setText(R.id.tv_package_name, item.name)

        val publisher = item.publisher
        val publishUserId = item.publishUserId
        val user = AppLike.getAppLike().user
        // Shows "我" in place of the publisher name when the publisher id equals the logged-in
        // user's id.
        holder.setText(R.id.tv_name, if (publishUserId == user.id) "我" else publisher)

        holder.setText(R.id.tv_num, "共" + item.sectionsLength + "讲")
        // The update time is formatted with formatStringMD, and the "更新" suffix is appended after
        // it.
        holder.setText(R.id.tv_date, DateUtil.dateToStrLong(item.updateTime, formatStringMD) + "更新")

        val mContext = holder.itemView

        val resources = mContext.context.resources
        // This is built on every bind, so each row gets its own placeholder that is shown while
        // the avatar request is loading.
        val bitmap = ImageUtil.createTextImage(item.name)
        val bd = BitmapDrawable(resources, bitmap)

        val options = RequestOptions()
        options.placeholder(bd)
        // 加载发布者头像
        Glide.with(mContext.context)
                .load(Res.getRealImgUrl(item.publishIcon))
                .apply(options)
                .into(holder.getView<ImageView>(R.id.ci_header))
    }
}
