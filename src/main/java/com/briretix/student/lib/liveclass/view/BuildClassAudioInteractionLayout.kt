/*
 * Shows a two-option picker for the number of audio seats in a class, 6 for multi or 1 for one,
 * inside a LinearLayout that inflates its own child layout. The chosen option is recorded only in
 * the isSelected flag of each option's icon, and the label colour is changed to match. User clicks
 * go through onClick, which clears both options, marks the clicked one and reports its number to
 * the callback given to setInter. initSelected restores a choice from AppLike without reporting
 * it.
 */
package com.briretix.student.lib.liveclass.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R

class BuildClassAudioInteractionLayout : LinearLayout, View.OnClickListener {
    var llAudioMulti: LinearLayout? = null
    var llAudioOne: LinearLayout? = null
    var ivAudioMulti: ImageView? = null
    var ivAudioOne: ImageView? = null
    var tvAudioMulti: TextView? = null
    var tvAudioOne: TextView? = null
    /**
     * Stays null until setInter is called; clicks before that still change the selection but
     * notify nobody.
     */
    var audioInteractionSet: AudioInteractionSet? = null
    // Receives the chosen number of audio seats: 1 or 6
    interface AudioInteractionSet {
        fun isMulti(number: Int)
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_build_class_audio_set, this)
        // Must run after inflation, because the findViewById lookups only find the children once
        // the layout is attached to this view.
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.layout_build_class_audio_set, this)
        initView()
    }

    fun initView() {
        llAudioMulti = findViewById(R.id.llAudioMulti)
        ivAudioMulti = findViewById(R.id.ivAudioMulti)
        llAudioOne = findViewById(R.id.llAudioOne)
        ivAudioOne = findViewById(R.id.ivAudioOne)
        tvAudioMulti = findViewById(R.id.tvAudioMulti)
        tvAudioOne = findViewById(R.id.tvAudioOne)
        unSelectedAll()
        llAudioMulti?.setOnClickListener(this)
        llAudioOne?.setOnClickListener(this)
    }

    fun unSelectedAll() {
        ivAudioMulti?.isSelected = false
        ivAudioOne?.isSelected = false
        tvAudioMulti?.setTextColor(Color.parseColor("#666666"))
        tvAudioOne?.setTextColor(Color.parseColor("#666666"))
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.llAudioMulti -> {
                // A click on the option that is already selected does nothing, so the callback
                // fires only when the choice changes; the !! throws if the icon was not found in
                // the layout.
                if (ivAudioMulti!!.isSelected.not()) {
                    // Clearing both options first keeps at most one of them selected.
                    unSelectedAll()
                    ivAudioMulti?.isSelected = true
                    tvAudioMulti?.setTextColor(Color.parseColor("#333333"))
                    audioInteractionSet?.isMulti(6)
                }
            }
            R.id.llAudioOne -> {
                if (ivAudioOne!!.isSelected.not()) {
                    unSelectedAll()

                    ivAudioOne?.isSelected = true
                    tvAudioOne?.setTextColor(Color.parseColor("#333333"))
                    audioInteractionSet?.isMulti(1)
                }
            }
        }
    }
    fun setInter(audioInteractionSet: AudioInteractionSet) {
        this.audioInteractionSet = audioInteractionSet
    }
    fun initSelected(){
        // Only the counts 1 and 6 mark an option, and any other value leaves the view as it is.
        // The other option is not cleared and no callback is made, so this depends on initView
        // having already cleared both.
        val onlineCount=AppLike.getAppLike().audioOnlineCount
        when(onlineCount){
            1->{
                ivAudioOne?.isSelected = true
                tvAudioOne?.setTextColor(Color.parseColor("#333333"))
            }
            6->{
                ivAudioMulti?.isSelected = true
                tvAudioMulti?.setTextColor(Color.parseColor("#333333"))
            }
        }
    }
}
