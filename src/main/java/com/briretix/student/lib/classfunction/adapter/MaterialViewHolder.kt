/*
 * Renders one course-material row: showData takes a FileCommon and a list type and sets layout
 * sizes, role-dependent icons, cover image, watch progress, a two-digit index, a type tag and a
 * duration or folder-count line. It reads the user's role and device class from AppLike on every
 * bind. It also resets the tag and description views first, because the holder is reused for other
 * items. Type 2 selects a compact variant with fixed preview sizes. The helper methods map
 * FileCommon.type values from ConstDef.CommonFileType to tag styles, cover rules and description
 * text.
 */
package com.briretix.student.lib.classfunction.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.FileCommon
import com.briretix.student.lib.util.ConstDef
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.util.TimeUtil
import com.briretix.student.lib.view.CircleProgressBar
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Each TypeUI here pairs a text color, a background drawable and a label string for the type tag.
 * showData compares the chosen one against AI_WK, WK_MINIBOOK and CLASS_FILE to decide title
 * padding, tag visibility and the download icon.
 */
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
    // The download icon is pinned to the parent's right edge, taking the collect icon's place,
    // only when the collect icon is not visible (or absent) and the download icon is visible. Its
    // layout params must be RelativeLayout.LayoutParams or the cast throws.
    if (ivCollect?.visibility != View.VISIBLE && ivDownload?.visibility == View.VISIBLE) {
        val params = ivDownload.layoutParams as RelativeLayout.LayoutParams
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        ivDownload.layoutParams = params
    }
}

class MaterialViewHolder : BaseViewHolder {

    constructor(view: View) : super(view)

