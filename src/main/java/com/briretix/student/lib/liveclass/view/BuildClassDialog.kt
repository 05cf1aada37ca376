/*
 * Presents a right-docked dialog that gathers the settings for a new live class and submits them
 * through a chain of checks and network calls. onCreate sets up the window, loads stored defaults
 * in initOnlineCount, wires the views in initView, and fetches the teacher's groups in
 * getClassMessage. Pressing build runs buildClass's local checks, then isDateValid, then
 * conflictClass (whose consumer receives this dialog); buildNewClass sends what buildClassReq
 * assembles. Fetched groups live in listAllClass; processMyClass filters them by start time into
 * listAllClassFilter and trims listClass, the chosen groups that feed the adapter, the assistant
 * check and the request.
 */
package com.briretix.student.lib.liveclass.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.request.BuildNewClassReq
import com.briretix.student.lib.api.request.ConflictLiveReq
import com.briretix.student.lib.api.request.TeacherGroupReq
import com.briretix.student.lib.api.response.BuildNewClassResp
import com.briretix.student.lib.api.response.GetLimitTimeResp
import com.briretix.student.lib.api.response.GetTeacherResp
import com.briretix.student.lib.liveclass.BuildClassOperation
import com.briretix.student.lib.liveclass.GenerateList
import com.briretix.student.lib.liveclass.adapter.ShowSelectedObjectAdapter
import com.briretix.student.lib.liveclass.adapter.ShowSelectedTeacherAdapter
import com.briretix.student.lib.model.TeacherGroupEntity
import com.briretix.student.lib.util.Res
import com.briretix.student.lib.util.TimeUtil
import com.briretix.util.SoftKeyboardUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Acts as the click listener for its own views and as the result target of
 * SelectDurationorClassDialog, which reports back through selectDuration, selectClassList and
 * cancelSelect.
 */
