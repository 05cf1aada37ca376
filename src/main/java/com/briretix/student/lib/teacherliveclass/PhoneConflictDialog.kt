/*
 * Modal dialog that asks whether to build a class despite a clash. Both buttons dismiss it, and
 * only confirm calls the GoOnBuild callback. onCreate binds the views, and onStart sizes the
 * window to its content on a transparent background.
 */
package com.briretix.student.lib.teacherliveclass

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.briretix.student.lib.R

class PhoneConflictDialog(context: Context, goOnBuild: GoOnBuild) : Dialog(context), View.OnClickListener {

    /**
     * Callback that runs when the user chooses to build despite the clash.
     */
    interface GoOnBuild {

        fun goOn()
    }

    var goOnBuild: GoOnBuild
    /**
     * These are set in initView during onCreate, and reading them earlier throws.
     */
    lateinit var tvTitle: TextView
    lateinit var tvContent: TextView
    lateinit var tvCancel: TextView
    lateinit var tvOk: TextView

    init {
        // Neither the back key nor an outside touch closes the dialog, so the user must pick a
        // button.
        setCancelable(false)
        this.goOnBuild = goOnBuild
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_delete_liveclass_phone)
        initView()

    }

    private fun initView() {
        tvTitle = findViewById(R.id.tvTitle)
        tvContent = findViewById(R.id.tvContent)
        tvCancel = findViewById(R.id.tvCancel)
        tvOk = findViewById(R.id.tvOk)
        tvCancel.setOnClickListener(this)
        tvOk.setOnClickListener(this)
        // The title, body and confirm text are set in code rather than taken from the layout.
        tvTitle.text = context.getString(R.string.class_conflict)
        tvContent.text = context.getString(R.string.phone_build_class_conflict_tip)
        tvOk.text = context.getString(R.string.build_class_conflict_build)

    }

    override fun onClick(v: View?) {
        // Cancel falls through to dismiss without calling the callback.
        when (v!!.id) {
            R.id.tvCancel -> {
            }
            R.id.tvOk -> {
                this.goOnBuild.goOn()
            }
        }
        this.dismiss()
    }

    override fun onStart() {
        super.onStart()
        val dialogWindow = this.window
        val params = dialogWindow!!.attributes
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        // ColorDrawable(0) is fully transparent.
        this.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialogWindow.attributes = params
    }
}
