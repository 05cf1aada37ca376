/*
 * A LinearLayout panel of up to five video-mode rows, each made of a clickable row, an image whose
 * selected state marks the choice and a label whose color follows it. Construction inflates the
 * layout, and initView looks up the views, clears every mark, wires clicks and hides any row whose
 * BuildClassOperation check returns false. initSelect marks the row matching the code from
 * AppLike.getAppLike().getVideoMessage(). A click on an unselected row runs setSelected, which
 * clears all marks and sets one, then sends a pair of numbers to the VideoInteractionSet given
 * through setInter.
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
import com.briretix.student.lib.liveclass.BuildClassOperation

/**
 * 视频的简易布局 1v1 1v6 1v12
 */
class BuildClassVideoInteractionLayout : LinearLayout,View.OnClickListener {
    /**
     * Null until setInter is called; while it is null, clicks still move the selection but nothing
     * is reported.
     */
    var videoInteractionSet: VideoInteractionSet? = null

    /**
     * Each mode keeps the same three fields: the row that takes the click, the image whose
     * isSelected marks the current choice, and the matching tv label declared further down.
     */
    var llOne2One: LinearLayout? = null
    var ivOne2One: ImageView? = null

    var llOne2Six: LinearLayout? = null
    var ivOne2Six: ImageView? = null


    var llOne212: LinearLayout? = null
    var ivOne212: ImageView? = null


    var llOne2OneHigh: LinearLayout? = null
    var ivOne2OneHigh: ImageView? = null


    var llOne2OneSuper: LinearLayout? = null
    var ivOne2OneSuper: ImageView? = null