class BuildClassDialog : Dialog, View.OnClickListener,
    SelectDurationorClassDialog.SelectedDurationorClassResult {

    companion object {
        const val TAG = "BuildClassDialog"
    }


    /**
     * lateinit views are assigned in initView, which runs from onCreate; reading any of them
     * before the dialog is created throws UninitializedPropertyAccessException, while the nullable
     * views are reached through ?. or !!.
     */
    lateinit var etClassName: EditText
    lateinit var etClassDes: EditText
    var tvClassNameCount: TextView? = null
    var tvClassDes: TextView? = null
    lateinit var rvClose: RelativeLayout
    var tvCancel: TextView? = null
    var tvBuild: TextView? = null
    var tvClassType: TextView? = null
    var layoutSelectObject: BuildClassSelectObjectLayout? = null
    var tvClassTeacher: TextView? = null
    var rlSelectedObject: RelativeLayout? = null
    var ivSelectedClass: ImageView? = null
    var ivSelectedTeacher: ImageView? = null


    var llInteractionSet: LinearLayout? = null
    lateinit var tvInteractionSet: TextView
    var audioInteraction: BuildClassAudioInteractionLayout? = null
    var videoInteraction: BuildClassVideoInteractionLayout? = null
    var pvTime: TimePickerBuilder? = null
    lateinit var rlDuration: RelativeLayout
    lateinit var rlClassName: RelativeLayout
    lateinit var etDuration: EditText
    lateinit var rlClassDesc: RelativeLayout
    var ivDuration: ImageView? = null
    /**
     * Online user count sent as priceUserNum for audio and video classes. It starts from stored
     * defaults in initOnlineCount and is then changed by the interaction layouts; video numbers 13
     * and 14 map to 1 here.
     */
    var priceUserNum: Int = 1
    var classRecord: BuildClassRecordSetLayout? = null
    lateinit var tvRecordTip: TextView
    var llClassRecord: LinearLayout? = null
    /**
     * Record head choice read by buildClassReq for video classes: 1 sends the user's id as
     * recordAvator, 2 sends a selected group's assistant id, and 0 sends neither.
     */
    var recordValue: Int = 0

    //开始时间
    var classStartTime: Long = 0L

    //时长
    var classDuration: Int = 0


    /**
     * Audience mode. true targets student groups in listClass (groupType 1); false targets the
     * teachers in teachers (groupType 2, sent as listeners). Type 4 hides the toggle, so the mode
     * stays true.
     */
    var listenerIsStudent = true//指定听课方是否是学生

    /**
     * Groups the user has chosen. The list object is reused and refilled with clear and addAll
     * rather than replaced, because objectAdapter is handed this same list.
     */
    var listClass: ArrayList<TeacherGroupEntity> = ArrayList()
    /**
     * Every group from getClassMessage, kept unfiltered so processMyClass can re-filter it
     * whenever the start time changes.
     */
    var listAllClass: ArrayList<TeacherGroupEntity> = ArrayList()

    /**
     * Groups from listAllClass that are not ended at classStartTime. Its size drives
     * auto-selection: with exactly one entry, that group is selected without opening a picker.
     */
    var listAllClassFilter: ArrayList<TeacherGroupEntity> = ArrayList()

    var listTeacher: List<String> = ArrayList()


    /**
     * 1, 2 and 4 each select a title string, mediaType, vendorType and interaction setup; any
     * other value leaves those unset.
     */
    var classType = 0
    var llSetTime: LinearLayout? = null
    lateinit var tvStartTime: TextView
    lateinit var recyclerView: MaxRecyclerView
    lateinit var recyclerViewTeacher: MaxRecyclerView
    var objectAdapter: ShowSelectedObjectAdapter? = null
    lateinit var teacherAdapter: ShowSelectedTeacherAdapter
    var myContext: Context? = null
    var myActivity: Activity? = null
    /**
     * Notified with classType only after the server answers code 0 in buildNewClass.
     */
    var succeed: BuildSucceed

    interface BuildSucceed {
        fun succeed(classType: Int)
    }

    var timePickerView: TimePickerView? = null

    /**
     * onTeacherPick is optional. When the teacher row is tapped it is invoked with the current
     * teachers list (null before any pick). The picked teachers are applied through
     * selectTeachers.
     */
    constructor (
        context: Context, classType: Int, activity: Activity,
        succeed: BuildSucceed, onTeacherPick: ((ArrayList<GetTeacherResp.TeacherInfo>?) -> Unit)? = null
    ) : super(context) {
        this.classType = classType
        this.myContext = context
        this.myActivity = activity
        this.succeed = succeed
        this.onTeacherPick = onTeacherPick
    }

    /**
     * Order matters. requestWindowFeature must come before setContentView, as Android requires.
     * initOnlineCount must run before initView, because initView ends in initText, which reads
     * priceUserNum and sharpness. getKeyBoardHeight and getClassMessage touch lateinit views, so
     * they follow initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press and outside touches do not close the dialog; the close and cancel views call
        // dismiss.
        setCancelable(false)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.layout_build_class)
        setCanceledOnTouchOutside(false)
        // Right gravity with wrap width and full height makes the dialog a side panel, and it
        // slides in with the rightToLeft style.
        window!!.setGravity(Gravity.RIGHT)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        window!!.setWindowAnimations(R.style.rightToLeft) //设置窗口弹出动画
        windowSet(window!!)
        initOnlineCount()
        initView()
        getKeyBoardHeight()
        getClassMessage()
    }


    fun initView() {
        rvClose = findViewById(R.id.rvClose)
        tvCancel = findViewById(com.briretix.jssr.R.id.tvCancel)
        tvBuild = findViewById(R.id.tvBuild)
        tvClassType = findViewById(R.id.tvClassType)

        // Title text by class type; a type other than 1, 2 or 4 keeps the layout's own text.
        when (classType) {
            1 -> tvClassType!!.setText(R.string.build_class_audio)
            2 -> tvClassType!!.setText(R.string.build_class_video)
            4 -> tvClassType!!.setText(R.string.build_class_wisdom)
        }

        etClassName = findViewById(R.id.etClassName)
        etClassDes = findViewById(R.id.etClassDes)
        tvClassDes = findViewById(R.id.tvClassDes)
        tvClassNameCount = findViewById(R.id.tvClassNameCount)
        tvStartTime = findViewById(R.id.tvStartTime)
        // The start time defaults to now. buildClass accepts starts up to five minutes in the
        // past, so submitting the default straight away passes that check.
        classStartTime = System.currentTimeMillis()
        tvStartTime.setText(TimeUtil.dateToStrLong(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"))

        llSetTime = findViewById(R.id.llSetTime)
        llSetTime?.setOnClickListener(this)

        rvClose.setOnClickListener(this)
        tvCancel!!.setOnClickListener(this)
        tvBuild!!.setOnClickListener(this)
        etClassName.clearFocus()
        etClassDes.clearFocus()
        // Tapping the field moves focus to it, which fires the focus listener set at the end of
        // initView and highlights its row.
        etClassName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                etClassName.requestFocus()
            }
        })
        etClassDes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                etClassDes.requestFocus()
            }
        })

        etClassName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length through the build_class_count format; for example,
                // typing "Math" formats the number 4 into the counter.
                val countString =
                    String.format(context.getString(R.string.build_class_count), s!!.length)
                tvClassNameCount!!.setText(countString)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                Log.e("编辑", "beforeTextChanged $s")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("编辑", "onTextChanged $s")
            }
        })

        etClassDes.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val countString =
                    String.format(context.getString(R.string.build_class_count), s!!.length)
                tvClassDes!!.setText(countString)
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                Log.e("编辑", "beforeTextChanged $s")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("编辑", "onTextChanged $s")
            }
        })

        layoutSelectObject = findViewById(R.id.layoutSelectObject)
        // The audience toggle resets the other mode's selection so that only one audience reaches
        // buildClassReq. Teachers are cleared in place rather than nulled, because teacherAdapter
        // shares that list.
        layoutSelectObject?.setObject(object : BuildClassSelectObjectLayout.SelectedResult {
            override fun isStudent(isStudent: Boolean) {
                listenerIsStudent = isStudent
                if (isStudent) {
                    if (teachers != null) {
                        teachers!!.clear()
                        teacherAdapter.setMyData(teachers)
                    }

                    listClass.clear()
                    // When exactly one group is still open at the chosen start time, it is
                    // selected at once and shown in place of the prompt; otherwise the selection
                    // starts empty and the prompt stays visible.
                    if (listAllClassFilter.size == 1) {
                        listClass.addAll(listAllClassFilter)
                    }
                    objectAdapter?.setMyData(listClass)


                    tvClassTeacher?.visibility =
                        if (listAllClassFilter.size == 1) View.GONE else View.VISIBLE

                    recyclerView.visibility =
                        if (listAllClassFilter.size == 1) View.VISIBLE else View.GONE
                    recyclerViewTeacher.visibility = View.GONE
                    tvClassTeacher?.setText(R.string.build_class_select_class)
                    ivSelectedClass?.visibility = View.VISIBLE
                    ivSelectedTeacher?.visibility = View.GONE

                    // For video, the stored record head is reset to 0 and the record row is
                    // redrawn. The assistant option is offered only when exactly one selected
                    // group has an assistant, since value 2 takes the id from such a group.
                    if (classType == 2) {
                        AppLike.getAppLike().setRecordHead(0)
                        classRecord?.initSelect()
                        if (assistantCountIsOne()) {
                            classRecord?.showAssistant()
                        } else {
                            classRecord?.hideAssistant()
                        }
                    }


                } else {

                    if (teachers != null) {
                        teachers!!.clear()
                        teacherAdapter.setMyData(teachers)
                    }

                    // Teacher audience: groups are dropped, and both chip lists are hidden until
                    // selectTeachers fills the teacher list.
                    listClass.clear()
                    objectAdapter?.setMyData(listClass)

                    recyclerView.visibility = View.GONE
                    recyclerViewTeacher.visibility = View.GONE

                    tvClassTeacher?.visibility = View.VISIBLE
                    tvClassTeacher?.setText(R.string.build_class_select_teacher)
                    ivSelectedClass?.visibility = View.GONE
                    ivSelectedTeacher?.visibility = View.VISIBLE
                    // Assistant ids come from groups, so the assistant option is hidden in teacher
                    // mode.
                    if (classType == 2) {
                        classRecord?.hideAssistant()
                        AppLike.getAppLike().setRecordHead(0)
                    }

                }


            }
        })

        tvClassTeacher = findViewById(R.id.tvClassTeacher)
        ivSelectedClass = findViewById(R.id.ivSelectedClass)
        rlSelectedObject = findViewById(R.id.rlSelectedObject)
        ivSelectedTeacher = findViewById(R.id.ivSelectedTeacher)



        // Each RecyclerView is found before its init method runs, because that method attaches the
        // layout manager and adapter to the field.
        recyclerView = findViewById(R.id.recyclerView)
        initRecyclerView()
        recyclerViewTeacher = findViewById(R.id.recyclerViewTeacher)
        initRecyclerViewTeacher()

        rlSelectedObject?.setOnClickListener(this)
        ivSelectedTeacher?.setOnClickListener(this)


        llInteractionSet = findViewById(R.id.llInteractionSet)
        tvInteractionSet = findViewById(R.id.tvInteractionSet)
        audioInteraction = findViewById(R.id.audioInteraction)
        audioInteraction?.setInter(object : BuildClassAudioInteractionLayout.AudioInteractionSet {
            override fun isMulti(number: Int) {
                priceUserNum = number
                showAudioInteraction()
            }
        })


        videoInteraction = findViewById(R.id.videoInteraction)
        videoInteraction?.setInter(object : BuildClassVideoInteractionLayout.VideoInteractionSet {
            // number is kept raw in selectedOnLineNum and written to the stored videoMessage after
            // a successful build. priceUserNum gets the billing count instead: number 12 gives 12,
            // while 13 or 14 give 1, with sharp distinguishing them in sharpness.
            override fun videoSet(number: Int, sharp: Int) {
                selectedOnLineNum = number
                priceUserNum =
                    when (number) {
                        13, 14 -> 1
                        else -> number
                    }
                sharpness = sharp
                showVideoInteraction()
            }
        })

        // Shows only the interaction layout for the class type and lets it mark its initial
        // choice.
        when (classType) {
            1 -> {
                audioInteraction?.visibility = View.VISIBLE
                videoInteraction?.visibility = View.GONE
                audioInteraction?.initSelected()

            }
            2 -> {
                audioInteraction?.visibility = View.GONE
                videoInteraction?.visibility = View.VISIBLE
                videoInteraction?.initSelect()
            }
            // Type 4 has no interaction or audience settings and gets a default title built from
            // the user's name and the current date in the build_class_date_format pattern. No
            // title is filled when there is no user.
            4 -> {
                llInteractionSet?.visibility = View.GONE
                layoutSelectObject?.visibility = View.GONE
                val user = AppLike.getAppLike().user
                if (null != user) {
                    val userName = user.name
                    val date = Date()
                    val dateFormat = context.getString(R.string.build_class_date_format)
                    val time = TimeUtil.formatTime(date, dateFormat)
                    val format = context.getString(R.string.build_class_wisdom_name)
                    etClassName.setText(String.format(format, userName, time))
                }
            }
        }

        llClassRecord = findViewById(R.id.llClassRecord)
        classRecord = findViewById(R.id.classRecord)
        tvRecordTip = findViewById(R.id.tvRecordTip)
        // A new record choice also resets the stored record head to 0 before the tip is refreshed.
        classRecord?.setInter(object : BuildClassRecordSetLayout.HeadRecordSet {
            override fun type(type: Int) {
                recordValue = type

                AppLike.getAppLike().setRecordHead(0)
                processRecordTip()
            }
        })

        // The record row is shown only for video classes and only when
        // BuildClassOperation.supportRecordHead() allows it; in that case the initial recordValue
        // comes from the stored record head.
        if (classType == 2) {
            if (!BuildClassOperation.supportRecordHead()) {
                llClassRecord?.visibility = View.GONE
            } else {
                classRecord?.initSelect()
                recordValue = AppLike.getAppLike().recordHead
            }
        } else {
            llClassRecord?.visibility = View.GONE
        }



        rlClassName = findViewById(R.id.rlClassName)
        rlClassDesc = findViewById(R.id.rlClassDesc)


        rlDuration = findViewById(R.id.rlDuration)
        etDuration = findViewById(R.id.etDuration)
        ivDuration = findViewById(R.id.ivDuration)
        rlDuration.setOnClickListener(this)
        etDuration.setText("" + classDuration)

        // The stored duration is the one saved by the last successful build (buildNewClass writes
        // it). A stored 0 leaves the field empty so the hint shows, and buildClass will ask for a
        // duration.
        classDuration = AppLike.getAppLike().classDuration
        if (classDuration == 0) {
            etDuration.setText("")
        } else {
            etDuration.setText("" + classDuration)
        }

        etDuration.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                etDuration.requestFocus()
            }
        })
        // Losing focus commits the typed text. Empty text becomes 0, and any other text goes
        // through Res.getDuration, whose result is written back so the field shows the value that
        // will be submitted.
        etDuration.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    rlDuration.setBackgroundResource(R.drawable.bg_radius_4dp_10bea0_only_right)
                } else {
                    rlDuration.setBackgroundResource(0)
                }
                val duration = etDuration.text.toString()
                Log.e("输入内容", duration)
                if (!hasFocus) {
                    if (TextUtils.isEmpty(duration)) {
                        classDuration = 0
                        etDuration.setText("")
                    } else {
                        classDuration = Res.getDuration(duration)
                        etDuration.setText("" + classDuration)
                    }
                }

            }
        })

        etDuration.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                Log.e("编辑afterTextChanged", s.toString() + " " + etDuration.hasFocus())


            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
                Log.e("编辑", "beforeTextChanged")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.e("编辑", "onTextChanged")

            }
        })



        // Fills the interaction summary from the values initOnlineCount loaded; it needs
        // tvInteractionSet, assigned above.
        initText()

        // Focus highlighting only: the name and description rows each get a top or bottom rounded
        // background while focused and none otherwise.
        etClassName.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    rlClassName.setBackgroundResource(
                        R.drawable.bg_radius_4dp_10bea0_top
                    )
                } else {
                    rlClassName.setBackgroundResource(0)
                }
            }
        })
        etClassDes.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    rlClassDesc.setBackgroundResource(
                        R.drawable.bg_radius_4dp_10bea0_bottom
                    )
                } else {
                    rlClassDesc.setBackgroundResource(0)
                }
            }
        })


    }

    /**
     * Opens a date-time picker positioned at classStartTime. The allowed range runs from today's
     * date to December 31 five years ahead; Calendar months are zero-based, so 11 is December. For
     * example, opened in year Y, the last allowed day is in Y + 5. Confirming a time updates the
     * label and classStartTime, then re-filters groups through processMyClass.
     */
    private fun setTime() {
        val date = Date(classStartTime)
        val cal = Calendar.getInstance()
        cal.time = date
        val now = Calendar.getInstance()
        val year = now.get(Calendar.YEAR)
        val month = now[Calendar.MONTH]
        val day = now[Calendar.DAY_OF_MONTH]
        Log.e("时间", "$year  $month  $day")
        val startCal = Calendar.getInstance()
        val endCal = Calendar.getInstance()
        // The indexed set changes only year, month and day, so startCal keeps the current time of
        // day.
        startCal[year, month] = day
        endCal[year + 5, 11] = 31
        pvTime =
            TimePickerBuilder(myContext!!, OnTimeSelectListener { arrivaltime, v ->
                Log.e("时间", arrivaltime.toString())

                val time: String = TimeUtil.formatTime(arrivaltime, "yyyy-MM-dd HH:mm")
                tvStartTime.text = time
                classStartTime = arrivaltime.getTime()

                processMyClass()


            }).setType(booleanArrayOf(true, true, true, true, true, false))
                .setCancelText(context.getString(R.string.cancel))
                .setSubmitText(context.getString(R.string.sure))
                .setTitleText(context.getString(R.string.build_class_select_start_time))
                .setTitleSize(18)
                .setTitleColor(Color.parseColor("#333333"))
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setSubmitColor(Color.parseColor("#13BD93"))
                .setCancelColor(Color.parseColor("#13BD93")).setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE).setDate(cal)
                .setRangDate(startCal, endCal)
                .setLabel(
                    context.getString(R.string.year),
                    context.getString(R.string.month),
                    context.getString(R.string.day),
                    context.getString(R.string.hour_unit),
                    context.getString(R.string.minute_unit),
                    context.getString(R.string.second_unit)
                )
                .isCenterLabel(false)
                .isDialog(true)


        timePickerView = pvTime?.build()
        // When the picker runs as its own dialog, its content is stretched to full width and
        // docked at the bottom, with a light dim and the same navigation-bar handling as this
        // dialog.
        if (null != timePickerView!!.dialog) {
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            timePickerView!!.dialogContainerLayout.layoutParams = params


            val dialogWindow = timePickerView!!.dialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示


                dialogWindow.setDimAmount(0.1f) //设置灰色背景的浓度
                windowSet(dialogWindow)
            }

        }
        timePickerView!!.show()


    }

    /**
     * Hides the navigation bar on the given window and registers WindowUiVisibilityListener for
     * changes to that window's system UI visibility.
     */
    fun windowSet(window: Window) {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window.decorView.setOnSystemUiVisibilityChangeListener(
            WindowUiVisibilityListener(window)
        )
    }

    /**
     * When the keyboard hides while the duration field has focus, focus is cleared, which runs the
     * focus listener that commits and normalizes the typed duration. myActivity must be non-null
     * here.
     */
    private fun getKeyBoardHeight() {
        val softKeyboardTool = SoftKeyboardUtil()
        softKeyboardTool.setListener(object : SoftKeyboardUtil.OnSoftKeyboardChangeListener {
            override fun onSoftKeyBoardChange(i: Int, b: Boolean) {
                if (!b) {
                    if (etDuration.hasFocus()) {
                        etDuration.clearFocus()
                    }
                }
            }
        })
        softKeyboardTool.observeSoftKeyboard(myActivity!!)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rvClose -> dismiss()
            com.briretix.jssr.R.id.tvCancel -> dismiss()
            R.id.tvBuild -> buildClass()
            R.id.llSetTime -> setTime()
            // Student mode with exactly one open group selects it directly instead of opening a
            // picker. With zero or several groups, SelectDurationorClassDialog opens in class mode
            // (false) with all open groups and the current picks, and answers through
            // selectClassList or cancelSelect. Teacher mode goes to the external teacher picker.
            R.id.rlSelectedObject -> {
                if (listenerIsStudent) { //选择班级
                    if (listAllClassFilter.size == 1) {
                        listClass.clear()
                        listClass.addAll(listAllClassFilter)
                        if (recyclerView.visibility == View.GONE) {
                            recyclerView.visibility = View.VISIBLE
                            tvClassTeacher?.visibility = View.GONE
                        }

                        objectAdapter?.setMyData(listClass)
                        if (classType == 2) {
                            initRecordHead()
                            if (assistantCountIsOne()) {
                                classRecord?.showAssistant()
                            } else {
                                classRecord?.hideAssistant()
                            }
                        }
                    } else {
                        // Marks the arrow as selected while the picker is open; selectClassList
                        // and cancelSelect clear it.
                        ivSelectedClass?.isSelected = true
                        val selectDurationorClassDialog =
                            SelectDurationorClassDialog(context, false)
                        selectDurationorClassDialog.setInter(this)
                        selectDurationorClassDialog.myInitListClass(listAllClassFilter, listClass)
                        selectDurationorClassDialog.show()
                    }

                } else { //选择老师
                    onTeacherPickClick()
                }
            }
            // Opens the same dialog in duration mode (true), starting from classDuration; the
            // result returns through selectDuration.
            R.id.rlDuration -> {

                ivDuration?.isSelected = true
                val selectDurationDialog = SelectDurationorClassDialog(context, true)
                selectDurationDialog.setInter(this)
                selectDurationDialog.myInitDuration(classDuration)
                selectDurationDialog.show()
            }

            R.id.ivSelectedTeacher -> {
                onTeacherPickClick()
            }
        }
    }

    /**
     * External teacher picker, set from the constructor; when it is null, tapping the teacher row
     * does nothing.
     */
    private var onTeacherPick: ((ArrayList<GetTeacherResp.TeacherInfo>?) -> Unit)? = null

    /**
     * Chosen teachers; null until the first non-empty selectTeachers call. The audience toggle
     * clears it but does not null it.
     */
    private var teachers: ArrayList<GetTeacherResp.TeacherInfo>? = null

    private fun onTeacherPickClick() {
        onTeacherPick?.invoke(teachers)
    }

    /**
     * An empty pick is ignored, so the previous selection stays. The caller's list is stored by
     * reference, and teacherAdapter's delete removes from that same list.
     */
    fun selectTeachers(teachers: ArrayList<GetTeacherResp.TeacherInfo>) {
        Log.d(TAG, "selectTeachers: $teachers")
        if (teachers.size == 0) return
        this.teachers = teachers

        if (recyclerViewTeacher.visibility == View.GONE) {
            tvClassTeacher?.visibility = View.GONE
            recyclerViewTeacher.visibility = View.VISIBLE
        }

        teacherAdapter.setMyData(teachers)


    }

    /**
     * A duration of 0 means no valid choice was made, so the current classDuration is kept.
     */
    override fun selectDuration(duration: Int) {
        ivDuration?.isSelected = false
        if (duration == 0) {
            //时长不合法
            return
        } else {
            classDuration = duration
            etDuration.setText("" + classDuration)


        }
    }

    /**
     * An empty result keeps the current selection. Otherwise the contents are copied into
     * listClass, and for video the record head and assistant option are recomputed for the new
     * groups.
     */
    override fun selectClassList(list: List<TeacherGroupEntity>) {
        ivSelectedClass?.isSelected = false
        if (list.size == 0) {
            return
        }
        listClass.clear()
        listClass.addAll(list)
        recyclerView.visibility = View.VISIBLE
        tvClassTeacher?.visibility = View.GONE
        objectAdapter?.setMyData(listClass)
        if (classType == 2) {
            initRecordHead()
            if (!assistantCountIsOne()) {
                classRecord?.hideAssistant()
            } else {
                classRecord?.showAssistant()
            }
        }
    }

    override fun cancelSelect() {
        ivSelectedClass?.isSelected = false
        ivDuration?.isSelected = false
    }


    /**
     * Fetches the teacher's groups on the io scheduler and maps them through ClassMessageMapper,
     * which is given listId. On the main thread, GenerateList combines listId with the result into
     * listAllClass. Results are appended, so this relies on a single call, made from onCreate.
     * Errors go to GetClassMessageErrorConsumer.
     */
    fun getClassMessage() {
        val listId = ArrayList<Int>()
        RetrofitHelper.getService().mySimpleGroupInfo(TeacherGroupReq())
            .subscribeOn(Schedulers.io())
            .flatMap(ClassMessageMapper(listId))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<List<TeacherGroupEntity>> {
                override fun accept(classList: List<TeacherGroupEntity>) {

                    listAllClass.addAll(GenerateList.generateList(listId, classList))
                    processMyClass()
                    // processMyClass has already auto-selected a single open group into listClass;
                    // this shows it, and for a student video class offers the assistant option
                    // when that group has exactly one assistant.
                    if (listAllClassFilter.size == 1) {
                        objectAdapter?.setMyData(listClass)
                        recyclerView.visibility = View.VISIBLE
                        tvClassTeacher?.visibility = View.GONE
                        if (classType == 2 && listenerIsStudent) {
                            if (assistantCountIsOne()) {
                                classRecord?.showAssistant()
                            }
                        }
                    }

                }


            }, GetClassMessageErrorConsumer)
    }


    /**
     * Selected groups appear as wrapping chips. Deleting a chip removes the group from listClass.
     * If that empties the selection, the prompt returns and the assistant option is hidden;
     * otherwise the option follows assistantCountIsOne.
     */
    fun initRecyclerView() {
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        flexboxLayoutManager.alignItems = AlignItems.FLEX_START
        objectAdapter = ShowSelectedObjectAdapter(context)
        recyclerView.setLayoutManager(flexboxLayoutManager)
        recyclerView.setAdapter(objectAdapter)
        objectAdapter?.setMyDeleteObject(object : ShowSelectedObjectAdapter.DeleteObject {
            override fun delete(showEntity: TeacherGroupEntity?) {
                if (listClass.contains(showEntity)) {
                    listClass.remove(showEntity)
                }
                if (listClass.size == 0) {
                    tvClassTeacher?.visibility = View.VISIBLE
                    recyclerView.visibility = View.GONE
                    classRecord?.hideAssistant()
                } else {
                    if (assistantCountIsOne()) {
                        classRecord?.showAssistant()
                    } else {
                        classRecord?.hideAssistant()
                    }
                }

            }
        })

    }

    /**
     * Same chip layout for teachers. Deleting removes from the shared teachers list, and the
     * prompt returns once it is empty.
     */
    fun initRecyclerViewTeacher() {
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        flexboxLayoutManager.flexWrap = FlexWrap.WRAP
        flexboxLayoutManager.flexDirection = FlexDirection.ROW
        flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
        flexboxLayoutManager.alignItems = AlignItems.FLEX_START
        teacherAdapter = ShowSelectedTeacherAdapter(context)
        recyclerViewTeacher.setLayoutManager(flexboxLayoutManager)
        recyclerViewTeacher.setAdapter(teacherAdapter)
        teacherAdapter.setMyDeleteObject(object : ShowSelectedTeacherAdapter.DeleteObject {
            override fun delete(showEntity: GetTeacherResp.TeacherInfo?) {
                if (teachers!!.contains(showEntity)) {
                    teachers!!.remove(showEntity)
                }
                if (teachers!!.size == 0) {
                    tvClassTeacher?.visibility = View.VISIBLE
                    recyclerViewTeacher.visibility = View.GONE
                }
            }

        })
    }

    /**
     * Runs local checks in order, and the first failure shows its tip and stops: title present,
     * start time not more than five minutes past, duration chosen, audience selected, then a time
     * window for student classes. For example, a start of 10:00 passes at 10:04 but fails at
     * 10:06, since 5 * 60 * 1000 = 300000 ms. Passing every check leads to isDateValid.
     */
    fun buildClass() {

        if (TextUtils.isEmpty(etClassName.getText())) {
            val isSucceed = false
            val stringId = R.string.build_class_tip_no_title
            val dialog = BuildClassTipDialog(
                context,
                R.style.customDialog, isSucceed, stringId
            )
            dialog.show()
            return
        }

        if (classStartTime < System.currentTimeMillis() - 5 * 60 * 1000) {
            val isSucceed = false
            val stringId = R.string.build_class_tip_time
            val dialog = BuildClassTipDialog(
                context,
                R.style.customDialog, isSucceed, stringId
            )
            dialog.show()
            return
        }

        if (classDuration == 0) {
            val isSucceed = false
            val stringId = R.string.build_class_select_duration_please
            val dialog = BuildClassTipDialog(
                context,
                R.style.customDialog, isSucceed, stringId
            )
            dialog.show()
            return
        }


        if (listenerIsStudent) {
            if (listClass.size == 0) {
                val isSucceed = false
                val stringId = R.string.build_class_tip_no_class
                val dialog = BuildClassTipDialog(
                    context,
                    R.style.customDialog, isSucceed, stringId
                )
                dialog.show()
                return
            }
        } else {
            if (null == teachers || teachers!!.size == 0) {
                showTip(false, R.string.build_class_tip_no_teacher)
                return
            }
        }


        // Applies only when the audience is students and the user's org has attribute 1. The
        // finish time is start plus classDuration minutes in milliseconds; for example, 45 minutes
        // adds 2,700,000. The start is compared with TimeUtil.getAppointTime(start, 6), and the
        // finish with TimeUtil.getAppointTime(finish, 21).
        if (listenerIsStudent) {
            if (null != AppLike.getAppLike().user) {
                val org = AppLike.getAppLike().user.myOrg
                val orgAttr = org.attribute
                if (orgAttr == 1) {
                    val finishTime = classStartTime + classDuration * 60 * 1000
                    if (classStartTime < TimeUtil.getAppointTime(
                            classStartTime,
                            6
                        ) || finishTime > TimeUtil.getAppointTime(finishTime, 21)
                    ) {
                        showTip(false, R.string.finish_time_tip)
                        return
                    }
                }
            }
        }

        isDateValid()

    }

    /**
     * Posts the tip dialog through myActivity.runOnUiThread, so it can be called from the io
     * thread in isDateValid's callback. It is built on the activity rather than this dialog, so it
     * survives the dismiss that follows in buildNewClass. Nothing is shown when myActivity is
     * null.
     */
    fun showTip(isSucceed: Boolean, stringId: Int) {
        if (null == myActivity) {
            return
        }
        myActivity!!.runOnUiThread(object : Runnable {
            override fun run() {
                val dialog = BuildClassTipDialog(myActivity, R.style.customDialog, isSucceed, stringId)
                dialog.show()
            }
        })
    }

    /**
     * Uses the same student-audience and org-attribute-1 condition as buildClass. Only then is the
     * limit-time list fetched and classStartTime checked with resp.isValid; every other case goes
     * straight to conflictClass.
     */
    fun isDateValid() {
        var isStudentOrg = false
        if (listenerIsStudent) {
            if (null != AppLike.getAppLike().user) {
                val org = AppLike.getAppLike().user.myOrg
                val orgAttr = org.attribute
                if (orgAttr == 1) {
                    isStudentOrg = true
                }
            }
        }


        if (isStudentOrg) {
            var isValid = true
            // Both subscribeOn and observeOn use io, so accept runs off the main thread; this is
            // why failures use showTip, and why conflictClass is started from this thread.
            RetrofitHelper.getService().getLimitTime(AppLike.getAppLike().token)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(object : Consumer<GetLimitTimeResp> {
                    override fun accept(resp: GetLimitTimeResp) {
                        isValid = resp.isValid(classStartTime)
                        if (isValid) {
                            conflictClass()
                        } else {
                            val isSucceed = false
                            val stringId = R.string.holiday_time_tip
                            showTip(isSucceed, stringId)
                        }

                    }


                }, DateValidErrorConsumer)
        } else {
            conflictClass()
        }


    }

    /**
     * Asks the server about other live classes of this teacher over the same interval the build
     * request will use. The answer is handled on the main thread by ConflictClassConsumer, which
     * is given this dialog; errors go to ConflictClassErrorConsumer.
     */
    fun conflictClass() {
        val req = ConflictLiveReq()
        req.startTime = classStartTime
        req.endTime = classStartTime + classDuration * 60 * 1000
        req.teacherId = AppLike.getAppLike().user.id
        RetrofitHelper.getService().getConflictLive(req).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConflictClassConsumer(this), ConflictClassErrorConsumer)

    }


    /**
     * Sends the request built by buildClassReq. On code 0, it saves the duration, the video online
     * choice (only if one was made) and the audio count as next defaults, notifies succeed, and
     * shows the success tip for the type. Code 3000 shows the balance tip, and other codes show
     * nothing. The dialog dismisses after any response or error.
     */
    fun buildNewClass() {
        val req: BuildNewClassReq = buildClassReq()
        RetrofitHelper.getService().newLiveClass(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BuildNewClassResp> {
                override fun accept(resp: BuildNewClassResp) {
                    if (resp.code == 0) {
                        AppLike.getAppLike().classDuration = classDuration
                        if (classType == 2 && selectedOnLineNum != 0) {
                            AppLike.getAppLike().videoMessage = selectedOnLineNum
                        }
                        if (classType == 1) {
                            AppLike.getAppLike().audioOnlineCount = priceUserNum
                        }
                        succeed.succeed(classType)
                        when (classType) {
                            1 -> showTip(
                                true,
                                R.string.build_class_tip_succeed_audio
                            )
                            2 -> showTip(
                                true,
                                R.string.build_class_tip_succeed_video
                            )
                            4 -> showTip(
                                true,
                                R.string.build_class_tip_succeed_wisdom
                            )
                        }
                    } else if (resp.code == 3000) {
                        showTip(false, R.string.balance_not_enouch_tip)
                    }
                    dismiss()
                }
            }, object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) {
                    showTip(false, R.string.build_failed)
                    dismiss()
                }
            })
    }

    /**
     * Collects the form state into the request. The end time is start plus classDuration minutes
     * in milliseconds.
     */
    fun buildClassReq(): BuildNewClassReq {
        val req = BuildNewClassReq()
        req.desc = etClassDes.text.toString()
        req.topic = etClassName.text.toString()
        req.startTime = classStartTime
        req.endTime = classStartTime + classDuration * 60 * 1000
        val groupIds: ArrayList<Int> = ArrayList()
        val assistants: MutableList<String> = ArrayList()

        // Type 4 sends no groups or assistants. For other types, groups with ids 7 and 9, where
        // only group 9 has assistant 55, give groupIds [7, 9] and assistants ["302_55"].
        if (classType != 4) {
            for (g in listClass) {
                groupIds.add(g.id)
                if (g.assistantId != 0) {
                    assistants.add("302_" + g.assistantId)
                }
            }
        }
        req.assistants = assistants
        req.groupIds = groupIds
        req.groupType = if (listenerIsStudent) 1 else 2
        when (classType) {
            1 -> req.mediaType = 1
            2 -> req.mediaType = 2
            4 -> req.mediaType = 18
        }
        req.speakerId = AppLike.getAppLike().user.myid
        req.speakerType = AppLike.getAppLike().user.mytype
        when (classType) {
            1 -> req.vendorType = 1
            2 -> req.vendorType = 2
            4 -> req.vendorType = 2
        }
        when (classType) {
            1 -> req.priceUserNum = priceUserNum
            2 -> {
                req.priceUserNum = priceUserNum
                req.sharpness = sharpness
            }
            // Type 4 does not use the interaction fields and sends fixed values 15 and 30.
            4 -> {
                req.priceUserNum = 15
                req.sharpness = 30
            }
        }
        //非学生分组，即指定为 听课人 模式。
        if (!listenerIsStudent) {
            // Each chosen teacher id is sent with the "0_" prefix; a null teachers list gives an
            // empty listeners list.
            val listeners = ArrayList<String>()
            if (teachers != null) {
                for (teacher in teachers!!) {
                    listeners.add("0_" + teacher.id)
                }
            }
            req.listeners = listeners
        }
        if (classType == 2 && BuildClassOperation.supportRecordHead()) {
            when (recordValue) {
                1 -> {
                    req.recordAvator = "" + AppLike.getAppLike().user.id
                }
                // Takes the assistant id from the selected groups. If several groups have one, the
                // last in listClass wins; the option is offered only when exactly one does.
                2 -> {


                    for (g in listClass) {
                        if (g.assistantId != 0) {
                            req.recordAvator = "" + g.assistantId
                        }
                    }


                }
            }
        }


        return req
    }

    /**
     * Counts selected groups with a nonzero assistantId and returns true only for exactly one. Two
     * groups with assistants, or none, give false, and an empty selection gives false.
     */
    fun assistantCountIsOne(): Boolean {
        var assistantNum = 0
        for (g in listClass) {
            if (g.assistantId != 0) {
                assistantNum++
            }
        }
        if (assistantNum == 1) {
            return true
        }
        return false
    }

    /**
     * Raw video choice from the video layout; 0 means no choice was made, and then buildNewClass
     * leaves the stored videoMessage unchanged.
     */
    var selectedOnLineNum = 0
    var sharpness = 0


    /**
     * Loads the last saved interaction settings. Audio takes the stored count directly. Video
     * takes the stored videoMessage, rewriting it first when the build does not support it, then
     * maps it to count and sharpness: for example, 6 gives 6 and 10, and 13 gives 1 and 20. A
     * value outside 1, 6, 12, 13 and 14 leaves priceUserNum and sharpness unchanged.
     */
    fun initOnlineCount() {
        when (classType) {
            1 -> priceUserNum =
                AppLike.getAppLike().audioOnlineCount

            2 -> {
                var onlineCount: Int = AppLike.getAppLike().videoMessage
                // unsupported video modes fall back to 1-to-6
                if (!BuildClassOperation.video1to12()) {
                    if (onlineCount == 12) {
                        AppLike.getAppLike().videoMessage = 6
                    }
                }
                if (!BuildClassOperation.video1to1High()) {
                    if (onlineCount == 13) {
                        AppLike.getAppLike().videoMessage = 6
                    }
                }
                if (!BuildClassOperation.video1to1High()) {
                    if (onlineCount == 14) {
                        AppLike.getAppLike().videoMessage = 6
                    }
                }
                onlineCount = AppLike.getAppLike().videoMessage

                when (onlineCount) {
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
                    13 -> {
                        priceUserNum = 1
                        sharpness = 20
                    }
                    14 -> {
                        priceUserNum = 1
                        sharpness = 30
                    }
                }
            }
        }


    }

    /**
     * Only video classes have a record head. With exactly one assistant the rows stay as drawn, so
     * recordValue keeps the current choice. Otherwise hideAssistant redraws the rows from the
     * stored preference, so recordValue is taken from it after the assistant check.
     */
    fun initRecordHead() {
        if (classType == 2) {
            val recordHead: Int = AppLike.getAppLike().recordHead

            if (!assistantCountIsOne()) {
                // Value 2 means the assistant's id, which needs exactly one assistant among the
                // selected groups, so it falls back to 0 here.
                if (recordHead == 2) {
                    AppLike.getAppLike().recordHead = 0
                }
                recordValue = AppLike.getAppLike().recordHead
            }

            processRecordTip()
        }
    }

    /**
     * Shows the record tip only for a nonzero recordValue.
     */
    fun processRecordTip() {
        if (recordValue != 0) {
            tvRecordTip.visibility = View.VISIBLE
            tvRecordTip.setText(R.string.record_head_tip)
        } else {
            tvRecordTip.visibility = View.GONE
        }

        //这个tip就先不显示了
        tvRecordTip.visibility = View.GONE

    }

    /**
     * Audio and video show their interaction summary; type 4 hides the row, so nothing is set.
     */
    fun initText() {
        when (classType) {
            1 -> showAudioInteraction()
            2 -> showVideoInteraction()
        }
    }

    fun showAudioInteraction() {
        // A count of 1 shows the one-person text, and any other count shows the multi-person text.
        when (priceUserNum) {
            1 -> tvInteractionSet.setText(R.string.online_count_audio_one)
            else -> tvInteractionSet.setText(R.string.online_count_audio_multi)
        }
    }

    fun showVideoInteraction() {
        // Counts 6 and 12 have their own texts. Any other count is labelled by sharpness (10, 20
        // or 30), and other sharpness values leave the text as it was. For example, stored mode 14
        // gives count 1 and sharpness 30, which shows the super text.
        if (priceUserNum == 6) {
            tvInteractionSet.setText(R.string.online_count_video_16)
        } else if (priceUserNum == 12) {
            tvInteractionSet.setText(R.string.online_count_video_112)
        } else {
            when (sharpness) {
                10 -> {
                    tvInteractionSet.setText(R.string.online_count_video_11)
                }
                20 -> {
                    tvInteractionSet.setText(R.string.online_count_video_11high)
                }
                30 -> {
                    tvInteractionSet.setText(R.string.online_count_video_11super)
                }
            }
        }
    }


    /**
     * Re-evaluates groups against classStartTime. Each group is given the start time before isEnd
     * is read, so the result depends on the current start. Ended groups leave both the open list
     * and the selection, then the student-mode views are refreshed. Teacher mode only updates the
     * lists.
     */
    fun processMyClass() {

        listAllClassFilter.clear()
        for (g in listAllClass) {
            g.setBuildClassTime(classStartTime)
            if (!g.isEnd()) {
                listAllClassFilter.add(g)
            }
        }

        if (listClass.size != 0) {
            // Ended groups are collected first and removed afterwards, because removing from
            // listClass while iterating it would throw ConcurrentModificationException.
            val listRemove = ArrayList<TeacherGroupEntity>()
            for (g in listClass) {
                g.setBuildClassTime(classStartTime)
                if (g.isEnd()) {
                    listRemove.add(g)
                }
            }
            listClass.removeAll(listRemove)
        }


        if (listenerIsStudent) {
            // No open groups shows the prompt. Exactly one open group replaces the selection with
            // it. With more than one, the existing selection is shown, or the prompt when nothing
            // is selected.
            if (listAllClassFilter.size == 0) {
                recyclerView.visibility = View.GONE
                tvClassTeacher?.visibility = View.VISIBLE
            } else if (listAllClassFilter.size == 1) {
                recyclerView.visibility = View.VISIBLE
                tvClassTeacher?.visibility = View.GONE
                listClass.clear()
                listClass.addAll(listAllClassFilter)
                objectAdapter?.setMyData(listClass)
            } else {
                objectAdapter?.setMyData(listClass)
                recyclerView.visibility =
                    if (listClass.size == 0) View.GONE else View.VISIBLE
                tvClassTeacher?.visibility =
                    if (listClass.size == 0) View.VISIBLE else View.GONE
            }
        }


    }



}
