/*
 * Binds paged live-class entries into list rows, showing the class time, topic, a countdown, a
 * status badge, media-type icons and the delete and enter states. Each item comes from the paged
 * list through getItem into onBindViewHolder. The helper methods each compare the start time with
 * the current clock, so a row reflects the moment it was last bound. Clicks on the row and on
 * three of its child views all go to the one onItemClickListener, which receives the view and the
 * item. The diff callback matches items by id but always reports their contents as changed, so
 * every matched row is rebound when a new list is submitted.
 */
package cn.briretix.yxt.business.liveclass.live

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.haozhang.lib.SlantedTextView
import com.briretix.plasoliveclassandroidsdk.util.Res
import com.briretix.student.lib.R
import com.briretix.student.lib.model.LiveInfoEntity
import com.briretix.student.lib.model.TLiveClassMediaType
import com.briretix.student.lib.util.DateUtils

import org.apache.log4j.Logger

class LiveClassAdapter : PagedListAdapter<LiveInfoEntity, LiveClassAdapter.VH>(DIFF_CALLBACK)
{
    /**
     * Used only by isStarting, which logs the remaining seconds each time a row is bound.
     */
    val logger = Logger.getLogger(LiveClassAdapter::class.java)
    /**
     * Shared by all four clickable views; callers tell them apart by the view passed in. The item
     * is nullable because getItem may return null.
     */
    var onItemClickListener: ((View,LiveInfoEntity?) -> Unit)? = null


    override fun onBindViewHolder(holder: VH, position: Int) {
        val view = holder.itemView
        val context = view.context
        // A null item, such as a paged placeholder, leaves the recycled row showing its previous
        // content.
        val data = getItem(position) ?: return
        view.findViewById<TextView>(R.id.tvClassTime).text=DateUtils.getFormatClassTime(context,data.startTime,data.endTime)
        view.findViewById<TextView>(R.id.tvClassName).text=data.topic
        view.findViewById<TextView>(R.id.tvTimeStarted).setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,
            0,0)  // 清除复合图片占用的空间
        // Visibility is reset here because a recycled row may have been left INVISIBLE by the else
        // branch below.
        view.findViewById<SlantedTextView>(R.id.stStatus).visibility=View.VISIBLE
        view.findViewById<TextView>(R.id.tvTimeStarted).text=getTimeStartedSpannable(context,data.startTime)

        // 即将开始或进行中状态角标
        if (isWillStart(data.startTime)) {
            // The will-start check runs first, but the two ranges are disjoint: (0, 300) seconds
            // versus 300 seconds or less than that, down to zero and below.
            view.findViewById<SlantedTextView>(R.id.stStatus).setText(context.getString(R.string.tip_live_class_will_start))
            view.findViewById<SlantedTextView>(R.id.stStatus).setSlantedBackgroundColor(Color.parseColor("#FF7474"))
        } else if (isStarting(data.startTime)) {
            view.findViewById<SlantedTextView>(R.id.stStatus).setText(context.getString(R.string.tips_live_class_ing))
            view.findViewById<SlantedTextView>(R.id.stStatus).setSlantedBackgroundColor(context.resources.getColor(
                R.color.text_green))
        } else {
            // INVISIBLE keeps the badge's space in the layout, so rows stay aligned when the class
            // starts more than 5 minutes from now.
            view.findViewById<SlantedTextView>(R.id.stStatus).visibility=View.INVISIBLE
        }

        dealTypeIcon(view,data)

        view.findViewById<ImageView>(R.id.ivDelete).apply {
            if (data.isOwner) visibility = View.VISIBLE
            else visibility = View.GONE
        }

        // Selection drives the icon's enabled look; the icon itself is shown only for owners by
        // the block above.
        view.findViewById<ImageView>(R.id.ivDelete).isSelected = data.canRemoveByPeroty() && data.canRemoveByTime()

