/*
 * Renders paged LiveInfoEntity items as live-class rows. Each row shows the class time, the topic
 * with a type badge drawn in front of it, a countdown or elapsed-time text with an enlarged
 * coloured number, a slanted status label, a delete icon and a dimmed or full enter button.
 * onCreateViewHolder inflates the row, and VH sends clicks on three targets to the one listener
 * set through setOnItemClickListener. Every time-based state is computed from
 * System.currentTimeMillis only while a row is bound. DIFF_CALLBACK reports contents as always
 * changed, so each diff rebinds matching rows and refreshes those states.
 */
package com.briretix.student.lib.teacherliveclass.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.haozhang.lib.SlantedTextView
import com.briretix.plasoliveclassandroidsdk.util.Res
import com.briretix.student.lib.R
import com.briretix.student.lib.model.LiveInfoEntity
import com.briretix.student.lib.model.TLiveClassMediaType
import com.briretix.student.lib.util.CenterAlignImageSpan
import com.briretix.student.lib.util.DateUtils
import com.briretix.util.LanguageUtil

import org.apache.log4j.Logger

class PhoneLiveClassAdapter : PagedListAdapter<LiveInfoEntity, PhoneLiveClassAdapter.VH>(DIFF_CALLBACK) {
    val logger = Logger.getLogger(PhoneLiveClassAdapter::class.java)

    /**
     * One callback serves the row, the enter button and the delete icon, and it receives the
     * clicked view, so callers can tell the targets apart by view id. While this is null, clicks
     * do nothing.
     */
    private var onItemClickListener: ((View, LiveInfoEntity?) -> Unit)? = null

