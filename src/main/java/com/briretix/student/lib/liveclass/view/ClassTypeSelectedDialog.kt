/*
 * A cancelable dialog that shows up to three class-type rows, hides one of them according to a
 * permissions code and reports the tapped row as a numeric type through SelectedType. The code and
 * the callback come in through the constructor, while the views are looked up in onCreate. Any
 * click on a row closes the dialog.
 */
package com.briretix.student.lib.liveclass.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.briretix.student.lib.R

class ClassTypeSelectedDialog : Dialog,View.OnClickListener {
    /**
     * In initView, 3 hides the wisdom-class row, 5 hides the video row and 6 hides the audio row.
     * Any other value leaves all three rows shown.
     */
    var permissions:Int = 0
    constructor(context: Context,permissions:Int, classType: SelectedType, themeResId: Int) : super(context, themeResId){
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        this.permissions = permissions
        myClassType = classType
    }
    /**
     * The views are assigned only in initView, which onCreate calls, so reading them before the
     * dialog is created throws UninitializedPropertyAccessException.
     */
    lateinit var myClassType:SelectedType
    lateinit var llAudio:View
    lateinit var llVideo:View
    lateinit var llWisdomClass:View
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_select_class_type)
        initView()
    }

    private fun initView() {
        llAudio  = findViewById(R.id.llAudio)
        llVideo  = findViewById(R.id.llVideo)
        llWisdomClass  = findViewById(R.id.llWisdomClass)
        if (permissions == 3){//视频音频
            llWisdomClass!!.visibility =View.GONE
        }else if (permissions == 5){//音频三块
            llVideo!!.visibility = View.GONE
        }else if (permissions == 6){
            llAudio!!.visibility = View.GONE
        }
        llAudio.setOnClickListener(this)
        llVideo.setOnClickListener(this)
        llWisdomClass.setOnClickListener(this)
    }

    /**
     * The codes sent are 1 for audio, 2 for video and 4 for wisdom class. dismiss runs after every
     * click, even one that matches no branch. Example: tapping llVideo calls classType(2) and then
     * closes the dialog.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.llAudio->{
                myClassType.classType(1)
            }
            R.id.llVideo->{
                myClassType.classType(2)
            }
            R.id.llWisdomClass->{
                myClassType.classType(4)
            }
        }
        dismiss()
    }

    interface SelectedType {
        fun classType(type: Int)
    }
}