    /**
     * Steps run in order and later ones override earlier ones: layout variant, role icons, folder
     * and mini-book hiding, then content and finally the type tag.
     */
    fun showData(fileCommon: FileCommon, type: Int?) {
        // Any type other than 2, including null, uses the full layout with a stretched preview and
        // a visible duration line.
        if (type != 2) {
            val ivPreviewClass = getViewOrNull<ImageView>(R.id.iv_preview)
            ivPreviewClass?.scaleType = ImageView.ScaleType.FIT_XY

            val tvCountDurationClass = getViewOrNull<TextView>(R.id.tv_count_duration)
            tvCountDurationClass?.visibility = View.VISIBLE
        } else {
            // In type 2, phones cut the title to one line, the preview becomes 62dp square on pads
            // and 52dp on phones, and its frame is 82dp.
            if (!AppLike.getAppLike().isPad()) {
                val tvTitle = getViewOrNull<TextView>(R.id.tv_title)
                tvTitle?.maxLines = 1
            }
            val ivPreviewClass = getViewOrNull<ImageView>(R.id.iv_preview)
            ivPreviewClass?.let {
                val lp = it.layoutParams
                if (AppLike.getAppLike().isPad()) {
                    lp.width = Res.dp2px(itemView.context, 62f)
                    lp.height = Res.dp2px(itemView.context, 62f)
                } else {
                    lp.width = Res.dp2px(itemView.context, 52f)
                    lp.height = Res.dp2px(itemView.context, 52f)
                }

                it.layoutParams = lp
            }

            val flPreviewClass = getViewOrNull<FrameLayout>(R.id.fl_preview)
            flPreviewClass?.let {
                val lp = it.layoutParams
                lp.width = Res.dp2px(itemView.context, 82f)
                lp.height = Res.dp2px(itemView.context, 82f)
                it.layoutParams = lp
            }

            // Teachers and assistants see the description in tv_count_duration_dir.
            // tv_count_duration stays INVISIBLE rather than GONE, so it still takes up its space.
            if (AppLike.getAppLike().isTeacher() || AppLike.getAppLike().isAssistant()) {
                val tvCountDurationClass = getViewOrNull<TextView>(R.id.tv_count_duration)
                tvCountDurationClass?.visibility = View.INVISIBLE

                val tvCountDurationDirClass = getViewOrNull<TextView>(R.id.tv_count_duration_dir)
                tvCountDurationDirClass?.visibility = View.VISIBLE
            } else {
                val tvCountDurationClass = getViewOrNull<TextView>(R.id.tv_count_duration)
                tvCountDurationClass?.visibility = View.VISIBLE
            }
        }

        // Staff get the more-actions icon and never the collect icon. Other roles get collect
        // instead, which the two checks below can still hide for folders and mini-books.
        if (AppLike.getAppLike().isAssistant() || AppLike.getAppLike().isTeacher()) {
            val ivMoreClass = getViewOrNull<ImageView>(R.id.iv_more)
            ivMoreClass?.visibility = View.VISIBLE

            val ivCollectClass = getViewOrNull<ImageView>(R.id.iv_collect)
            ivCollectClass?.visibility = View.GONE
        } else {
            val ivMoreClass = getViewOrNull<ImageView>(R.id.iv_more)
            ivMoreClass?.visibility = View.GONE

            val ivCollectClass = getViewOrNull<ImageView>(R.id.iv_collect)
            ivCollectClass?.visibility = View.VISIBLE
        }
        if (!singleFile(fileCommon)) {
            //文件夹  收藏按钮隐藏
            val ivCollectClass = getViewOrNull<ImageView>(R.id.iv_collect)
            ivCollectClass?.visibility = View.GONE
        }

        if (fileCommon.isMiniBook == true) {
            val tvCountDurationClass = getViewOrNull<TextView>(R.id.tv_count_duration)
            tvCountDurationClass?.visibility = View.INVISIBLE

            val ivCollectClass = getViewOrNull<ImageView>(R.id.iv_collect)
            ivCollectClass?.visibility = View.GONE
        }
        val ivCollectClass = getViewOrNull<ImageView>(R.id.iv_collect)
        ivCollectClass?.setSelected(fileCommon.isCollect)

        val ivPreview = getViewOrNull<ImageView>(R.id.iv_preview)
        ivPreview?.let {
            // A cover is loaded only where checkloadCover allows. Otherwise any pending Glide
            // request on this reused view is cleared first, so a late cover from a previous item
            // cannot replace the icon chosen from the file name.
            if (checkloadCover(fileCommon, type)) {
                Glide.with(itemView.context)
                        .load(fileCommon.cover)
                        .into(it)
            } else {
                //判断文件类型
                Glide.with(itemView.context).clear(it)
                it.setImageResource(ConstDef.doctypeIconWithFileName(fileCommon.name))
            }
        }

        val tvTitle = getView<TextView>(R.id.tv_title)
        tvTitle.text = fileCommon.name

        val circleProgress = getViewOrNull<CircleProgressBar>(R.id.circleProgressBar)
        // The progress bars take watchProgress truncated to an Int on a 0-100 scale. Exactly 100
        // marks tv_progress selected, and any value above 0 marks the connector line selected.
        circleProgress?.setMax(100)

        val circleProgressBar = getViewOrNull<CircleProgressBar>(R.id.circleProgressBar)
        circleProgressBar?.setProgress(fileCommon.watchProgress.toInt())

        val progressBar = getViewOrNull<ProgressBar>(R.id.progressBar)
        progressBar?.setProgress(fileCommon.watchProgress.toInt())

        val tvProgress = getViewOrNull<TextView>(R.id.tv_progress)
        tvProgress?.setSelected(fileCommon.watchProgress.toInt() == 100)

        val progress = fileCommon.watchProgress.toInt().toString() + "%"
        val tvProgressTextView = getViewOrNull<TextView>(R.id.tv_progress)
        tvProgressTextView?.setText(progress)

        val vLineView = getViewOrNull<View>(R.id.v_line)
        vLineView?.setSelected(fileCommon.watchProgress > 0)

        val dividerView = getViewOrNull<View>(R.id.divider)
        dividerView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        // The index is the adapter position plus one followed by a middle dot, zero-padded below
        // 10: position 0 gives "01·" and position 9 gives "10·".
        var position: String = (getPosition() + 1).toString() + "·"
        if ((getPosition() + 1) < 10) {
            position = "0" + position
        }
        val tvIndex = getViewOrNull<TextView>(R.id.tv_index)
        tvIndex?.setText(position)


        // The tag, folder icon and both description texts are reset here, because the branches
        // below set them only for some items and this holder may still show a previous row.
        val ivType = getViewOrNull<ImageView>(R.id.iv_type)
        ivType?.visibility = View.GONE

        val tvType = getViewOrNull<TextView>(R.id.tv_type)
        tvType?.visibility = View.GONE

        val tvCountDuration = getViewOrNull<TextView>(R.id.tv_count_duration)
        tvCountDuration?.setText("")

        val tvCountDurationDir = getViewOrNull<TextView>(R.id.tv_count_duration_dir)
        tvCountDurationDir?.setText("")

        // Files get a styled tag; an aiStatus of 2 replaces whatever type-based style was found
        // with AI_WK.
        if (singleFile(fileCommon)) {
            //微课列表是否显示>>> 文件
            var resource: TypeUI? = getFileTypeResource(fileCommon.type, fileCommon.subType)
            if (fileCommon.aiStatus == 2) {
                resource = AI_WK
            }

            if (resource != null) {
                val tvTypeTextView = getViewOrNull<TextView>(R.id.tv_type)
                tvTypeTextView?.visibility = View.VISIBLE
                getViewOrNull<TextView>(R.id.tv_type)?.setText(resource.type)
                getViewOrNull<TextView>(R.id.tv_type)?.setBackgroundResource(resource.textBg)
                getViewOrNull<TextView>(R.id.tv_type)?.setTextColor(itemView.resources.getColor(resource.textColor))

                if (AppLike.getAppLike().isTeacher()) {
                    // For teachers, AI and mini-book titles start with blank_str repeated once per
                    // tag character plus one, e.g. a 2-character label gives 3 blanks. This leaves
                    // room for the tag at the start of the title.
                    val blank = getBlank(itemView.resources.getString(resource.type).length)
                    if (resource == AI_WK) {
                        getView<TextView>(R.id.tv_title).text = blank + fileCommon.name
                    } else if (resource == WK_MINIBOOK) {
                        getView<TextView>(R.id.tv_title).text = blank + fileCommon.name
                    }
                }

                // As a result, teachers see a tag only for AI and mini-book items.
                if (AppLike.getAppLike().isTeacher() && resource != AI_WK && resource != WK_MINIBOOK) {
                    val tvTypeTextView = getViewOrNull<TextView>(R.id.tv_type)
                    tvTypeTextView?.visibility = View.GONE
                }

                if (AppLike.getAppLike().isStudent()) {
                    // Students get the download icon only for CLASS_FILE items and only when the
                    // app enables student downloads. CLASS_FILE covers Doc and every type that
                    // getFileTypeResource does not match.
                    if (resource == CLASS_FILE && AppLike.getAppLike().enableStudentDownload()) {
                        getViewOrNull<ImageView>(R.id.iv_download)?.visibility = View.VISIBLE
                        setLocation(getViewOrNull<ImageView>(R.id.iv_collect),
                                getViewOrNull<ImageView>(R.id.iv_download)!!)
                    } else {
                        getViewOrNull<ImageView>(R.id.iv_download)?.visibility = View.GONE
                    }
                }
            }

            val singleFileDsc = getSingleFileDsc(fileCommon)
            // A null description, which getSingleFileDsc returns for types without a duration,
            // leaves both texts at the empty value set above.
            if (!TextUtils.isEmpty(singleFileDsc)) {
                val tvCountDurationTextView = getViewOrNull<TextView>(R.id.tv_count_duration)
                tvCountDurationTextView?.setText(singleFileDsc.toString())

                val tvCountDurationDirTextView = getViewOrNull<TextView>(R.id.tv_count_duration_dir)
                tvCountDurationDirTextView?.setText(singleFileDsc.toString())
            }

        } else {
            // Folders show the folder icon both as type badge and as preview, overwriting the
            // file-name icon set earlier. They describe their contents instead of a duration.
            val ivTypeTextView = getViewOrNull<ImageView>(R.id.iv_type)
            ivTypeTextView?.setImageResource(R.drawable.ic_icon_folder)

            val ivPreviewTextView = getViewOrNull<ImageView>(R.id.iv_preview)
            ivPreviewTextView?.setImageResource(R.drawable.ic_icon_folder)

            val ivTypeTextView2 = getViewOrNull<ImageView>(R.id.iv_type)
            ivTypeTextView2?.visibility = View.VISIBLE

            //微课列表是否显示>>> 文件夹
            val dirFileDesc = getDirFileDesc(fileCommon, type ?: 0)
            if (!TextUtils.isEmpty(dirFileDesc)) {
                val tvCountDurationTextView = getViewOrNull<TextView>(R.id.tv_count_duration)
                tvCountDurationTextView?.setText(dirFileDesc.toString())

                val tvCountDurationDirTextView = getViewOrNull<TextView>(R.id.tv_count_duration_dir)
                tvCountDurationDirTextView?.setText(dirFileDesc.toString())
            }
        }
    }

