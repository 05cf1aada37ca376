/*
 * Presents a two-way choice between student and teacher, with student selected by default when the
 * view is built. Both rows show selection the same way: a selected icon and a #333333 label, while
 * the other row keeps a #666666 label. Each change is reported to the SelectedResult given through
 * setObject, as true for student and false for teacher.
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
import com.briretix.student.lib.R

class BuildClassSelectObjectLayout: LinearLayout, View.OnClickListener {

    var llStudent: LinearLayout?=null
    var ivStudent: ImageView?=null
    var llTeacher: LinearLayout?=null
    var ivTeacher: ImageView?=null
    var tvStudent: TextView?=null
    var tvTeacher: TextView?=null
    /**
     * Stays null until setObject is called; clicks before that change the highlight without
     * reporting anything.
     */
    var selectedResult: SelectedResult ?= null

    constructor(context: Context) : super(context) {
        // The rows must exist before initView looks them up, so inflation comes first in both
        // constructors.
        LayoutInflater.from(context).inflate(R.layout.layout_build_class_select_object, this)
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        LayoutInflater.from(context).inflate(R.layout.layout_build_class_select_object, this)
        initView()
    }

    fun initView() {
        llStudent=findViewById(R.id.llStudent)
        ivStudent=findViewById(R.id.ivStudent)
        llTeacher=findViewById(R.id.llTeacher)
        ivTeacher=findViewById(R.id.ivTeacher)
        tvStudent=findViewById(R.id.tvStudent)
        tvTeacher=findViewById(R.id.tvTeacher)
        unSelectedAll()
        // The default student choice is applied silently; no isStudent call is made for it.
        ivStudent?.isSelected=true
        tvStudent?.setTextColor(Color.parseColor("#333333"))
        llStudent?.setOnClickListener(this)
        llTeacher?.setOnClickListener(this)
    }

    fun unSelectedAll(){
        ivStudent?.isSelected =false
        ivTeacher?.isSelected=false
        tvStudent?.setTextColor(Color.parseColor("#666666"))
        tvTeacher?.setTextColor(Color.parseColor("#666666"))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.llStudent -> {
                // Tapping the row that is already selected is ignored, so isStudent fires only on
                // an actual switch; for example, going from student to teacher reports false once.
                if(!ivStudent!!.isSelected){
                    unSelectedAll()
                    ivStudent?.isSelected=true
                    tvStudent?.setTextColor(Color.parseColor("#333333"))
                    if(selectedResult!=null){
                        selectedResult?.isStudent(true)
                    }
                }
            }
            R.id.llTeacher -> {
                if(!ivTeacher!!.isSelected){
                    unSelectedAll()
                    ivTeacher?.isSelected=true
                    tvTeacher?.setTextColor(Color.parseColor("#333333"))
                    if(selectedResult!=null){
                        selectedResult?.isStudent(false)
                    }
                }
            }
        }
    }

    interface SelectedResult{
        fun isStudent(isStudent:Boolean)
    }

    fun setObject(selectedResult: SelectedResult){
        this.selectedResult=selectedResult
    }

}