    var tvOne2One: TextView? = null
    var tvOne2Six: TextView? = null
    var tvOne212: TextView? = null
    var tvOne2OneHigh: TextView? = null
    var tvOne2OneSuper: TextView? = null


    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_build_class_video_set, this)
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.layout_build_class_video_set, this)
        initView()
    }

    /**
     * Both constructors call this right after inflating, so every lookup finds its view in the
     * freshly inflated layout.
     */
    fun initView() {
        llOne2One = findViewById<LinearLayout>(R.id.llOne2One)
        ivOne2One = findViewById<ImageView>(R.id.ivOne2One)

        llOne2Six = findViewById<LinearLayout>(R.id.llOne2Six)
        ivOne2Six = findViewById<ImageView>(R.id.ivOne2Six)


        llOne212 = findViewById<LinearLayout>(R.id.llOne212)
        ivOne212 = findViewById<ImageView>(R.id.ivOne212)


        llOne2OneHigh = findViewById<LinearLayout>(R.id.llOne2OneHigh)
        ivOne2OneHigh = findViewById<ImageView>(R.id.ivOne2OneHigh)


        llOne2OneSuper = findViewById<LinearLayout>(R.id.llOne2OneSuper)
        ivOne2OneSuper = findViewById<ImageView>(R.id.ivOne2OneSuper)

        tvOne2One = findViewById(R.id.tvOne2One)
        tvOne2Six = findViewById(R.id.tvOne2Six)
        tvOne212 = findViewById(R.id.tvOne212)
        tvOne2OneHigh = findViewById(R.id.tvOne2OneHigh)
        tvOne2OneSuper = findViewById(R.id.tvOne2OneSuper)

        // Runs before any choice is made, so every image starts unselected and every label starts
        // in the unselected color.
        unSelectedAll()

        llOne2One?.setOnClickListener(this)
        llOne2Six?.setOnClickListener(this)
        llOne212?.setOnClickListener(this)
        llOne2OneHigh?.setOnClickListener(this)
        llOne2OneSuper?.setOnClickListener(this)

        // Hidden rows are GONE, so they take no space and cannot be clicked, but their fields stay
        // assigned and unSelectedAll still resets them.
        if (!BuildClassOperation.video1to1()){
            llOne2One?.visibility = View.GONE
        }
        if (!BuildClassOperation.video1to6()){
            llOne2Six?.visibility = View.GONE
        }
        if (!BuildClassOperation.video1to12()){
            llOne212?.visibility = View.GONE
        }
        if (!BuildClassOperation.video1to1High()){
            llOne2OneHigh?.visibility= View.GONE
        }
        if (!BuildClassOperation.video1to1Super()){
            llOne2OneSuper?.visibility = View.GONE
        }
    }

    /**
     * 清除所有的选中
     */
    fun unSelectedAll() {
        ivOne2One?.isSelected = false
        ivOne2Six?.isSelected = false
        ivOne212?.isSelected = false
        ivOne2OneHigh?.isSelected = false
        ivOne2OneSuper?.isSelected = false
        tvOne2One?.setTextColor(Color.parseColor("#666666"))
        tvOne2Six?.setTextColor(Color.parseColor("#666666"))
        tvOne212?.setTextColor(Color.parseColor("#666666"))
        tvOne2OneHigh?.setTextColor(Color.parseColor("#666666"))
        tvOne2OneSuper?.setTextColor(Color.parseColor("#666666"))
    }

    /**
     * Clearing first keeps at most one mark after a click; view is the image, not the row, and tv
     * is the label that turns to the selected color.
     */
    fun setSelected(view: View, tv: TextView){
        unSelectedAll()
        view.isSelected = true
        tv.setTextColor(Color.parseColor("#333333"))
    }

    /**
     * The guard reads the image's selected state, so tapping the mode already chosen sends
     * nothing. Example: with 1v1 marked, tapping llOne2Six clears all marks, marks ivOne2Six and
     * calls videoSet(6, 10).
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.llOne2One ->{
                if (!ivOne2One!!.isSelected){
                    setSelected(ivOne2One!!,tvOne2One!!)
                    videoInteractionSet?.videoSet(1, 10)
                }
            }
            R.id.llOne2Six ->{
                if (!ivOne2Six!!.isSelected){
                    setSelected(ivOne2Six!!,tvOne2Six!!)
                    videoInteractionSet?.videoSet(6, 10)
                }
            }
            R.id.llOne212 ->{
                if (!ivOne212!!.isSelected){
                    setSelected(ivOne212!!,tvOne212!!)
                    videoInteractionSet?.videoSet(12, 10)
                }

            }
            // These two rows send 13 and 14 as the first argument, the same codes initSelect
            // matches, with 20 and 30 as the second.
            R.id.llOne2OneHigh ->{
                if (!ivOne2OneHigh!!.isSelected){
                    setSelected(ivOne2OneHigh!!,tvOne2OneHigh!!)
                    videoInteractionSet?.videoSet(13, 20)
                }
            }
            R.id.llOne2OneSuper ->{
                if (!ivOne2OneSuper!!.isSelected){
                    setSelected(ivOne2OneSuper!!,tvOne2OneSuper!!)
                    videoInteractionSet?.videoSet(14, 30)
                }
            }
        }
    }

    /**
     * 绑定接口
     */
    fun setInter(videoInteractionSet: VideoInteractionSet) {
        this.videoInteractionSet = videoInteractionSet
    }

    /**
     * Unlike setSelected, this does not clear existing marks first, so it relies on the all-clear
     * state left by initView. Example: a stored code of 12 marks ivOne212; a code outside 1, 6,
     * 12, 13 and 14 marks nothing.
     */
    fun initSelect(){
        when(AppLike.getAppLike().getVideoMessage()){
            1 ->{
                ivOne2One?.isSelected = true
                tvOne2One?.setTextColor(Color.parseColor("#333333"))
            }
            6 ->{
                ivOne2Six?.isSelected = true
                tvOne2Six?.setTextColor(Color.parseColor("#333333"))
            }
            12 ->{
                ivOne212?.isSelected = true
                tvOne212?.setTextColor(Color.parseColor("#333333"))
            }
            13 ->{
                ivOne2OneHigh?.isSelected = true
                tvOne2OneHigh?.setTextColor(Color.parseColor("#333333"))
            }
            14 ->{
                ivOne2OneSuper?.isSelected = true
                tvOne2OneSuper?.setTextColor(Color.parseColor("#333333"))
            }
        }
    }

    /**
     * The first argument of videoSet uses the same codes that initSelect reads back through
     * getVideoMessage.
     */
    interface VideoInteractionSet {
        fun videoSet(number: Int, value: Int)
    }
}