    /**
     * Returns length + 1 copies of blank_str, so 4 gives 5 copies, while 0 returns an empty string
     * rather than one copy.
     */
    private fun getBlank(length: Int): String {
        if (length == 0) {
            return ""
        }
        val stringBuffer = StringBuffer()
        val string = itemView.resources.getString(R.string.blank_str)
        for (i in 1..length) {
            stringBuffer.append(string)
        }
        return stringBuffer.append(string).toString()
    }

    /**
     * True for every type but 2; with type 2 only Upime, RichUpime and STATICUPIME files qualify.
     */
    private fun isMatchParent(fileCommon: FileCommon, type: Int): Boolean {
        if (type != 2) {
            return true
        } else {
            if (fileCommon.type == ConstDef.CommonFileType.Upime.getValue() || fileCommon.type == ConstDef.CommonFileType.RichUpime.getValue() || fileCommon.type == ConstDef.CommonFileType.STATICUPIME.getValue()
            ) {
                return true
            } else {
                return false
            }
        }
    }

    fun isWk(type: Int): Boolean {
        return type == ConstDef.CommonFileType.STATICUPIME.getValue() ||
                type == ConstDef.CommonFileType.Upime.getValue() ||
                type == ConstDef.CommonFileType.RichUpime.getValue()
    }

