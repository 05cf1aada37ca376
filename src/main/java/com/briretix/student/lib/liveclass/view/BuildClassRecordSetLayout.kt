/*
 * Offers three mutually exclusive head-recording options as a row of choices. The chosen option is
 * shown by setting its ImageView selected and darkening its label from #666666 to #333333.
 * initSelect reads the starting choice from the app-wide AppLike recordHead value. A click only
 * updates the views and reports the new value through HeadRecordSet; recordHead is not written on
 * click. hideAssistant and initSelect both move a stored assistant choice back to none when the
 * assistant row is gone.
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

class BuildClassRecordSetLayout: LinearLayout, View.OnClickListener {

    var llNoHead: LinearLayout?=null
    var ivNoHead: ImageView?=null
    var llTeacherHead: LinearLayout?=null
    var ivTeacherHead: ImageView?=null
    var llAssistantHead: LinearLayout?=null
    var ivAssistantHead: ImageView?=null
    var tvNoHead: TextView?=null
    var tvTeacherHead: TextView?=null
    var tvAssistantHead: TextView?=null
    /**
     * Set through setInter; while it is null, clicks still move the highlight but nothing is told.
     */
    var headRecordSet: HeadRecordSet?=null

    constructor(context: Context) : super(context) {
        // Inflating with this as the root makes the rows children of this layout, so the
        // findViewById lookups in initView have to come after it.
        LayoutInflater.from(context).inflate(R.layout.layout_build_class_record, this)
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.layout_build_class_record, this)
        initView()
    }

    fun initView() {
        llNoHead=findViewById(R.id.llNoHead)
        ivNoHead=findViewById(R.id.ivNoHead)
        llTeacherHead=findViewById(R.id.llTeacherHead)
        ivTeacherHead=findViewById(R.id.ivTeacherHead)
        llAssistantHead=findViewById(R.id.llAssistantHead)
        ivAssistantHead=findViewById(R.id.ivAssistantHead)
        tvNoHead=findViewById(R.id.tvNoHead)
        tvTeacherHead=findViewById(R.id.tvTeacherHead)
        tvAssistantHead=findViewById(R.id.tvAssistantHead)
        unSelectedAll()
        // Restores the highlight from the shared recordHead value before any click listener is
        // attached.
        initSelect()
        llNoHead?.setOnClickListener(this)
        llTeacherHead?.setOnClickListener(this)
        llAssistantHead?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llNoHead -> {
                // Clicking the row that is already selected does nothing, so type is called only
                // when the choice changes; for example, tapping teacher twice reports 1 once.
                if(!ivNoHead!!.isSelected){
                    unSelectedAll()
                    ivNoHead?.isSelected=true
                    tvNoHead?.setTextColor(Color.parseColor("#333333"))
                    headRecordSet?.type(0)
                }
            }
            R.id.llTeacherHead -> {
                if(!ivTeacherHead!!.isSelected){
                    unSelectedAll()
                    ivTeacherHead?.isSelected=true
                    tvTeacherHead?.setTextColor(Color.parseColor("#333333"))
                    headRecordSet?.type(1)
                }
            }
            R.id.llAssistantHead -> {
                if(!ivAssistantHead!!.isSelected){
                    unSelectedAll()
                    ivAssistantHead?.isSelected=true
                    tvAssistantHead?.setTextColor(Color.parseColor("#333333"))
                    headRecordSet?.type(2)
                }
            }
        }
    }

    fun unSelectedAll(){
        ivNoHead?.isSelected =false
        ivTeacherHead?.isSelected=false
        ivAssistantHead?.isSelected=false
        tvNoHead?.setTextColor(Color.parseColor("#666666"))
        tvTeacherHead?.setTextColor(Color.parseColor("#666666"))
        tvAssistantHead?.setTextColor(Color.parseColor("#666666"))

    }

    fun hideAssistant(){
        llAssistantHead?.visibility=View.GONE
        // Clearing a stored assistant choice first makes initSelect highlight none instead; for
        // example, recordHead 2 becomes 0 and the none label turns #333333.
        if(AppLike.getAppLike().recordHead==2){AppLike.getAppLike().recordHead=0}
        initSelect()
    }

    fun showAssistant(){
        llAssistantHead?.visibility=View.VISIBLE
    }

    // Head recording choice: 0 none, 1 teacher, 2 assistant
    interface HeadRecordSet{
        fun type(type:Int)
    }

    fun setInter(headRecordSet: HeadRecordSet){
        this.headRecordSet=headRecordSet
    }

    fun initSelect(){
        unSelectedAll()
        // A value outside 0 to 2 leaves every row unselected after the reset above.
        when(AppLike.getAppLike().recordHead){
            0->{
                ivNoHead?.isSelected=true
                tvNoHead?.setTextColor(Color.parseColor("#333333"))
            }
            1->{
                ivTeacherHead?.isSelected=true
                tvTeacherHead?.setTextColor(Color.parseColor("#333333"))
            }
            2->{
                // An assistant choice whose row is hidden is rewritten to 0, so a hidden option is
                // never shown as selected.
                if(llAssistantHead?.visibility==View.GONE){
                    AppLike.getAppLike().recordHead=0
                    ivNoHead?.isSelected=true
                    tvNoHead?.setTextColor(Color.parseColor("#333333"))
                }else{
                    ivAssistantHead?.isSelected=true
                    tvAssistantHead?.setTextColor(Color.parseColor("#333333"))
                }
            }
        }

    }

}