        view.findViewById<TextView>(R.id.tvEnterClass).isSelected = canEnter(data)

    }

    private fun LiveInfoEntity.canRemoveByPeroty(): Boolean {
        // Infix `and` binds tighter than `==`, and `&&` binds tighter than `||`. The result is
        // owner AND ((LIVE bits clear AND taskGen 4) OR taskGen is neither 2 nor 3). For example,
        // an owner with taskGen 5 gets true whatever the media type.
        return isOwner && (TLiveClassMediaType.LIVE.value and mediaType == 0
                && taskGen == 4 || taskGen != 2 && taskGen != 3)
    }
    /**
     * Truncated minutes plus one must exceed 10. With 9 min 30 s left, 9+1=10 gives false; with
     * exactly 10 min left, 10+1=11 gives true.
     */
    private fun LiveInfoEntity.canRemove() = ((startTime-System.currentTimeMillis())/1000/60 + 1) > 10

    private fun canEnter(data: LiveInfoEntity): Boolean {
        // Integer division truncates toward zero, so 9 min 59 s gives 9. After the start the value
        // is negative, and both checks below then allow entry.
        val startMinute = (data.startTime - System.currentTimeMillis()) / 1000 / 60

        if (data.isSpeakerOrAssistant){
            return startMinute < 10 // 主播/助教提前10分钟支持进入课堂
        }

        if (startMinute > 5){
            return false // 学生提前5分钟支持进入课堂
        }

        return true
    }

    private fun dealTypeIcon(view: View?, data: LiveInfoEntity) {

        view?.findViewById<TextView>(R.id.tvLive)?.visibility = View.GONE

        // The DOUBLE test needs all of its bits set, while the VIDEO test accepts any of its bits.
        if (data.mediaType and TLiveClassMediaType.DOUBLE.value == TLiveClassMediaType.DOUBLE.value || data.mediaType and TLiveClassMediaType.VIDEO.value != 0) {
            view?.findViewById<ImageView>(R.id.ivType)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<ImageView>(R.id.ivType)?.visibility = View.GONE
        }

        if (data.mediaType and TLiveClassMediaType.DOUBLE.value == TLiveClassMediaType.DOUBLE.value) { //双师
            view?.findViewById<ImageView>(R.id.ivType)?.setImageResource(R.drawable.ic_double_teacher)
        } else if (data.mediaType and TLiveClassMediaType.VIDEO.value != 0) { //视频
            view?.findViewById<ImageView>(R.id.ivType)?.setImageResource(R.drawable.ic_video)
        }

        // Runs after the icon is chosen, so this flag hides the icon even for double-teacher or
        // video classes.
        if (data.isLiveOrScreen){
            view?.findViewById<ImageView>(R.id.ivType)?.visibility = View.GONE
        }

        // tvLive was hidden at the top of this method, so it shows only when every LIVE bit is
        // set.
        if (data.mediaType and TLiveClassMediaType.LIVE.value == TLiveClassMediaType.LIVE.value) { //直播
            view?.findViewById<TextView>(R.id.tvLive)?.visibility = View.VISIBLE
        }
    }

    // 倒计时时间规则：一天以上显示天数, 一小时以上显示小时数, 否则显示分钟数
    private fun getTimeStartedSpannable(context : Context, time: Long): Spannable {
        val timestamp = (time - System.currentTimeMillis()) / 1000
        var timeString: String? = null
        var timeNumber: Long = 0
        // Green is the default; only the under-5-minute branch switches to red.
        var color = Color.parseColor("#006E5B")
        if (timestamp > 3600 * 24) {
            val days = timestamp / (3600 * 24)
            timeString = context.getString(R.string.liveclass_will_start_in_day, days)
            timeNumber = days
        } else if (timestamp > 3600) {
            val hour = timestamp / 3600
            timeString = context.getString(R.string.liveclass_will_start_in_hour, hour)
            timeNumber = hour
        } else if (timestamp > 60 * 5) { // 大于5分钟显示普通样式
            // Adding one rounds up, so 400 s gives 6 minutes. The branch above gives whole hours,
            // so 7300 s shows 2.
            val minute = timestamp / 60 + 1
            timeString = context.getString(R.string.liveclass_time_will_start_in_minute, minute)
            timeNumber = minute
        } else if (timestamp > 0) {
            val minute = timestamp / 60 + 1
            timeString = context.getString(R.string.liveclass_time_will_start_in_minute, minute)
            color = Color.parseColor("#FF7474")
            timeNumber = minute
        }else{
            // Unary minus applies before the division, so a start 150 s ago shows 2 minutes.
            val minute =  - timestamp / 60
            timeString = context.getString(R.string.liveclass_time_started_minute, minute)
            timeNumber = minute
        }

        val switchTextBuilder = SpannableStringBuilder(timeString)
        val numberString = timeNumber.toString()
        // The formatted string must contain the number as plain digits, because the spans cover
        // only its first match.
        val numberStart = timeString.indexOf(timeNumber.toString())

        // Only the number is enlarged to 22 dp and coloured; the rest of the text keeps the view's
        // own style.
        val sizeSpan = AbsoluteSizeSpan(Res.dp2px(context,22f))
        switchTextBuilder.setSpan(sizeSpan, numberStart, numberStart + numberString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val colorSpan = ForegroundColorSpan(color)
        switchTextBuilder.setSpan(colorSpan, numberStart, numberStart + numberString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return switchTextBuilder
    }

    fun isWillStart(time: Long): Boolean {
        val timestamp = (time - System.currentTimeMillis()) / 1000
        return timestamp < 5 * 60 && timestamp > 0
    }

    fun isStarting(time: Long): Boolean {
        val timestamp = (time - System.currentTimeMillis()) / 1000
        logger.info("isStarting:$timestamp")
        return timestamp <= 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return VH(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_liveclass, parent, false))
    }

    inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener {
                // adapterPosition is -1 for a row whose item was removed or is pending layout, and
                // getItem would reject it.
                if (checkSize()) return@setOnClickListener

                onItemClickListener?.invoke(itemView,getItem(adapterPosition))
            }

            itemView.findViewById<LinearLayout>(R.id.llDetail).setOnClickListener{

                if (checkSize()) return@setOnClickListener

                onItemClickListener?.invoke(it,getItem(adapterPosition))
            }

            itemView.findViewById<TextView>(R.id.tvEnterClass).setOnClickListener{

                if (checkSize()) return@setOnClickListener

                onItemClickListener?.invoke(it,getItem(adapterPosition))
            }

            itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener{

                if (checkSize()) return@setOnClickListener

                onItemClickListener?.invoke(it,getItem(adapterPosition))
            }
        }

        /**
         * True when the position is outside the list, which makes the click handlers return
         * without calling the listener.
         */
        fun checkSize() = adapterPosition < 0 || adapterPosition >= itemCount
    }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<LiveInfoEntity>() {
            override fun areItemsTheSame(oldItem: LiveInfoEntity, newItem: LiveInfoEntity): Boolean = oldItem.id == newItem.id
            // Always false, so each rebind refreshes the time-based text and badge even when the
            // data is the same.
            override fun areContentsTheSame(oldItem: LiveInfoEntity, newItem: LiveInfoEntity): Boolean = false
        }
    }
}