    private fun singleFile(fileCommon: FileCommon): Boolean {
        return fileCommon.type != ConstDef.CommonFileType.Dir.getValue()
    }

    /**
     * PPT items show a parsing or parse-failed image for pptStatus 1 or 2 and keep the current
     * image otherwise. Videos first get the generic video icon, which status 0 or 2 replaces with
     * an auditing or audit-failed image.
     */
    private fun setPPTOrVideoStatus(objBean: FileCommon) {
        if (objBean.isPPT) {
            if (objBean.pptStatus == 1) {
                val ivPreviewView = getViewOrNull<ImageView>(R.id.iv_preview)
                ivPreviewView?.setImageResource(R.drawable.ic_ppt_parsing)
            } else if (objBean.pptStatus == 2) {
                val ivPreviewView = getViewOrNull<ImageView>(R.id.iv_preview)
                ivPreviewView?.setImageResource(R.drawable.ic_ppt_parse_fail)
            }

        } else if (objBean.isVideo) {
            val ivPreviewView = getViewOrNull<ImageView>(R.id.iv_preview)
            ivPreviewView?.setImageResource(R.drawable.file_type_video)

            when (objBean.status) {
                0 -> {
                    val ivPreviewView1 = getViewOrNull<ImageView>(R.id.iv_preview)
                    ivPreviewView1?.setImageResource(R.drawable.ic_auditing)
                }
                2 -> {
                    val ivPreviewView1 = getViewOrNull<ImageView>(R.id.iv_preview)
                    ivPreviewView1?.setImageResource(R.drawable.ic_audit_fail)
                }
            }
        }
    }

    /**
     * Folders never load a cover, and with any type but 2 every file does. With type 2, Upime,
     * RichUpime and STATICUPIME always load one, while Polyv and IFRAMVIDEO load one only when
     * cover is non-null and begins with "http". All other types fall back to the file-name icon.
     */
    private fun checkloadCover(fileCommon: FileCommon, type: Int?): Boolean {
        if (!singleFile(fileCommon)) { //文件夹 只加载文件夹本身
            return false
        }
        if (type != 2) {
            return true
        }
        if (fileCommon.type == ConstDef.CommonFileType.Upime.getValue() ||
                fileCommon.type == ConstDef.CommonFileType.STATICUPIME.getValue() ||
                fileCommon.type == ConstDef.CommonFileType.RichUpime.getValue()) {
            return true
        } else if (fileCommon.type == ConstDef.CommonFileType.IFRAMVIDEO.getValue() ||
                fileCommon.type == ConstDef.CommonFileType.Polyv.getValue()) {
            if (fileCommon.cover != null) {
                val cover = fileCommon.cover
                return cover.startsWith("http") || cover.startsWith("https")
            }
        }

        return false
    }

