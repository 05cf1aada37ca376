/*
 * A bottom-anchored dialog lets the user pick either a class length in minutes or a set of teacher
 * groups, depending on the flag passed to the constructor. The caller registers a listener with
 * setInter and, for class mode, supplies the lists with myInitListClass before the dialog is first
 * shown, because initView reads them once in onCreate. Confirm and cancel are both reported
 * through SelectedDurationorClassResult, and then the dialog dismisses itself.
 */
package com.briretix.student.lib.liveclass.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView

import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.liveclass.adapter.SelectClassAdapter
import com.briretix.student.lib.liveclass.adapter.SelectDurationAdapter
import com.briretix.student.lib.model.TeacherGroupEntity
import com.briretix.student.lib.util.ScreenUtil

class SelectDurationorClassDialog : Dialog, View.OnClickListener {
    lateinit var tvCancel: TextView
    lateinit var tvTitle: TextView
    lateinit var tvSure: TextView
    lateinit var listView: ListView
    lateinit var stateLayout: View
    var listDuration: List<Int> = ArrayList()
    var listDurationStr: MutableList<String> = ArrayList()
    var initListClass: ArrayList<TeacherGroupEntity> = ArrayList()
    var listClass: ArrayList<TeacherGroupEntity> = ArrayList()
    var selectResult: SelectedDurationorClassResult? = null
    /**
     * True selects duration mode and false selects class mode; only the constructors set it, so
     * the mode stays fixed for the dialog's lifetime.
     */
    var selectedDuration: Boolean = false
    /**
     * The minute value to pre-select; the default of 0 matches no entry in the duration list, so
     * no row starts highlighted.
     */
    var initDuration = 0

    var durationAdapter: SelectDurationAdapter? = null
    var classAdapter: SelectClassAdapter? = null

    constructor(context: Context, isSelectedDuration: Boolean) : super(context, R.style.myShowHideDialog) {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        this.selectedDuration = isSelectedDuration
    }

    /**
     * Unlike the first constructor, this one uses the default dialog theme rather than
     * myShowHideDialog.
     */
    constructor(context: Context, isSelectedDuration: Boolean, classDuration: Int) : super(context) {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        this.selectedDuration = isSelectedDuration
        this.initDuration = classDuration
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_build_class_select_duration_class)
        initView()
    }

    private fun initView() {
        tvCancel = findViewById(R.id.tvCancel)
        tvTitle = findViewById(R.id.tvTitle)
        tvSure = findViewById(R.id.tvSure)
        listView = findViewById(R.id.lvContent)
        stateLayout = findViewById(R.id.stateLayout)
        tvCancel.setOnClickListener(this)
        tvSure.setOnClickListener(this)
        if (selectedDuration) {
            tvTitle.text = context.getString(R.string.build_class_select_duration)
            initDurationList()
            // An initDuration of 45 gives index 3, while 50 gives -1, which means no row is
            // pre-selected.
            val selectedIndex = if (listDuration.contains(initDuration)) listDuration.indexOf(initDuration) else -1
            durationAdapter = SelectDurationAdapter(context, listDurationStr, selectedIndex)
            listView.adapter = durationAdapter
            listView.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // Skips the assignment when the already selected row is tapped again.
                    if (durationAdapter?.selectedIndex != position) {
                        durationAdapter?.selectedIndex = position
                    }
                }
            }
        } else {
            tvTitle.text = context.getString(R.string.build_class_select_class)
            classAdapter = SelectClassAdapter(context, listClass, initListClass)
            listView.adapter = classAdapter
            listView.onItemClickListener = object : AdapterView.OnItemClickListener {
                override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // In class mode, the adapter keeps track of the selection itself and exposes
                    // it as selectedList when the user confirms.
                    classAdapter?.setSelectedIndex(position)
                }
            }

            // With no classes to offer, the state layout is shown in place of the list.
            if (listClass.size == 0) {
                stateLayout.visibility = View.VISIBLE
                listView.visibility = View.GONE
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvCancel -> {
                selectResult?.cancelSelect()
            }
            R.id.tvSure -> {
                if (selectedDuration) {
                    //选择了时长
                    if (durationAdapter!!.selectedIndex != -1) {
                        // The adapter index maps back into listDuration, so index 4 reports 60
                        // minutes; with no selection, 0 is reported instead.
                        selectResult?.selectDuration(listDuration[durationAdapter!!.selectedIndex])
                    } else {
                        selectResult?.selectDuration(0)
                    }
                } else {
                    //选择了班級
                    selectResult?.selectClassList(classAdapter!!.selectedList)

                }
            }
        }
        // This runs after either button, so cancel also closes the dialog.
        dismiss()
    }

    /**
     * 初始化要择的时长
     */
    fun initDurationList() {

        // listDuration and listDurationStr are built as parallel lists, so the label at index i
        // describes the minute value at index i.
        listDuration = mutableListOf(15, 30, 40, 45, 60, 75, 90, 120, 135, 150, 180, 200, 300)
        for (i in listDuration) {
            // The minute value is formatted into the localized string resource to produce the row
            // label.
            listDurationStr.add(String.format(context.getString(R.string.build_class_minute), i))
        }
    }

    override fun onStart() {
        super.onStart()
        val dialogWindow = window
        val lp = dialogWindow!!.attributes
        // Full screen width, bottom gravity and a transparent background together make the dialog
        // appear as a sheet along the bottom edge.
        lp.width = ScreenUtil.getScreenWidth(context)
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogWindow.attributes = lp


        // On tablets the navigation bar is hidden, and the listener reapplies immersive sticky
        // flags whenever the system UI visibility changes, so the bar hides again after the user
        // reveals it.
        if (AppLike.getAppLike().isPad()) {


            val decorView = getWindow()!!.decorView
            //隐藏导航栏
            val option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            decorView.setSystemUiVisibility(option)
            decorView.setOnSystemUiVisibilityChangeListener(object : View.OnSystemUiVisibilityChangeListener {
                override fun onSystemUiVisibilityChange(visibility: Int) {
                    val uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    getWindow()!!.decorView.setSystemUiVisibility(uiOptions)
                }
            })

        }
    }

    /**
     * Each button press delivers exactly one of these callbacks before dismissal.
     */
    interface SelectedDurationorClassResult {
        fun cancelSelect()
        fun selectDuration(duration: Int)
        fun selectClassList(list: List<TeacherGroupEntity>)
    }

    fun setInter(selectResult: SelectedDurationorClassResult) {
        this.selectResult = selectResult
    }

    /**
     * This only affects the pre-selection if it is called before onCreate builds the adapter.
     */
    fun myInitDuration(duration: Int) {
        this.initDuration = duration
    }

    /**
     * The lists are stored as given rather than copied, and initView later hands them to
     * SelectClassAdapter as the full list and the pre-selected list.
     */
    fun myInitListClass(list: ArrayList<TeacherGroupEntity>, listSelected: ArrayList<TeacherGroupEntity>) {
        this.listClass = list
        this.initListClass = listSelected
    }
}
