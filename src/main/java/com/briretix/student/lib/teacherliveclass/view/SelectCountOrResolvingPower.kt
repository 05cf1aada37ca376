/*
 * Shows a bottom-anchored, non-cancelable dialog that lets the user pick one option from a list
 * built for one of three modes: audio count, video recording powers or video count. onCreate
 * inflates the layout, and initView fills `list` for the mode and hands it to
 * SelectDurationAdapter with the row matching currentContent preselected. Tapping a row only moves
 * the adapter's selectedIndex. Tapping sure maps the selected text to numbers and reports them
 * through the listener given to setInter, and both buttons dismiss the dialog; with no listener
 * set, the choice is dropped.
 */
package com.briretix.student.lib.teacherliveclass.view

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
import com.briretix.student.lib.liveclass.BuildClassOperation
import com.briretix.student.lib.liveclass.adapter.SelectDurationAdapter
import com.briretix.student.lib.util.ScreenUtil

/**
 * isAudio wins over isPowers, and video count is used only when both are false; currentContent is
 * compared as exact text against the built entries.
 */
class SelectCountOrResolvingPower(context: Context, var isAudio: Boolean, var isPowers: Boolean, var hideAssistant: Boolean, var currentContent: String) : Dialog(context), View.OnClickListener {
    lateinit var listView: ListView
    var list: MutableList<String> = mutableListOf()
    var selectResult: SelectedDurationorClassResult? = null
    var adapter: SelectDurationAdapter? = null
    lateinit var tvCancel: TextView
    lateinit var tvTitle: TextView
    lateinit var tvSure: TextView
    lateinit var stateLayout: RelativeLayout

    /**
     * The back key and outside taps are ignored, so only the cancel and sure buttons close the
     * dialog.
     */
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_build_class_select_duration_class)
        initView()
    }


    private fun initView() {
        tvCancel = findViewById(com.briretix.jssr.R.id.tvCancel)
        tvTitle = findViewById(R.id.tvTitle)
        tvSure = findViewById(R.id.tvSure)
        listView = findViewById(R.id.lvContent)
        stateLayout = findViewById(com.briretix.jssr.R.id.stateLayout)
        tvCancel.setOnClickListener(this)
        tvSure.setOnClickListener(this)
        // onClick tests the same flags in the same order, so the list built here always matches
        // the branch that later reads it.
        if (isAudio) {
            initAudioCount()
        } else if (isPowers) {
            initVideoPowers()
        } else {
            initVideoCount()
        }
        // The record title appears only in powers mode with audio off; audio and video count share
        // the interaction-count title.
        tvTitle.setText(if (!isAudio && isPowers) R.string.phone_class_record else R.string.phone_interaction_count)
        val contains = list.contains(currentContent)
        // If currentContent was filtered out or never matched, the first row is preselected
        // instead.
        adapter = SelectDurationAdapter(context, list, if (contains) list.indexOf(currentContent) else 0)
        listView.adapter = adapter
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // The adapter is only written when the tapped row differs from the current
                // selection.
                if (adapter == null || position != adapter?.selectedIndex) {
                    adapter?.selectedIndex = position
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.briretix.jssr.R.id.tvCancel -> selectResult?.cancelSelect()
            R.id.tvSure -> {
                if (isAudio) {
                    val selectedIndex = adapter!!.selectedIndex
                    // Audio entries are built multi then one, so index 0 reports a count of 6 and
                    // the second row reports 1.
                    val selectDuration = if (selectedIndex != 0) 1 else 6
                    selectResult?.audioCount(list[selectedIndex], selectDuration)
                } else if (isPowers) {
                    val selectedIndex = adapter!!.selectedIndex
                    val selectPowers: String = list[selectedIndex]
                    // Matching is by localized text, so an entry that matches none of the branches
                    // reports nothing, yet the dialog still closes.
                    when (selectPowers) {
                        context.getString(R.string.record_head_no) -> selectResult?.selectPowers(selectPowers,0)
                        context.getString(R.string.record_head_teacher) -> selectResult?.selectPowers(selectPowers,1)
                        context.getString(R.string.record_head_assistant) -> selectResult?.selectPowers(selectPowers,2)
                    }
                } else {
                    val selectedIndex = adapter!!.selectedIndex
                    val selectDuration: String = list[selectedIndex]
                    // The second argument is the count and the third is fenbianlv; for example
                    // "1v6" gives (6, 10) and the high entry gives (13, 20).
                    when (selectDuration) {
                        "1v1" -> selectResult?.videoCount(selectDuration,1,10)
                        "1v6" ->selectResult?.videoCount(selectDuration,6,10)
                        "1v12" -> selectResult?.videoCount(selectDuration,12,10)
                        context.getString(R.string.video_online_high) -> selectResult?.videoCount(selectDuration,13,20)
                        context.getString(R.string.video_online_super) ->selectResult?.videoCount(selectDuration,14,30)
                    }
                }
            }
        }
        // This runs after the callback for both buttons.
        dismiss()
    }

    fun initAudioCount() {
        list = mutableListOf(context.getString(R.string.audio_online_multi), context.getString(R.string.audio_online_one))
    }

    fun initVideoCount() {
        list = mutableListOf("1v1", "1v6", "1v12", context.getString(R.string.video_online_high), context.getString(R.string.video_online_super))
        // Each option is removed by value when its BuildClassOperation check is false, so the
        // remaining entries keep their order.
        if (!BuildClassOperation.video1to1()) list.remove("1v1")
        if (!BuildClassOperation.video1to6()) list.remove("1v6")
        if (!BuildClassOperation.video1to12()) list.remove("1v12")
        if(!BuildClassOperation.video1to1High()) list.remove(context.getString(R.string.video_online_high))
        if(!BuildClassOperation.video1to1Super()) list.remove(context.getString(R.string.video_online_super))
    }

    fun initVideoPowers() {
        list = mutableListOf(context.getString(R.string.record_head_no),context.getString(R.string.record_head_teacher),context.getString(R.string.record_head_assistant))
        // Index 2 is the assistant entry, the last one added above.
        if (hideAssistant) list.removeAt(2)
    }

    override fun onStart() {
        super.onStart()
        val window = window
        // Full screen width, bottom gravity and a transparent window background make the dialog
        // span the bottom edge.
        val lp = window!!.attributes
        lp.width = ScreenUtil.getScreenWidth(context)
        window.setGravity(Gravity.BOTTOM)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.attributes = lp
        val appLike = AppLike.getAppLike()
        // Only pads hide the navigation bar and restore immersive flags whenever the system bars
        // reappear.
        if (!appLike.isPad) return
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        // Re-apply immersive mode whenever the system bars come back
        decorView.setOnSystemUiVisibilityChangeListener { decorView.systemUiVisibility = (0 or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) }
    }

    /**
     * This must be called before a button is tapped, or the selection is not reported.
     */
    fun setInter(selectResult: SelectedDurationorClassResult) {
        this.selectResult = selectResult
    }

    interface SelectedDurationorClassResult {
        fun cancelSelect()

        fun audioCount(content: String?, count: Int)

        fun videoCount(content: String?, count: Int, fenbianlv: Int)

        fun selectPowers(content: String?,powers: Int)
    }
}