    fun setOnItemClickListener(onItemClickListener: ((View, LiveInfoEntity?) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val itemView = holder.itemView
        val context = itemView.context
        // With paging placeholders, an unloaded position yields null and the bind stops here. The
        // recycled view then keeps whatever it showed before.
        val data = getItem(position) ?: return
        // 上课时间
        itemView.findViewById<TextView>(R.id.tvClassTime).text = DateUtils.getFormatClassTime(context, data.startTime, data.endTime)
        // 班级名称
        itemView.findViewById<TextView>(R.id.tvClassName).text = data.topic
        itemView.findViewById<TextView>(R.id.tvTimeStarted).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        // The label is made visible again because the last branch below hides it; without this
        // reset, a reused row that was hidden before would stay hidden.
        itemView.findViewById<SlantedTextView>(R.id.stStatus).visibility = View.VISIBLE
        val timeStartedSpannable = getTimeStartedSpannable(context, data.startTime)
        itemView.findViewById<TextView>(R.id.tvTimeStarted).text = timeStartedSpannable
        // The status is chosen from the seconds until start. Between 1 and 299 gives the red "will
        // start" label, 0 or less gives the green in-progress label, and 300 or more hides the
        // label. For example, a start 180 s away shows "will start", while one exactly 300 s away
        // shows no label.
        if (isWillStart(data.startTime)) {
            itemView.findViewById<SlantedTextView>(R.id.stStatus).text = context.getString(R.string.tip_live_class_will_start)
            itemView.findViewById<SlantedTextView>(R.id.stStatus).setSlantedBackgroundColor(Color.parseColor("#FF7474"))
        } else if (isStarting(data.startTime)) {
            itemView.findViewById<SlantedTextView>(R.id.stStatus).text = context.getString(R.string.tips_live_class_ing)
            itemView.findViewById<SlantedTextView>(R.id.stStatus).setSlantedBackgroundColor(context.resources.getColor(R.color.text_green))
        } else {
            itemView.findViewById<SlantedTextView>(R.id.stStatus).visibility = View.INVISIBLE
        }

        Log.e("直播类型", data.topic + "   " + data.mediaType)
        // When a branch in dealTypeIcon matches, it replaces the plain topic set above with a
        // badge plus the topic; otherwise the plain topic stays.
        dealTypeIcon(context, itemView, data)


        if (data.isOwner) {
            itemView.findViewById<ImageView>(R.id.ivDelete).visibility = View.VISIBLE
        } else {
            itemView.findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
        }
        // The icon's selected state needs both entity checks to pass. It is set whether or not the
        // icon is visible.
        val canRemove = data.canRemoveByPeroty() && data.canRemoveByTime()
        itemView.findViewById<ImageView>(R.id.ivDelete).isSelected = canRemove
        //可进入直播
        val canEnter = canEnter(data)
        // Only the alpha changes. The enter button stays clickable, and its listener in VH does
        // not consult canEnter.
        itemView.findViewById<TextView>(R.id.tvEnterClass).alpha = if (canEnter) 1.0f else 0.4f
    }

    /**
     * Whole minutes until start, truncated toward zero by integer division. Speakers and
     * assistants may enter below 10, others at 5 or less. For example, 599 s away gives 9, which
     * allows a speaker but not others, while 359 s away gives 5, which allows others too. Any time
     * after start is negative, so everyone may enter.
     */
    private fun canEnter(data: LiveInfoEntity): Boolean {
        val minuCha = (data.startTime - System.currentTimeMillis()) / 1000 / 60
        return if (data.isSpeakerOrAssistant) {
            minuCha < 10
        } else {
            minuCha <= 5
        }
    }

    /**
     * Picks the badge from mediaType bit flags, and the order of tests matters. The case with all
     * three flags set comes first, then exact matches for AUDIO, VIDEO and DOUBLE, and last the
     * single-bit tests. Combinations that none of these match leave the topic without a badge. The
     * badge width depends on language and type, and its height is fixed in showDrawable.
     */
    private fun dealTypeIcon(context: Context, itemView: View, data: LiveInfoEntity) {
        var isEn = TextUtils.equals(LanguageUtil.getCurrentLanguage(context), "en")
        val allPerformanceTypes =
            TLiveClassMediaType.LIVE.value or TLiveClassMediaType.VIDEO.value or TLiveClassMediaType.PLATFORM.value
        Log.e("直播类型", "" + allPerformanceTypes + "   " + data.mediaType + "   " + (data.mediaType and allPerformanceTypes != 0))
        // This matches only when LIVE, VIDEO and PLATFORM are all set; other bits may be set as
        // well. Testing it first keeps such values from reaching the single-bit tests below.
        if ((data.mediaType and allPerformanceTypes) == allPerformanceTypes) {
            Log.e("直播类型", "平台直播")
            showDrawable(
                context,
                if (isEn) R.drawable.yxt_phone_class_zhibo_en else R.drawable.yxt_phone_class_pingtaizhibo,
                itemView.findViewById<TextView>(R.id.tvClassName),
                (if (isEn) Res.dp2px(context, 28f) else Res.dp2px(context, 49f)),
                data.topic
            )
        } else if (data.mediaType == TLiveClassMediaType.AUDIO.value) {
            Log.e("直播类型", "音频类型")
            showDrawable(
                context,
                if (isEn) R.drawable.yxt_phone_class_voice_en else R.drawable.yxt_phone_class_voice,
                itemView.findViewById<TextView>(R.id.tvClassName),
                Res.dp2px(context, 28f),
                data.topic
            )
        } else if (data.mediaType == TLiveClassMediaType.VIDEO.value) {
            Log.e("直播类型", "视频类型")
            showDrawable(
                context,
                if (isEn) R.drawable.yxt_phone_class_video_en else R.drawable.yxt_phone_class_video,
                itemView.findViewById<TextView>(R.id.tvClassName),
                Res.dp2px(context, 28f),
                data.topic
            )
        } else if (data.mediaType == TLiveClassMediaType.DOUBLE.value) {
            Log.e("直播类型", "智慧课堂")
            showDrawable(
                context,
                if (isEn) R.drawable.yxt_phone_class_zhihuijiaoshi_en else R.drawable.yxt_phone_class_zhihuijiaoshi,
                itemView.findViewById<TextView>(R.id.tvClassName),
                if (isEn) Res.dp2px(context, 100f) else Res.dp2px(context, 49f),
                data.topic
            )
        } else {
            // Reached only when mediaType matched none of the exact cases. VIDEO combined with
            // NOUPIME is decided by videoSource, VIDEO combined with LIVE gets the video-live
            // badge, and LIVE without VIDEO gets the audio-live badge.
            if ((data.mediaType and TLiveClassMediaType.VIDEO.value) != 0) {
                if ((data.mediaType and TLiveClassMediaType.NOUPIME.value) != 0) {
                    // 视频来源：1 实景直播，2 屏幕直播
                    when (data.videoSource) {
                        1 -> {
                            Log.e("直播类型", "实景直播")
                            showDrawable(
                                context,
                                if (isEn) R.drawable.yxt_phone_class_zhibo_en else R.drawable.yxt_phone_class_shijingzhibo,
                                itemView.findViewById<TextView>(R.id.tvClassName),
                                if (isEn) Res.dp2px(context, 28f) else Res.dp2px(context, 49f),
                                data.topic
                            )
                        }
                        2 -> {
                            Log.e("直播类型", "屏幕直播")
                            showDrawable(
                                context,
                                if (isEn) R.drawable.yxt_phone_class_zhibo_en else R.drawable.yxt_phone_class_pingmuzhibo,
                                itemView.findViewById<TextView>(R.id.tvClassName),
                                if (isEn) Res.dp2px(context, 28f) else Res.dp2px(context, 49f),
                                data.topic
                            )
                        }
                        else -> {
                        }
                    }
                } else if ((data.mediaType and TLiveClassMediaType.LIVE.value) != 0) {
                    Log.e("直播类型", "视频直播")
                    showDrawable(
                        context,
                        if (isEn) R.drawable.yxt_phone_class_zhibo_en else R.drawable.yxt_phone_class_shipinzhibo,
                        itemView.findViewById<TextView>(R.id.tvClassName),
                        if (isEn) Res.dp2px(context, 28f) else Res.dp2px(context, 49f),
                        data.topic
                    )
                }
            } else if ((data.mediaType and TLiveClassMediaType.LIVE.value) != 0) {
                Log.e("直播类型", "音频直播")
                showDrawable(
                    context,
                    if (isEn) R.drawable.yxt_phone_class_zhibo_en else R.drawable.yxt_phone_class_yinpinzhibo,
                    itemView.findViewById<TextView>(R.id.tvClassName),
                    if (isEn) Res.dp2px(context, 28f) else Res.dp2px(context, 49f),
                    data.topic
                )
            }
        }
    }


    /**
     * Chooses a unit from the seconds until start. Over 86400 shows days and over 3600 shows
     * hours, both truncated. Over 300 shows minutes plus one. Between 1 and 300 also shows minutes
     * plus one, but the number turns red. Otherwise it shows minutes since start. For example,
     * 90000 s gives 1 day, 86400 s gives 24 hours, 400 s gives 7 minutes, 120 s gives 3 minutes in
     * red, and -125 s gives 2 minutes started.
     */
    private fun getTimeStartedSpannable(context: Context, classStartTime: Long): Spannable {
        val diffSeconds = (classStartTime - System.currentTimeMillis()) / 1000
        var formatString: String
        var highlightNum: Long
        var highlightColor: Int = Color.parseColor("#006E5B")

        when {
            diffSeconds > 60 * 60 * 24 -> {
                highlightNum = diffSeconds / (60 * 60 * 24)
                formatString = context.getString(R.string.liveclass_will_start_in_day, highlightNum)
            }
            diffSeconds > 60 * 60 -> {
                highlightNum = diffSeconds / (60 * 60)
                formatString = context.getString(R.string.liveclass_will_start_in_hour, highlightNum)
            }
            diffSeconds > 5 * 60 -> {
                // Adding one even at exact minutes means 360 s displays as 7 minutes, not 6.
                highlightNum = (diffSeconds / (60)) + 1
                formatString = context.getString(R.string.liveclass_time_will_start_in_minute, highlightNum)
            }
            diffSeconds > 0 -> {
                //将于几分钟后开始
                highlightNum = (diffSeconds / (60)) + 1
                formatString = context.getString(R.string.liveclass_time_will_start_in_minute, highlightNum)
                highlightColor = Color.parseColor("#FF7474")
            }
            else -> {
                //已开始多久
                highlightNum = -diffSeconds / 60
                formatString = context.getString(R.string.liveclass_time_started_minute, highlightNum)
            }
        }

        val spannableStringBuilder = SpannableStringBuilder(formatString)
        val highlightNumString = highlightNum.toString()

        // Both spans cover the first place the number's digits appear in the formatted text. The
        // string resources must therefore render the number as plain digits, and any earlier
        // identical digits would take the highlight instead.
        val highlightPosition = formatString.indexOf(highlightNumString)

        // dp2px converts to pixels, and this AbsoluteSizeSpan constructor reads its size as
        // pixels.
        spannableStringBuilder.setSpan(
            AbsoluteSizeSpan(Res.dp2px(context, 22f)),
            highlightPosition,
            highlightPosition + highlightNumString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableStringBuilder.setSpan(
            ForegroundColorSpan(highlightColor),
            highlightPosition,
            highlightPosition + highlightNumString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannableStringBuilder

    }

    /**
     * Both bounds are strict, so a start exactly 0 s or 300 s away is not "will start".
     */
    fun isWillStart(classStartTime: Long): Boolean {
        val diffSeconds = (classStartTime - System.currentTimeMillis()) / 1000
        return diffSeconds < 5 * 60 && diffSeconds > 0
    }

    /**
     * There is no upper bound, so a class that started long ago still counts as in progress here.
     */
    fun isStarting(classStartTime: Long): Boolean {
        val diffSeconds = (classStartTime - System.currentTimeMillis()) / 1000
        logger.info("isStarting:$diffSeconds")
        return diffSeconds <= 0
    }

    /**
     * The listeners are attached once per holder. Each resolves its item from adapterPosition at
     * click time, so a recycled holder reports the item it currently shows.
     */
    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // This skips the click while the position is NO_POSITION during layout changes, or
                // when it lies past the current item count.
                if (checkSize()) {
                    return@setOnClickListener;
                }

                // A row click passes the whole itemView, while the enter and delete listeners pass
                // the child view that was clicked.
                onItemClickListener?.invoke(
                    itemView,
                    this@PhoneLiveClassAdapter.getItem(this@VH.adapterPosition)
                )
            }
            itemView.findViewById<TextView>(R.id.tvEnterClass).setOnClickListener {
                if (checkSize()) {
                    return@setOnClickListener;
                }

                onItemClickListener?.invoke(it, this@PhoneLiveClassAdapter.getItem(this@VH.adapterPosition))
            }
            itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
                if (checkSize()) {
                    return@setOnClickListener;
                }

                onItemClickListener?.invoke(it, this@PhoneLiveClassAdapter.getItem(this@VH.adapterPosition))
            }
        }

