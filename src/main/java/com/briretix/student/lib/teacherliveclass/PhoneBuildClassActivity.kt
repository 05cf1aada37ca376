/*
 * Drives the phone screen for creating a live class. initView binds widgets and listeners,
 * initClassType picks the first permitted class type from a permission bitmask, showView and
 * initOnlineCount fill defaults from AppLike, and getClassMessage loads the teacher's groups.
 * Class type, start time, duration, listener choice and selected groups live in mutable fields
 * that the click handlers, dialog callbacks and onActivityResult update in place. processMyClass
 * recomputes the groups that have not ended for the chosen start time whenever groups load, the
 * time changes or the type switches. Creating runs buildClass validation, then isDateValid, then
 * conflictClass, and buildClassReq turns the fields into the BuildNewClassReq that buildNewClass
 * submits.
 */
package com.briretix.student.lib.teacherliveclass

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.activity.BaseActivity
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.request.BuildNewClassReq
import com.briretix.student.lib.api.request.ConflictLiveReq
import com.briretix.student.lib.api.request.TeacherGroupReq
import com.briretix.student.lib.api.response.GetLimitTimeResp
import com.briretix.student.lib.api.response.GetTeacherResp
import com.briretix.student.lib.liveclass.BuildClassOperation
import com.briretix.student.lib.liveclass.GenerateList
import com.briretix.student.lib.liveclass.teacherpick.phone.TeacherPickActivity
import com.briretix.student.lib.liveclass.view.SelectDurationorClassDialog
import com.briretix.student.lib.model.TeacherGroupEntity
import com.briretix.student.lib.teacherliveclass.view.SelectCountOrResolvingPower
import com.briretix.student.lib.teacherliveclass.view.TeacherTipsDialog
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.util.TimeUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Calendar
import java.util.Date

/**
 * 手机端新建课堂
 */
