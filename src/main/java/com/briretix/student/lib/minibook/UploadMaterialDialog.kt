/*
 * Shows a dialog with three upload sources and a close button, and forwards each tap to a
 * MiniBookFunction callback. setMiniBookFunction must be called before the first tap, because
 * reading the lateinit myFunction before it is set throws. The views are bound only in onCreate,
 * so they exist once the dialog has been shown.
 */
package com.briretix.student.lib.minibook

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.briretix.student.lib.R

class UploadMaterialDialog(context: Context) : Dialog(context), View.OnClickListener {
    lateinit var rlClose: RelativeLayout
    lateinit var ll_localFile: LinearLayout
    lateinit var ll_dataCenter: LinearLayout
    lateinit var ll_takePhoto: LinearLayout
    lateinit var myFunction: MiniBookFunction

    /**
     * Neither the back button nor a tap outside dismisses the dialog, so it closes only through
     * onClick.
     */
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.layout_minibook_selected_pic)
        initView()
    }

    private fun initView() {
        rlClose = findViewById(R.id.rlClose)
        ll_localFile = findViewById(R.id.ll_localFile)
        ll_dataCenter = findViewById(R.id.ll_dataCenter)
        ll_takePhoto = findViewById(R.id.ll_takePhoto)

        rlClose.setOnClickListener(this)
        ll_localFile.setOnClickListener(this)
        ll_dataCenter.setOnClickListener(this)
        ll_takePhoto.setOnClickListener(this)

    }

    /**
     * The callback runs first and then dismiss follows, so a callback that opens another screen
     * does so while this dialog is still showing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rlClose -> myFunction.cancel()
            R.id.ll_localFile -> myFunction.localFile()
            R.id.ll_dataCenter -> myFunction.dataCenter()
            R.id.ll_takePhoto -> myFunction.takePhoto()
        }
        // Runs after every click, including one whose id matches no branch.
        dismiss()
    }

    fun setMiniBookFunction(function: MiniBookFunction) {
        myFunction = function
    }
}