        /**
         * It returns true when the position is unusable, and callers then skip the click.
         */
        private fun checkSize() = this.adapterPosition < 0 || this.adapterPosition >= this@PhoneLiveClassAdapter.getItemCount();
    }

    companion object {
        /**
         * Rows count as the same item when their ids match. Because contents always compare
         * unequal, every matched row is rebound, which recomputes its countdown, status and enter
         * state.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LiveInfoEntity>() {
            override fun areItemsTheSame(oldItem: LiveInfoEntity, newItem: LiveInfoEntity): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: LiveInfoEntity, newItem: LiveInfoEntity): Boolean {
                return false
            }
        }
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // The parent is passed so the row gets its layout params. attachToRoot is false because
        // RecyclerView attaches the view itself.
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_teacher_phone_liveclass_list, parent, false)
        return VH(itemView)
    }


    /**
     * The image span replaces the leading "a", and the following space keeps the badge apart from
     * the topic. The badge is drawn at the given width and a fixed height of 18dp.
     */
    private fun showDrawable(context: Context, id: Int, tv: TextView, width: Int, content: String) {
        val s = "a $content"
        val ss = SpannableString(s)
        val drawable: Drawable = context.resources.getDrawable(id)
        drawable.setBounds(0, 0, width, Res.dp2px(context, 18f))
        ss.setSpan(CenterAlignImageSpan(drawable), 0, 1, ImageSpan.ALIGN_BASELINE)
        tv.text = ss
    }
}
