/*
 * Shows a calendar date picker above a list of the live classes for the chosen day, and lets the
 * user delete a class through a confirmation popup. A date change in the picker, or the first load
 * for today, goes to loadData, which asks TimeTableViewModel for that day's timetable and records
 * the date in mCurTime. The view model's LiveData streams then fill the adapter and header, switch
 * between the empty-state layout and the list, and pass a date list to the calendar painter.
 * Confirming a delete reads mCurTime and the cached curTimetables, calls deleteLive, and on
 * success reloads the day and posts a refresh on MyLiveDataBus.
 */
package com.briretix.student.lib.liveclass.live

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.necer.calendar.BaseCalendar
import com.necer.listener.OnCalendarChangedListener
import com.briretix.student.lib.R
import com.briretix.student.lib.adapter.ScheduleAdapter
import com.briretix.student.lib.base.ContentHandle
import com.briretix.student.lib.base.EmptyHandle
import com.briretix.student.lib.fragment.BaseFragment
import com.briretix.student.lib.liveclass.MyLiveDataBus
import com.briretix.student.lib.model.ScheduleEntity
import com.briretix.student.lib.util.Res
import com.briretix.util.TimeUtil
import java.util.Calendar
import org.joda.time.LocalDate

class TimeTableFragement : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): TimeTableFragement {
            return TimeTableFragement()
        }
    }

    /**
     * Created on first access and scoped to this fragment through ViewModelProvider(this), so the
     * same instance survives configuration changes for as long as the fragment lives.
     */
    val timeTableViewModel: TimeTableViewModel by lazy {
        ViewModelProvider(this).get(TimeTableViewModel::class.java)
    }
    /**
     * Date string in TimeUtil.formatStringYMD form from the latest loadData call. showDate reads
     * it to label the header, and the delete confirmation parses it back into a year and month.
     */
    var mCurTime: String? = null
    /**
     * Latest list emitted by the view model, used to map a clicked adapter position back to its
     * item; it stays null until the first emission.
     */
    private var curTimetables: List<ScheduleEntity.ObjBean>? = null

    /**
     * Uses requireContext, so it must first be touched after the fragment is attached;
     * onViewCreated is where that first happens.
     */
    val scheduleAdapter: ScheduleAdapter by lazy {
        ScheduleAdapter(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val root = inflater.inflate(R.layout.fragment_time_table_fragement, container, false)


        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Finishes the host activity and swaps in the page-up exit animation; the transition call
        // comes after finish so it applies to this close.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            activity?.run {
                finish()
                activity?.overridePendingTransition(
                    R.anim.pageup_enter,
                    R.anim.pageup_exit
                )
            }
        }
        requireView().findViewById<TimeTableDatePicker>(R.id.tpSelector).setOnCalendarChangedListener(object :OnCalendarChangedListener{
            override fun onCalendarChange(
                baseCalendar: BaseCalendar?,
                year: Int,
                month: Int,
                localDate: LocalDate?
            ) {
                // Formats the picked day with the same YMD pattern used for today's date, so the
                // string comparison in showDate matches. Year and month are forwarded exactly as
                // the picker reports them.
                val time = localDate!!.toDate()
                val s = TimeUtil.format(time.time, TimeUtil.formatStringYMD)
                loadData(s,year,month)
            }

        })



        // Each emission replaces the cached list, refreshes the adapter and rewrites the header
        // with mCurTime. For example, three classes give the date label followed by the formatted
        // total.
        timeTableViewModel.listenerTableList().observe(viewLifecycleOwner, Observer {list->
            curTimetables = list

            scheduleAdapter.setData(list)
            showDate(mCurTime,list.size)

        })

        // EmptyHandle shows the state layout with its message and hides the list; ContentHandle
        // does the reverse. Any other handler type leaves both views as they are.
        timeTableViewModel.mErrorHandler.observe(viewLifecycleOwner, Observer { handler ->
            when (handler){
                is EmptyHandle ->{
                    requireView().findViewById<RelativeLayout>(R.id.rlState).visibility =View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvTable).visibility =View.GONE
                    requireView().findViewById<TextView>(R.id.no_data_tv).text =handler.msg
                }
                is ContentHandle ->{
                    requireView().findViewById<RelativeLayout>(R.id.rlState).visibility =View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rvTable).visibility =View.VISIBLE
                }
            }


        })

        timeTableViewModel.listenerDatelist().observe(viewLifecycleOwner, Observer {
            // Null or empty lists are skipped, so points already given to the painter stay. The
            // cast expects the picker's painter to be a TimeTablePainter.
            if(!it.isNullOrEmpty()){
                val calendarView = requireView().findViewById<TimeTableDatePicker>(R.id.tpSelector).calendarView
                val calendarPainter = calendarView.calendarPainter
                (calendarPainter as TimeTablePainter).setPointList(it)



            }
        })
        requireView().findViewById<RecyclerView>(R.id.rvTable)?.run {

             layoutManager =LinearLayoutManager(requireContext())
             adapter = scheduleAdapter

        }
        // Initial load for today. Calendar.MONTH is zero-based, so one is added: March reads as 2
        // and is sent as 3.
        loadData(TimeUtil.format(System.currentTimeMillis(), TimeUtil.formatStringYMD),
            Calendar.getInstance().get(Calendar.YEAR),
            Calendar.getInstance().get(Calendar.MONTH) + 1)
        scheduleAdapter.setListener(object :ScheduleAdapter.OnClickListener{
            override fun onClick(position: Int, subPosition: Int, view: View) {
                curTimetables?.run {
                    // Bounds check against the cached list, so a position that no longer exists in
                    // the data does nothing; subPosition is not used.
                    if(size>position){
                        val itemData =  get(position)
                        itemData?.run {
                            when(view.id){
                                R.id.tv_delete -> {
                                    val popView: View =
                                        LayoutInflater.from(mContext).inflate(R.layout.item_delete_live, null, false)
                                    // Window coordinates of the delete button, used below to place
                                    // the popup relative to it.
                                    val location = IntArray(2)
                                    view.getLocationInWindow(location)



                                    val title = getString(R.string.live_delete_format,itemData?.topic)

                                    popView.findViewById<TextView>(R.id.tvContent).setText(title)
                                    val paint = android.graphics.Paint()
                                    paint.textSize = Res.dp2px(context,14f).toFloat()
                                    val measureText = paint.measureText(title)
                                    // Popup width is the title's width at 14dp text size plus
                                    // 80dp, with a floor of 160dp. At density 2, a 200px title
                                    // gives 360px, which beats 320px and is kept; a 100px title
                                    // gives 260px, so 320px is used.
                                    var w =(measureText +Res.dp2px(mContext,80f)).toInt()
                                   if(w>Res.dp2px(activity,160f)) {
                                       w =(measureText +Res.dp2px(mContext,80f)).toInt()
                                   }else{
                                       w =Res.dp2px(activity,160f)
                                   }
                                    // Fixed 95dp height used only to centre the popup vertically
                                    // on the button; the window itself is sized WRAP_CONTENT.
                                    val h = Res.dp2px(activity,95f)

                                    val viewHeight = view.getHeight()


                                    val window = PopupWindow()

                                    window.contentView = popView
                                    window.width =  w
                                    window.height = ViewGroup.LayoutParams.WRAP_CONTENT
                                    // Not focusable but touchable outside, so a tap elsewhere
                                    // dismisses the popup without it taking input focus.
                                    window.isFocusable = false
                                    window.isOutsideTouchable = true
                                    window.setOnDismissListener {

                                    }
                                    popView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
                                        if (window.isShowing) {
                                            window.dismiss()
                                        }
                                    }
                                    popView.findViewById<View>(R.id.tv_ok).setOnClickListener {
                                        if (window.isShowing) {
                                            window.dismiss()
                                        }
                                        // The view model stores data by year and month, so the
                                        // selected date string is parsed back into a 1-based year
                                        // and month for the lookups.
                                        val date = TimeUtil.String2DateByFormat(mCurTime, TimeUtil.formatStringYMD)
                                        val calendar = Calendar.getInstance()

                                        calendar.time = date
                                        val year = calendar.get(Calendar.YEAR)
                                        val month =calendar.get(Calendar.MONTH) + 1
                                        val liveInfo = timeTableViewModel.queryLiveInfo(year, month, meetingId)
                                        // With no info for this meeting, the confirm does nothing
                                        // further.
                                        if(liveInfo==null){
                                            return@setOnClickListener
                                        }
                                        // A class that can no longer be removed is flagged and
                                        // only its row is redrawn; no delete request is sent.
                                        if(!liveInfo.canRemove()){
                                            itemData.isCanRemove= false
                                            scheduleAdapter.notifyItemChanged(position)
                                            return@setOnClickListener
                                        }
                                        // Key is taken before the asynchronous delete, so the
                                        // callback removes the item under the same year and month.
                                        val key =timeTableViewModel.getKey(year, month)


                                       // Each confirm observes a new LiveData from deleteLive. On
                                       // true, the item is dropped from the view model's table,
                                       // the current day is reloaded when both cached values are
                                       // set, and a fixed string is posted on the "refreshList"
                                       // channel.
                                       timeTableViewModel.deleteLive(year, month, meetingId).observe(
                                            viewLifecycleOwner, Observer {

                                                if(it){
                                                    timeTableViewModel.removeTable(key,itemData)
                                                    curTimetables?.run {
                                                        mCurTime?.run {
                                                            loadData(this, year, month)
                                                        }

                                                        MyLiveDataBus.get().with("refreshList").value = "xxx"
                                                    }

                                                }
                                            }
                                        )

                                    }

                                    val contentView: View = window.contentView
                                    // Requests a stable, fullscreen, immersive-sticky layout on
                                    // the popup content, with the navigation bar hidden while it
                                    // shows.
                                    contentView.systemUiVisibility =
                                        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION        // hide navigation bar
                                                or View.SYSTEM_UI_FLAG_FULLSCREEN
                                                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

                                    // Show the popup to the left of the delete button, vertically centred on it
                                    window.showAtLocation(
                                        view,
                                        Gravity.TOP or Gravity.LEFT,
                                        location[0] - w,
                                        location[1] - h/2+viewHeight/2
                                    )
                                }
                            }

                        }
                    }

                }
            }
        })
    }



    /**
     * Builds the header text. The header reads the today string when curTime equals today's
     * formatted date; otherwise it shows month and day in the Chinese or non-Chinese pattern
     * chosen by Res.isZh. The class count is appended only when size is above zero. Returns early
     * once the fragment is detached.
     */
    private fun showDate(curTime: String?,size:Int) {
        if(context==null){
            return
        }

        var current = ""
        val currentTime = System.currentTimeMillis()
        val todayDate = TimeUtil.format(currentTime, TimeUtil.formatStringYMD);


        if (todayDate == curTime) {
            current  = getString(R.string.today)
        } else {
            val date = TimeUtil.string2LongFormat(curTime, TimeUtil.formatStringYMD);
            current = if (!Res.isZh(requireContext())) TimeUtil.format(
                date,
                TimeUtil.formatStringMD
            ) else TimeUtil.format(
                date,
                TimeUtil.formatStringMD_ZH
            );
        }

        if (size > 0) {
            val totalNum = String.format( getString(R.string.total_num_lives),size)
            current += " $totalNum";
        }

        requireView().findViewById<TextView>(R.id.tvTimeTable).setText(current)
    }
   /**
    * Starts the view model load for the day and remembers the date, then blanks the header until
    * the list observer fills it in again. Uses requireView, so it must only run while the view
    * exists.
    */
   fun loadData(curTime:String,year: Int,month:Int){
        timeTableViewModel.loadTimeTable(curTime,year,month)
       mCurTime = curTime

        requireView().findViewById<TextView>(R.id.tvTimeTable).setText("")

    }
}