class PhoneBuildClassActivity : BaseActivity(), View.OnClickListener,
    SelectDurationorClassDialog.SelectedDurationorClassResult {

    /**
     * Time in milliseconds of the last accepted tap on the create button; onClick ignores a
     * further tap that comes less than 1500 ms after it.
     */
    var clickTime = 0L

    lateinit var tvBuild: TextView
    lateinit var rlRecordSet: RelativeLayout
    lateinit var tvRecordSet: TextView
    lateinit var tvInteractionSet: TextView
    lateinit var rlInteractionSet: RelativeLayout
    lateinit var tvInteractionTip: TextView
    lateinit var llGone: LinearLayout
    lateinit var rlAudio: RelativeLayout
    lateinit var viewAudio: View
    lateinit var tvObject: TextView
    lateinit var ivObject: ImageView
    lateinit var llSelectObject: RelativeLayout

    /**
     * Starts at 0 and is set by initClassType; it stays 0 if the permission bitmask has none of
     * bits 1, 2 or 4, and then no branch of showView, initOnlineCount or the type-specific parts
     * of buildClassReq runs.
     */
    var classType = 0 //1 音频 2 视频 4 专属

    /**
     * Minutes. buildClass, conflictClass and buildClassReq multiply it by 60 * 1000 to get the end
     * time.
     */
    var classDuration = 15//时长
    /**
     * Epoch milliseconds. It starts at the moment the screen opens and is replaced by the picker's
     * choice in setTime.
     */
    var classStartTime: Long = 0L//上课开始时间
    /**
     * Sent as priceUserNum for audio and video classes. The 1v1 high and super options (counts 13
     * and 14) map to 1, so it can differ from the count the dialog reports.
     */
    var priceUserNum = 1 //人数 课堂容量
    /**
     * Raw count from the video dialog, including 13 and 14. It is kept separately from
     * priceUserNum.
     */
    var selectedOnLineNum = 0 //所选的
    /**
     * Sent only for video classes. initOnlineCount sets it to 10, 20 or 30 from the stored video
     * option, and the video dialog can overwrite it.
     */
    var sharpness = 0 //分辨率
    /**
     * When true, the class targets the groups in listClass. When false, it targets the teachers in
     * teachers.
     */
    var listenerIsStudent = true//专属听课对象，学生  专属听课对象是否是全体学生 默认是
    /**
     * Groups chosen as the audience; buildClassReq reads their ids and assistant ids.
     */
    var listClass = ArrayList<TeacherGroupEntity>()
    /**
     * Every group returned by the server. It is only appended to, once per getClassMessage call.
     */
    var listAllClass = ArrayList<TeacherGroupEntity>()
    /**
     * Subset of listAllClass whose isEnd is false after processMyClass stamps each group with
     * classStartTime.
     */
    var listAllClassFilter = ArrayList<TeacherGroupEntity>()

    lateinit var etClassName: EditText
    lateinit var etClassDes: EditText
    lateinit var tvClassDes: TextView
    lateinit var tvClassNameCount: TextView
    lateinit var ivClearName: ImageView
    lateinit var ivClearDesc: ImageView
    lateinit var rlVideo: RelativeLayout
    lateinit var viewVideo: View
    lateinit var rlWisdom: RelativeLayout
    lateinit var viewRecordSet: View
    lateinit var rlBack: RelativeLayout
    lateinit var rlStartTime: RelativeLayout
    lateinit var tvStartTime: TextView
    lateinit var rlClassDuration: RelativeLayout
    lateinit var tvClassDruation: TextView
    lateinit var llStudent: LinearLayout
    lateinit var llTeacher: LinearLayout
    lateinit var ivAudio: ImageView
    lateinit var ivVideo: ImageView
    lateinit var ivWisdom: ImageView
    /**
     * Read by buildClassReq only for video classes, and only when
     * BuildClassOperation.supportRecordHead() is true.
     */
    var recordValue = 0 //0 不需要 1老师 2专属助教
    lateinit var ivStudent: ImageView
    lateinit var ivTeacher: ImageView
    /**
     * Null until the teacher picker is first opened or returns a result; when set, it is cleared
     * rather than replaced on switches.
     */
    private var teachers: ArrayList<GetTeacherResp.TeacherInfo>? = null

    companion object {
        /**
         * Request codes that onActivityResult uses to tell the group picker result from the
         * teacher picker result.
         */
        val SELECT_CLASS = 101
        val SELECT_TEACHER = 102
        /**
         * Grey for the placeholder prompt and dark for real selections in tvObject, both passed to
         * showSelectContent.
         */
        val NORMAL_COLOR = Color.parseColor("#cccccc")
        val SELECT_COLOR = Color.parseColor("#303133")

    }

    /**
     * The call order matters. initView must run first because every lateinit view is assigned
     * there. initClassType sets classType, which showView and initOnlineCount branch on.
     * getClassMessage only starts an asynchronous load, so the group list is still empty when
     * initOnlineCount runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_teacher_phone_buildclass)
        initView()
        initClassType()
        showView()
        getClassMessage()
        initOnlineCount()
    }

    /**
     * Binds every view, wires clicks to this activity's onClick, sets the initial start time and
     * duration labels, and attaches the character counters. It must finish before anything else
     * touches a lateinit field.
     */
    private fun initView() {
        viewRecordSet = findViewById(R.id.viewRecordSet)
        viewAudio = findViewById(R.id.viewAudio)
        viewVideo = findViewById(R.id.viewVideo)
        tvBuild = findViewById(R.id.tvBuild)
        tvBuild.setOnClickListener(this)
        rlBack = findViewById(R.id.rlBack)
        rlBack.setOnClickListener(this)
        etClassName = findViewById(R.id.etClassName)
        etClassDes = findViewById(R.id.etClassDes)
        ivClearName = findViewById(R.id.ivClearName)
        ivClearDesc = findViewById(R.id.ivClearDesc)
        ivClearName.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    etClassName.setText("")
                    ivClearName.visibility = View.GONE
                }
            }
        )
        ivClearDesc.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    etClassDes.setText("")
                    ivClearDesc.visibility = View.GONE
                }
            }
        )
        tvClassDes = findViewById(R.id.tvClassDes)
        tvClassNameCount = findViewById(R.id.tvClassNameCount)
        rlAudio = findViewById(R.id.rlAudio)
        rlAudio.setOnClickListener(this)
        ivAudio = findViewById(R.id.ivAudio)
        rlVideo = findViewById(R.id.rlVideo)
        rlVideo.setOnClickListener(this)
        ivVideo = findViewById(R.id.ivVideo)
        rlWisdom = findViewById(R.id.rlWisdom)
        rlWisdom.setOnClickListener(this)
        ivWisdom = findViewById(R.id.ivWisdom)

        rlStartTime = findViewById(R.id.rlStartTime)
        rlStartTime.setOnClickListener(this)
        tvStartTime = findViewById(R.id.tvStartTime)
        // The default start is now. buildClass allows a start up to five minutes in the past, so
        // creating without touching the picker still passes that check.
        classStartTime = System.currentTimeMillis()
        tvStartTime.text = TimeUtil.dateToStrLong(classStartTime, "yyyy-MM-dd HH:mm")

        rlClassDuration = findViewById(R.id.rlClassDuration)
        rlClassDuration.setOnClickListener(this)
        tvClassDruation = findViewById(R.id.tvClassDruation)

        // A stored duration of 0 means no previous choice, so it falls back to 15 minutes.
        classDuration = AppLike.getAppLike().classDuration
        if (classDuration == 0) {
            classDuration = 15 //默认课程时长15
        }
        tvClassDruation.text = String.format(
            getString(R.string.phone_buildclass_minute),
            classDuration
        )

        rlRecordSet = findViewById(R.id.rlRecordSet)
        rlRecordSet.setOnClickListener(this)
        tvRecordSet = findViewById(R.id.tvRecordSet)
        tvInteractionSet = findViewById(R.id.tvInteractionSet)
        rlInteractionSet = findViewById(R.id.rlInteractionSet)
        rlInteractionSet.setOnClickListener(this)
        tvInteractionTip = findViewById(R.id.tvInteractionTip)
        llGone = findViewById(R.id.llGone)
        llStudent = findViewById(R.id.llStudent)
        llStudent.setOnClickListener(this)
        ivStudent = findViewById(R.id.ivStudent)
        // The student audience is selected by default, matching listenerIsStudent = true.
        ivStudent.isSelected = true
        llTeacher = findViewById(R.id.llTeacher)
        llTeacher.setOnClickListener(this)
        ivTeacher = findViewById(R.id.ivTeacher)
        tvObject = findViewById(R.id.tvObject)
        ivObject = findViewById(R.id.ivObject)
        llSelectObject = findViewById(R.id.llSelectObject)
        llSelectObject.setOnClickListener(this)

        etClassName.clearFocus()
        etClassDes.clearFocus()
        etClassName.setOnClickListener(this)
        etClassDes.setOnClickListener(this)

        // Each watcher updates its own character counter. It shows its own clear icon only while
        // the field is focused and non-empty, and it always hides the other field's icon, so at
        // most one clear icon is visible.
        etClassName.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // s is asserted non-null here, as it is in the description watcher.
                    tvClassNameCount.text = String.format(
                        getString(R.string.build_class_count),
                        s!!.length
                    )
                    ivClearName.visibility = if (s.isEmpty() || !etClassName.hasFocus()) View.GONE else View.VISIBLE
                    ivClearDesc.visibility = View.GONE
                }
            }
        )

        etClassDes.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    tvClassDes.text = String.format(
                        getString(R.string.build_class_count),
                        s!!.length
                    )
                    ivClearDesc.visibility = if (s.isEmpty() || !etClassDes.hasFocus()) View.GONE else View.VISIBLE
                    ivClearName.visibility = View.GONE
                }
            }
        )
    }

    /**
     *  根据课堂类型显示
     */
    private fun initClassType() {
        // Bit 1 allows audio, bit 2 video and bit 4 the exclusive type. Each missing bit hides its
        // option. The first set bit, in the order 1, 2, 4, becomes the initial classType. Example:
        // type = 6 hides audio, keeps video and exclusive, and starts with classType = 2.
        val type = BuildClassOperation().classPermissions()
        if (type and 1 == 0) {
            rlAudio.visibility = View.GONE
            viewAudio.visibility = View.GONE
        }
        if (type and 2 == 0) {
            rlVideo.visibility = View.GONE
            viewVideo.visibility = View.GONE
        }
        if (type and 4 == 0) {
            rlWisdom.visibility = View.GONE
        }
        if (type and 1 != 0) {
            classType = 1
        } else if (type and 2 != 0) {
            classType = 2
        } else if (type and 4 != 0) {
            classType = 4
        }
    }

    /**
     * Redraws the type selection and pre-fills the class name with the user's name and the current
     * date for the current classType. It is called on open and on every type switch, so it
     * overwrites any name the user typed before switching.
     */
    private fun showView() {
        when (classType) {
            1 -> { //音频
                unSelectedAll()
                ivAudio.isSelected = true
                rlRecordSet.visibility = View.GONE
                viewRecordSet.visibility = View.GONE
                llGone.visibility = View.VISIBLE
                val appLike = AppLike.getAppLike()
                // Only stored audio counts 1 and 6 have labels. Any other value leaves the
                // interaction text as it was.
                when (appLike.audioOnlineCount) {
                    1 -> {
                        tvInteractionTip.text = getString(R.string.online_count_audio_one)
                        tvInteractionSet.text = getString(R.string.audio_online_one)
                    }
                    6 -> {
                        tvInteractionTip.text = getString(R.string.online_count_audio_multi)
                        tvInteractionSet.text = getString(R.string.audio_online_multi)
                    }
                }
                // Audio classes have no avatar recording, so the recording choice is reset to
                // none.
                recordValue = 0
                tvRecordSet.setText(R.string.record_head_no)

                if (AppLike.getAppLike().user != null) {
                    val user = AppLike.getAppLike().user
                    val time = TimeUtil.formatTime(
                        Date(),
                        getString(R.string.build_class_date_format)
                    )
                    etClassName.setText(
                        String.format(
                            getString(R.string.build_class_audio_name),
                            user.name,
                            time
                        )
                    )
                }
            }
            2 -> { //视频
                llGone.visibility = View.VISIBLE
                rlRecordSet.visibility = View.VISIBLE
                viewRecordSet.visibility = View.VISIBLE
                unSelectedAll()
                ivVideo.isSelected = true
                // Maps the stored video option to its label: 1, 6 and 12 show plain counts, while
                // 13 and 14 show the high and super 1v1 labels. Other values leave the text
                // unchanged.
                when (AppLike.getAppLike().videoMessage) {
                    1 -> {
                        tvInteractionTip.text = getString(R.string.online_count_video_11)
                        tvInteractionSet.text = "1v1"
                    }
                    6 -> {
                        tvInteractionTip.text = getString(R.string.online_count_video_16)
                        tvInteractionSet.text = "1v6"
                    }
                    12 -> {
                        tvInteractionTip.text = getString(R.string.online_count_video_112)
                        tvInteractionSet.text = "1v12"
                    }
                    13 -> {
                        tvInteractionTip.text = getString(R.string.online_count_video_11high)
                        tvInteractionSet.text = getString(R.string.video_online_high)
                    }
                    14 -> {
                        tvInteractionTip.text = getString(R.string.online_count_video_11super)
                        tvInteractionSet.text = getString(R.string.video_online_super)
                    }
                }
                val appLike = AppLike.getAppLike()
                // Only a stored value of 1 sets recordValue here. For 2, the assistant label
                // appears only when exactly one selected group has an assistant, and recordValue
                // keeps its earlier value.
                when (appLike.recordHead) {
                    0 -> {
                        tvRecordSet.text = getString(R.string.record_head_no)
                    }
                    1 -> {
                        recordValue = 1
                        tvRecordSet.text = getString(R.string.record_head_teacher)
                    }
                    2 -> {
                        if (assistantCountIsOne())
                            tvRecordSet.text = getString(R.string.record_head_assistant)
                    }
                }
                if (AppLike.getAppLike().user != null) {
                    val user = AppLike.getAppLike().user
                    val time = TimeUtil.formatTime(
                        Date(),
                        getString(R.string.build_class_date_format)
                    )
                    etClassName.setText(
                        String.format(
                            getString(R.string.build_class_video_name),
                            user.name,
                            time
                        )
                    )
                }
            }
            // The exclusive type hides the interaction and recording settings held in llGone.
            4 -> { //专属
                unSelectedAll()
                ivWisdom.isSelected = true
                llGone.visibility = View.GONE
                if (AppLike.getAppLike().user != null) {
                    val user = AppLike.getAppLike().user
                    val time = TimeUtil.formatTime(
                        Date(),
                        getString(R.string.build_class_date_format)
                    )
                    etClassName.setText(
                        String.format(
                            getString(R.string.build_class_wisdom_name),
                            user.name,
                            time
                        )
                    )
                }
            }
        }
    }

    fun unSelectedAll() {
        ivAudio.isSelected = false
        ivVideo.isSelected = false
        ivWisdom.isSelected = false
    }

    var pvTime: TimePickerBuilder? = null
    var timePickerView: TimePickerView? = null
    /**
     * Opens a date-time picker starting at the current classStartTime. Its range runs from today
     * to December 31 five years ahead. A confirmed choice updates the label and the field, then
     * re-filters groups, because which groups have ended depends on the start time.
     */
    private fun setTime() {
        val date = Date(classStartTime)
        val selectedDate = Calendar.getInstance()
        selectedDate.time = date

        val startDate = Calendar.getInstance()
        val year = startDate[Calendar.YEAR]
        val month = startDate[Calendar.MONTH]
        val day = startDate[Calendar.DAY_OF_MONTH]
        val calendar = Calendar.getInstance()
        val maxDate = Calendar.getInstance()
        // calendar keeps the current time of day and only has its date set to today. maxDate uses
        // month index 11 (December, zero-based) and day 31 of year + 5.
        calendar[year, month] = day
        maxDate[year + 5, 11] = 31

        pvTime = TimePickerBuilder(this@PhoneBuildClassActivity,
            object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date, v: View?) {
                    Log.e("时间", date.toString())
                    val time = TimeUtil.formatTime(date, "yyyy-MM-dd HH:mm")
                    tvStartTime.text = time
                    classStartTime = date.time
                    // Re-runs the filter so groups that have ended by the new start time drop out
                    // of the available and selected lists.
                    processMyClass()
                }
            })
            .setType(booleanArrayOf(true, true, true, true, true, false)) //显示的时间
            .setCancelText(getString(R.string.cancel))
            .setSubmitText(getString(R.string.sure))
            .setTitleText(getString(R.string.build_class_select_start_time))
            .setTitleSize(18)
            .setTitleColor(Color.parseColor("#333333"))
            .setOutSideCancelable(false)
            .isCyclic(true)
            .setSubmitColor(Color.parseColor("#13BD93"))
            .setCancelColor(Color.parseColor("#13BD93"))
            .setTitleBgColor(Color.WHITE)
            .setBgColor(Color.WHITE)
            .setDate(selectedDate)
            .setRangDate(calendar, maxDate)
            .setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day), getString(R.string.hour_unit), getString(R.string.minute_unit), getString(R.string.second_unit))
            .isCenterLabel(false)
            .isDialog(true)
        timePickerView = pvTime!!.build()

        // The picker runs in dialog mode. Its container is stretched to full width and anchored to
        // the bottom of the window, with a slide animation and light dimming.
        timePickerView!!.let {
            val mDialog: Dialog? = it.dialog
            if (mDialog != null) {
                val params: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM
                )
                params.leftMargin = 0
                params.rightMargin = 0
                it.dialogContainerLayout.layoutParams = params
                mDialog.window?.let { window ->
                    window.setWindowAnimations(R.style.picker_view_slide_anim)
                    window.setGravity(Gravity.BOTTOM) //可以自己改变显示的位置
                    window.setDimAmount(0.1f) //此属性决定所在界面的透明度
                }
            }
        }
        timePickerView!!.show() //弹出时间选择器
    }

    /**
     * Single click dispatcher for every view wired in initView. The focus handling first clears
     * both text fields and hides their clear icons. The field-specific branches then re-focus the
     * tapped field and show its clear icon only if it has text.
     */
    override fun onClick(v: View?) {
        if (v?.id != R.id.etClassName || v?.id != R.id.etClassDes) {
            etClassName.clearFocus()
            ivClearName.visibility = View.GONE
            etClassDes.clearFocus()
            ivClearDesc.visibility = View.GONE
        }
        when (v?.id) {
            R.id.etClassName -> {
                etClassDes.clearFocus()
                ivClearDesc.visibility = View.GONE
                etClassName.requestFocus()
                ivClearName.visibility =
                    if (TextUtils.isEmpty(etClassName.text.toString())) View.GONE else View.VISIBLE
            }
            R.id.etClassDes -> {
                etClassName.clearFocus()
                ivClearName.visibility = View.GONE
                etClassDes.requestFocus()
                ivClearDesc.visibility =
                    if (TextUtils.isEmpty(etClassDes.text.toString())) View.GONE else View.VISIBLE
            }
            R.id.rlBack -> {
                finish()
            }
            R.id.rlStartTime -> { //上课时间
                setTime()
            }
            R.id.rlClassDuration -> { //课程时长
                val sDialog =
                    SelectDurationorClassDialog(this@PhoneBuildClassActivity, true, classDuration)
                sDialog.setInter(this@PhoneBuildClassActivity)
                sDialog.show()
            }
            R.id.rlAudio -> {
                // Tapping the already active type returns early, so showView and switchClassType
                // do not wipe the current selection.
                if (classType == 1) return
                classType = 1
                showView()
                switchClassType(false)
            }
            R.id.rlVideo -> {
                if (classType == 2) return
                classType = 2
                showView()
                switchClassType(false)
            }
            R.id.rlWisdom -> {
                if (classType == 4) return
                classType = 4
                showView()
                // Only the exclusive type passes true, which hides the student and teacher
                // audience toggles.
                switchClassType(true)
            }
            R.id.llTeacher -> { //选择用户
                // Switching to teachers drops the selected groups and forces recording back to
                // none. Tapping the already active option changes nothing.
                if (listenerIsStudent) {
                    listenerIsStudent = false
                    ivStudent.isSelected = false
                    ivTeacher.isSelected = true
                    listClass.clear()
                    showSelectContent(getString(R.string.select_teacher), NORMAL_COLOR)
                    recordValue = 0
                    tvRecordSet.setText(R.string.record_head_no)
                }
            }
            R.id.llStudent -> {
                // Switching back to students clears any chosen teachers. If exactly one group is
                // still available, it is selected automatically, and for video the recording
                // setting is re-derived from it.
                if (!listenerIsStudent) {
                    listenerIsStudent = true
                    ivStudent.isSelected = true
                    ivTeacher.isSelected = false
                    if (teachers != null) {
                        teachers!!.clear()
                    }
                    showSelectContent(getString(R.string.build_class_select_class), NORMAL_COLOR)
                    if (listAllClassFilter.size == 1) {
                        listClass.clear()
                        listClass.addAll(listAllClassFilter)
                        showSelectContent(listClass[0].groupName, SELECT_COLOR)
                        if (classType == 2)
                            initRecordHead()
                    }
                }
            }
            R.id.tvBuild -> {
                val c = System.currentTimeMillis()
                // Debounce example: a tap at t = 10,000 ms is accepted, another at 11,200 ms is
                // ignored, and one at 11,600 ms is accepted because 1,600 is at least 1500.
                if (c - clickTime < 1500) {
                    return
                }
                clickTime = c
                buildClass()
            }
            R.id.llSelectObject -> {
                // With a single available group it is preselected before the picker opens. The
                // picker receives both the full available list and the current selection, and its
                // result returns under SELECT_CLASS.
                if (listenerIsStudent) {
                    if (listAllClassFilter.size == 1) {
                        listClass.clear()
                        listClass.addAll(listAllClassFilter)
                        showSelectContent(listClass[0].groupName, SELECT_COLOR)
                        if (classType == 2)
                            initRecordHead()
                    }
                    val intent = Intent(this, PhoneSelectClassActivity::class.java)
                    intent.putExtra(PhoneSelectClassActivity.LIST_ALL_CLASS, listAllClassFilter)
                    intent.putExtra(PhoneSelectClassActivity.LIST_SELECTED_CLASS, listClass)
                    startActivityForResult(intent, SELECT_CLASS)
                } else {
                    val intent = Intent(this, TeacherPickActivity::class.java)
                    // An empty list is created on first use so the teacher picker always gets a
                    // non-null "teachers" extra.
                    if (teachers == null) {
                        teachers = ArrayList()
                    }
                    intent.putParcelableArrayListExtra("teachers", teachers)
                    startActivityForResult(intent, SELECT_TEACHER)
                }
            }
            R.id.rlRecordSet, R.id.rlInteractionSet -> { //互动或者人数设置
                // One dialog serves both rows. isOnlineSet is true for the recording row. The
                // current label is passed as the preselected value, and needGroud is false only
                // for the recording row when exactly one selected group has an assistant.
                val isAudio = classType == 1
                val isOnlineSet = v?.id == R.id.rlRecordSet
                val selected = if (isOnlineSet) tvRecordSet.text.toString() else tvInteractionSet.text.toString()
                val needGroud = if (isOnlineSet) !assistantCountIsOne() else true
                val selectPower = SelectCountOrResolvingPower(
                    mContext,
                    isAudio,
                    isOnlineSet,
                    needGroud,
                    selected
                )
                selectPower.setInter(object : SelectCountOrResolvingPower.SelectedDurationorClassResult {
                    override fun videoCount(content: String?, count: Int, fenbianlv: Int) { //视频人数设置
                        Log.e("设置互动人数或者录制头像", "视频设置 ${content}  $count")
                        selectedOnLineNum = count
                        // Example: choosing the super 1v1 option reports count 14.
                        // selectedOnLineNum becomes 14, priceUserNum becomes 1, and sharpness
                        // takes the dialog's value.
                        if (count == 13 || count == 14) { //1对1高清或者超清数都是1
                            priceUserNum = 1
                        } else {
                            priceUserNum = count
                        }
                        sharpness = fenbianlv
                        tvInteractionSet.text = content
                        // The tip is chosen by matching the label text the dialog returned, not by
                        // the count. A label that matches none of these leaves the old tip.
                        when (tvInteractionSet.text) {
                            "1v1" -> {
                                tvInteractionTip.text = getString(R.string.online_count_video_11)
                            }
                            "1v6" -> {
                                tvInteractionTip.text = getString(R.string.online_count_video_16)
                            }
                            "1v12" -> {
                                tvInteractionTip.text = getString(R.string.online_count_video_112)
                            }
                            getString(R.string.video_online_high) -> {
                                tvInteractionTip.text =
                                    getString(R.string.online_count_video_11high)
                            }
                            getString(R.string.video_online_super) -> {
                                tvInteractionTip.text =
                                    getString(R.string.online_count_video_11super)
                            }
                        }
                    }

                    override fun audioCount(content: String?, count: Int) { //音频人数
                        Log.e("设置互动人数或者录制头像", "音频设置 ${content}  $count")
                        priceUserNum = count
                        tvInteractionSet.text = content
                        when (tvInteractionSet.text) {
                            getString(R.string.audio_online_multi) -> {
                                tvInteractionTip.text = getString(R.string.online_count_audio_multi)
                            }
                            getString(R.string.audio_online_one) -> {
                                tvInteractionTip.text = getString(R.string.online_count_audio_one)
                            }
                        }
                    }

                    override fun selectPowers(content: String?, powers: Int) { //录制头像设置
                        Log.e("设置互动人数或者录制头像", "录制头像 ${content}  $powers")
                        // The stored recordHead default is reset to 0 while only this screen's
                        // recordValue takes the new choice.
                        recordValue = powers
                        AppLike.getAppLike().setRecordHead(0)
                        tvRecordSet.text = content
                    }

                    override fun cancelSelect() { //取消选择
                        Log.e("设置互动人数或者录制头像", "取消")
                    }
                })
                selectPower.show()
            }
        }
    }

    /**
     * 选择课程时长代理
     */
    override fun selectDuration(duration: Int) {
        // A duration of 0 is ignored, so classDuration keeps its previous value.
        if (duration != 0) {
            classDuration = duration
            val builder = StringBuilder()
            builder.append(
                String.format(
                    getString(R.string.general_minute_left),
                    classDuration
                )
            )
            tvClassDruation.text = builder.toString()
        }
    }

    /**
     * Required by the dialog interface but only logs. Group selection comes back through
     * onActivityResult instead.
     */
    override fun selectClassList(list: List<TeacherGroupEntity>) {
        Log.e("新建实时课堂", "选择班级")
    }

    override fun cancelSelect() {
        Log.e("新建实时课堂", "取消")
    }

    /**
     * 获取班级列表信息
     */
    fun getClassMessage() {
        // The same listId instance is passed to GroupInfoMapper and later read by
        // GenerateList.generateList, which builds the entries appended to listAllClass.
        val listId = arrayListOf<Int>()
        RetrofitHelper.getService().mySimpleGroupInfo(TeacherGroupReq())
            .subscribeOn(Schedulers.io())
            .flatMap(GroupInfoMapper(listId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<List<TeacherGroupEntity>> {
                override fun accept(classList: List<TeacherGroupEntity>) {
                    listAllClass.addAll(GenerateList.generateList(listId, classList))
                    // Filtering runs on the main thread once data arrives. A single remaining
                    // group is shown as the selection even when processMyClass skipped it, for
                    // example while teachers are the audience.
                    processMyClass()
                    if (listAllClassFilter.size == 1) {
                        showSelectContent(listAllClassFilter[0].groupName, SELECT_COLOR)
                    }
                }
            }, GetClassMessageErrorConsumer)
    }

    /**
     * 对我的班级列表按时间筛选处理
     */
    fun processMyClass() {
        // Rebuilds listAllClassFilter from scratch. Each group is given classStartTime as
        // buildClassTime before isEnd is read, so the result follows the start time picked last.
        listAllClassFilter.clear()
        for (classInfo in listAllClass) {
            classInfo.buildClassTime = classStartTime
            if (classInfo.isEnd) continue
            listAllClassFilter.add(classInfo)
        }
        // Selected groups that have ended are removed as well. The label then shows either the
        // prompt or the remaining names joined with commas, for example "A,B" for two groups.
        if (listClass.size != 0) {
            val removeList = arrayListOf<TeacherGroupEntity>()
            for (classInfo in listClass) {
                classInfo.buildClassTime = classStartTime
                if (!classInfo.isEnd) continue
                removeList.add(classInfo)
            }
            listClass.removeAll(removeList)
            if (listClass.size == 0) {
                showSelectContent(getString(R.string.build_class_select_class), NORMAL_COLOR)
            } else {
                val sb = StringBuilder()
                for (i in 0..(listClass.size - 1)) {
                    if (i == listClass.size - 1) {
                        sb.append(listClass[i].groupName)
                    } else {
                        sb.append(listClass[i].groupName)
                        sb.append(",")
                    }
                }
                showSelectContent(sb.toString(), SELECT_COLOR)
            }
        }
        // For a student audience, no available groups shows the prompt, and exactly one is
        // auto-selected. Example: listAllClass has three groups and two have ended, so the one
        // left becomes the whole selection.
        if (listenerIsStudent) {
            if (listAllClassFilter.size == 0) { //只能选班级
                showSelectContent(getString(R.string.build_class_select_class), NORMAL_COLOR)
            } else if (listAllClassFilter.size == 1) {
                listClass.clear()
                listClass.addAll(listAllClassFilter)
                showSelectContent(listAllClassFilter[0].groupName, SELECT_COLOR)
            }
        }
    }

    /**
     * 合法性判断
     */
    fun buildClass() {
        // Validation in order: non-empty title, start no more than five minutes (300000 ms) in the
        // past, non-zero duration, and a non-empty audience for the chosen listener type. The
        // first failure shows a tip and stops.
        if (TextUtils.isEmpty(etClassName.text)) {
            showTip(R.string.build_class_tip_no_title)
            return
        }
        if (classStartTime < System.currentTimeMillis() - 300000) {
            showTip(R.string.build_class_tip_time)
            return
        }
        if (classDuration == 0) {
            showTip(R.string.build_class_select_duration_please)
            return
        }
        if (listenerIsStudent) {
            if (listClass.size == 0) {
                showTip(R.string.build_class_tip_no_class)
                return
            }
        } else {
            if (teachers == null || teachers!!.size == 0) {
                showTip(R.string.build_class_tip_no_teacher)
                return
            }
        }
        if (listenerIsStudent && AppLike.getAppLike().user != null) {
            //不能在6点前，和晚上21：00以后创建实时课堂
            val user = AppLike.getAppLike().user
            // Only organisation users with a student audience get the hours check. The start is
            // compared against TimeUtil.getAppointTime for hour 6 and the end against hour 21.
            // Example: a 45-minute class ends 2,700,000 ms after it starts.
            val isOrganization = user.myOrg.attribute == 1
            if (isOrganization) {
                // The minutes-to-milliseconds product is computed as an Int before being added to
                // the Long start; it stays in range for durations under 35,791 minutes.
                val finishTime =
                    classStartTime + (classDuration * 60 * 1000)
                if (classStartTime < TimeUtil.getAppointTime(
                        classStartTime,
                        6
                    ) || finishTime > TimeUtil.getAppointTime(finishTime, 21)
                ) {
                    showTip(R.string.finish_time_tip)
                    return
                }
            }
        }
        // Validation passed; the asynchronous holiday and conflict checks follow.
        isDateValid()
    }

    /**
     * Wrapped in runOnUiThread so callers on background threads, such as the holiday-check
     * observer, can show the dialog.
     */
    fun showTip(stringId: Int) {
        runOnUiThread(
            object : Runnable {
                override fun run() {
                    val dialog = TeacherTipsDialog(
                        mContext,
                        R.style.customDialog,
                        getString(stringId)
                    )
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.show()
                }
            }
        )
    }

    //查询当天是否为放假上班时间
    fun isDateValid() {
        // The holiday check applies to the same case as the hours check: a student audience and an
        // organisation user.
        var teacherIsOrgan = false
        if (listenerIsStudent) {
            if (AppLike.getAppLike().user != null) {
                val user = AppLike.getAppLike().user
                teacherIsOrgan = user.myOrg.attribute == 1
            }
        }
        if (teacherIsOrgan) {
            var valid = true
            RetrofitHelper.getService().getLimitTime(AppLike.getAppLike().token)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Consumer<GetLimitTimeResp> {
                    override fun accept(resp: GetLimitTimeResp) {
                        // This callback runs on an io thread because of
                        // observeOn(Schedulers.io()), so conflictClass starts its request from
                        // there and any tip goes through showTip's UI-thread hop.
                        valid = resp.isValid(classStartTime)
                        if (valid) {
                            conflictClass()
                        } else {
                            showTip(R.string.holiday_time_tip)
                        }
                    }
                }, IsDateValidErrorConsumer)
        } else {
            conflictClass()
        }
    }

    /**
     * Asks the server for classes of this teacher that overlap the interval from classStartTime to
     * its end. The result is handed to ConflictCheckConsumer along with this activity.
     */
    fun conflictClass() {
        val confictClassReq = ConflictLiveReq()
        confictClassReq.startTime = classStartTime
        confictClassReq.endTime =
            classStartTime + (classDuration * 60 * 1000)
        // Read without a null check, unlike the other uses of the user in this class.
        val user = AppLike.getAppLike().user
        confictClassReq.teacherId = user.id
        RetrofitHelper.getService().getConflictLive(confictClassReq).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConflictCheckConsumer(this@PhoneBuildClassActivity), ConflictCheckErrorConsumer)
    }

    /**
     * Turns screen state into the create request. groupIds and assistant entries come from
     * listClass only when the type is not exclusive. groupType is 1 for students and 2 for
     * teachers. mediaType, vendorType, priceUserNum and sharpness are fixed per classType.
     */
    fun buildClassReq(): BuildNewClassReq {
        val req = BuildNewClassReq()
        req.desc = etClassDes.text.toString()
        req.topic = etClassName.text.toString()
        req.startTime = classStartTime
        req.endTime = classStartTime + classDuration * 60 * 1000
        val list = ArrayList<Int>()
        val list2 = ArrayList<String>()
        if (classType != 4) { //专属
            for (item in listClass) {
                list.add(item.id)
                if (item.assistantId != 0) {
                    // Each assistant is sent as the string "302_" followed by its id; groups whose
                    // assistantId is 0 add none.
                    list2.add("302_${item.assistantId}")
                }
            }
        }
        req.assistants = list2
        req.groupIds = list
        if (listenerIsStudent) {
            req.groupType = 1
        } else {
            req.groupType = 2
        }
        when (classType) {
            1 -> {
                req.mediaType = 1
            }
            2 -> {
                req.mediaType = 2
            }
            4 -> {
                req.mediaType = 18
            }
        }
        val user = AppLike.getAppLike().user
        req.speakerId = user.myid
        req.speakerType = user.mytype
        when (classType) {
            1 -> {
                req.vendorType = 1
            }
            2 -> {
                req.vendorType = 2
            }
            4 -> {
                req.vendorType = 2
            }
        }

        when (classType) { //默认
            1 -> {
                req.priceUserNum = priceUserNum
            }
            2 -> {
                req.priceUserNum = priceUserNum
                req.sharpness = sharpness
            }
            // The exclusive type ignores the screen's count and sharpness and always sends 15 and
            // 30.
            4 -> {
                req.priceUserNum = 15
                req.sharpness = 30
            }
        }
        //专属听课对象
        if (!listenerIsStudent) { //老师
            val listener = ArrayList<String>()
            if (teachers != null) {
                for (teacher in teachers!!) {
                    listener.add("0_${teacher.id}")
                }
            }
            req.listeners = listener
        }
        // recordValue 1 records the current user. With 2, the loop keeps overwriting recordAvator,
        // so the last selected group with a non-zero assistantId wins.
        if (classType == 2 && BuildClassOperation.supportRecordHead()) { //视频开启头像录制
            when (recordValue) {
                0 -> {
                    //不需要录制头像
                }
                1 -> {
                    val user = AppLike.getAppLike().user
                    req.recordAvator = "${user.id}"
                }
                2 -> {
                    for (item in listClass) {
                        if (item.assistantId != 0) {
                            req.recordAvator = "${item.assistantId}"
                        }
                    }
                }
            }
        }
        return req
    }

    /**
     * Builds the request and submits it. Success and failure are handled by consumers that are
     * given this activity.
     */
    fun buildNewClass() {
        val req = buildClassReq()
        RetrofitHelper.getService().newLiveClass(req).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BuildNewClassSuccessConsumer(this@PhoneBuildClassActivity), BuildNewClassFailedConsumer(this@PhoneBuildClassActivity))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An empty group selection is ignored and the previous one stays. A non-empty one replaces
        // listClass and the label. If assistant recording is chosen but the groups no longer have
        // exactly one assistant, recording falls back to none.
        if (requestCode == SELECT_CLASS) {
            data ?: return
            val selectClass =
                data.getSerializableExtra("class_list") as ArrayList<TeacherGroupEntity>
            if (selectClass.size != 0) {
                listClass.clear()
                listClass.addAll(selectClass)
                val sb = StringBuilder()
                for (i in 0..(listClass.size - 1)) {
                    if (i == listClass.size - 1) {
                        sb.append(listClass[i].groupName)
                    } else {
                        sb.append(listClass[i].groupName)
                        sb.append(",")
                    }
                }
                showSelectContent(sb.toString(), SELECT_COLOR)
                if (!assistantCountIsOne() && recordValue == 2) { //录制头像
                    recordValue = 0
                    tvRecordSet.setText(R.string.record_head_no)
                }
            }
        } else if (requestCode == SELECT_TEACHER) {
            data ?: return
            // The returned list replaces the teachers contents, or becomes the list on first use.
            // An empty result clears the list but leaves the old label.
            val list = data.getParcelableArrayListExtra<GetTeacherResp.TeacherInfo>("teachers")!!
            if (teachers == null) {
                teachers = list
            } else {
                teachers!!.clear()
                teachers!!.addAll(list)
            }
            if (teachers!!.size != 0) {
                val sb = StringBuilder()
                for (i in 0..(teachers!!.size - 1)) {
                    if (i == teachers!!.size - 1) {
                        sb.append(teachers!![i].name)
                    } else {
                        sb.append(teachers!![i].name)
                        sb.append(",")
                    }
                }
                showSelectContent(sb.toString(), SELECT_COLOR)
            }
        }
    }

    /**
     * Derives the starting count and sharpness from stored preferences. For video, a stored 12, 13
     * or 14 that the current build does not allow is rewritten to 6 in AppLike first.
     */
    fun initOnlineCount() {
        when (classType) {
            1 -> {
                priceUserNum = AppLike.getAppLike().audioOnlineCount
            }
            2 -> {

                val videoCount = AppLike.getAppLike().videoMessage
                if (!BuildClassOperation.video1to12()) {
                    if (videoCount == 12)
                        AppLike.getAppLike().setVideoMessage(6)
                }
                if (!BuildClassOperation.video1to1High()) {
                    if (videoCount == 13)
                        AppLike.getAppLike().setVideoMessage(6)
                }
                // The 14 case is gated on the same video1to1High check as 13.
                if (!BuildClassOperation.video1to1High()) {
                    if (videoCount == 14)
                        AppLike.getAppLike().setVideoMessage(6)
                }
                // Example: a stored 13 gives priceUserNum 1 and sharpness 20, and a stored 6 gives
                // 6 and 10. Values outside 1, 6, 12, 13 and 14 leave both fields unchanged.
                when (AppLike.getAppLike().videoMessage) {
                    1 -> {
                        priceUserNum = 1
                        sharpness = 10
                    }
                    6 -> {
                        priceUserNum = 6
                        sharpness = 10
                    }
                    12 -> {
                        priceUserNum = 12
                        sharpness = 10
                    }
                    13 -> { //1对1高清 人数是1
                        priceUserNum = 1
                        sharpness = 20
                    }
                    14 -> { //1对1超清 人数是1
                        priceUserNum = 1
                        sharpness = 30
                    }
                }
            }
        }
    }

    //assistantId 个数是1
    fun assistantCountIsOne(): Boolean {
        // Counts selected groups whose assistantId is not 0. Example: ids [0, 5, 0] give true,
        // while [5, 7] or none give false.
        var count = 0
        for (group in listClass) {
            if (group.assistantId != 0) {
                count += 1
            }
        }
        return count == 1
    }

    /**
     * For video only. A stored assistant-recording default is dropped to 0 when the selection does
     * not have exactly one assistant, and recordValue then takes the stored value.
     */
    fun initRecordHead() {
        if (classType == 2) { //视频
            if (!assistantCountIsOne() && AppLike.getAppLike().recordHead == 2) {
                AppLike.getAppLike().setRecordHead(0)
            }
            recordValue = AppLike.getAppLike().recordHead
            when (recordValue) {
                0 -> {
                    tvRecordSet.setText(getString(R.string.record_head_no))
                }
                1 -> {
                    tvRecordSet.setText(getString(R.string.record_head_teacher))
                }
                2 -> {
                    if (assistantCountIsOne())
                        tvRecordSet.setText(getString(R.string.record_head_assistant))
                }
            }
        }
    }

    /**
     * Sets the audience label, then after layout resizes the row, label and arrow for one line
     * versus more. The post is needed because lineCount is only known once the text is laid out,
     * and a count other than 1 gets the two-line sizes.
     */
    fun showSelectContent(content: String, color: Int) {
        tvObject.text = content
        tvObject.setTextColor(color)
        tvObject.post {
            val lineCount: Int = tvObject.lineCount
            val llSelectLayoutParams = llSelectObject.layoutParams as LinearLayout.LayoutParams
            // Example: a one-line label gets a 60 dp row, 19 dp top margin and 21 dp height, and a
            // longer label gets 76, 17 and 42 dp.
            llSelectLayoutParams.height =
                Res.dp2px(mContext, if (lineCount == 1) 60.0f else 76.0f)
            llSelectObject.setLayoutParams(llSelectLayoutParams)

            val layoutParams = tvObject.layoutParams as RelativeLayout.LayoutParams
            layoutParams.topMargin = Res.dp2px(mContext, if (lineCount == 1) 19.0f else 17.0f)
            layoutParams.height = Res.dp2px(mContext, if (lineCount == 1) 21.0f else 42.0f)
            tvObject.setLayoutParams(layoutParams)

            val layoutParamsIv =
                ivObject.layoutParams as RelativeLayout.LayoutParams
            layoutParamsIv.topMargin = Res.dp2px(mContext, if (lineCount == 1) 22.0f else 20.0f)
            ivObject.setLayoutParams(layoutParamsIv)
        }
    }

    /**
     *  切换课堂类型 清空班级信息
     */
    fun switchClassType(isWisdom: Boolean) {
        // Resets the audience on every type change: students become the listener, selected groups
        // and teachers are cleared, and the prompt is shown. Counts are then recomputed for the
        // new type and the filter is rerun, which may auto-select a single group.
        llStudent.visibility = if (isWisdom) View.GONE else View.VISIBLE
        llTeacher.visibility = if (isWisdom) View.GONE else View.VISIBLE
        listClass.clear()
        listenerIsStudent = true
        if (teachers != null) {
            teachers!!.clear()
        }
        ivStudent.isSelected = listenerIsStudent
        ivTeacher.isSelected = !listenerIsStudent
        showSelectContent(getString(R.string.build_class_select_class), NORMAL_COLOR)
        initOnlineCount()
        processMyClass()
    }
}