    /**
     * Maps five file types to fixed Chinese labels; any other type, including folders, gives an
     * empty string.
     */
    fun getFileTypeDesc(type: Int): String {
        var typeDesc = ""
        if (type == ConstDef.CommonFileType.Doc.getValue()) {
            //课件
            typeDesc = "课件"
        } else if (type == ConstDef.CommonFileType.Polyv.getValue()) {
            //视频
            typeDesc = "视频"
        } else if (type == ConstDef.CommonFileType.AUDIO.getValue()) {
            //音频
            typeDesc = "音频"
        } else if (type == ConstDef.CommonFileType.LIVECLASS.getValue()) {
            //直播
            typeDesc = "直播"
        } else if (type == ConstDef.CommonFileType.Upime.getValue()) {
            //微课
            typeDesc = "微课"
        }

        return typeDesc
    }

    /**
     * 文件夹描述
     * 1个文件夹 2个课程文件  2个文件
     * @param fileCommon
     * @param type
     * @return
     */
    fun getDirFileDesc(fileCommon: FileCommon, type: Int): String {
        var dirDesc = ""
        var dirCount = 0
        if (fileCommon.dirs != null) {
            dirCount = fileCommon.dirs!!.size
        }

        var fileCount = 0
        if (fileCommon.files != null) {
            fileCount = fileCommon.files!!.size
        }
        // The file figure is files.size minus dirs.size, e.g. 1 dir and 3 files yield 1 and 2 for
        // material_dir_size. A null list counts as 0.
        fileCount -= dirCount
        dirDesc = String.format(itemView.context.getString(R.string.material_dir_size), dirCount, fileCount)
        return dirDesc
    }

    /**
     * 单个文件描述 时长 文件个数等等
     * @return
     */
    fun getSingleFileDsc(fileCommon: FileCommon): String? {
        // Upime, RichUpime, STATICUPIME, Polyv, IFRAMVIDEO, live and audio types all get
        // TimeUtil's duration text. Folders get an empty string, and any other type, such as Doc,
        // gets null.
        var dirDesc: String? = null
        val type = fileCommon.type
        if (type == ConstDef.CommonFileType.Dir.getValue()) {
            dirDesc = ""
        } else if (type == ConstDef.CommonFileType.Upime.getValue() || type == ConstDef.CommonFileType.RichUpime.getValue() || type == ConstDef.CommonFileType.STATICUPIME.getValue()) {
            //微课时长
            dirDesc = computeDuration(fileCommon.duration, dirDesc)
        } else if (type == ConstDef.CommonFileType.Polyv.getValue() || type == ConstDef.CommonFileType.IFRAMVIDEO.getValue()) {
            //视频时长
            dirDesc = computeDuration(fileCommon.duration, dirDesc)
        } else if (type == ConstDef.CommonFileType.LIVECLASS.getValue()) {
            //直播时长
            dirDesc = computeDuration(fileCommon.duration, dirDesc)
        } else if (type == ConstDef.CommonFileType.AUDIO.getValue()) {
            //语音时长
            dirDesc = computeDuration(fileCommon.duration, dirDesc)
        }

        // Mini-books return an empty string whatever their type; this check runs after the
        // duration has already been computed.
        if (fileCommon.isMiniBook == true) { //微课书 不显示时长
            return ""
        }
        return dirDesc
    }

    /**
     * 计算描述
     * @param duration
     * @param desc
     */
    private fun computeDuration(duration: Long, desc: String?): String? {
        return TimeUtil.getDuration(duration)
    }

    /**
     * Starts from CLASS_FILE, so any type not listed below, such as Doc, gets the class-file
     * style. Folders return null, and a micro-lesson type with subType 2 becomes WK_MINIBOOK.
     */
    fun getFileTypeResource(type: Int, subType: Int): TypeUI? {
        var resource: TypeUI? = CLASS_FILE
        if (type == ConstDef.CommonFileType.Dir.getValue()) {    //文件夹
            return null
        } else if (type == ConstDef.CommonFileType.Upime.getValue() || type == ConstDef.CommonFileType.RichUpime.getValue()
                || type == ConstDef.CommonFileType.STATICUPIME.getValue()) {   //微课
            resource = WK
            if (subType == 2) {
                //微课书
                resource = WK_MINIBOOK
            }
        } else if (type == ConstDef.CommonFileType.Polyv.getValue() || type == ConstDef.CommonFileType.IFRAMVIDEO.getValue()) {
            resource = VIDEO
        } else if (type == ConstDef.CommonFileType.LIVECLASS.getValue()) {
            resource = LIVE
        } else if (type == ConstDef.CommonFileType.AUDIO.getValue()) {
            resource = AUDIO
        }
        return resource
    }

}
