/*
 * Shows a dialog that cannot be cancelled and lists conflicting live classes, letting the user
 * either continue or back out. onCreate inflates the layout and wires the views. The list height
 * is set from the number of entries. onStart then sizes the window to its content. A tap on
 * tvBuild calls the caller's GoOnBuildClass.goOn. Every click handled here dismisses the dialog
 * afterwards.
 */
package com.briretix.student.lib.liveclass.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.ConflictLiveResp
import com.briretix.student.lib.liveclass.adapter.ConflictClassAdapter
import com.briretix.student.lib.util.Res

class ConflictClassDialog : Dialog, View.OnClickListener {

    var buildClass: GoOnBuildClass
    /**
     * Handed to the adapter once in initView, where it also fixes the list height, so reassigning
     * it after onCreate changes neither.
     */
    var data: List<ConflictLiveResp>
    lateinit var recyclerview: RecyclerView
    lateinit var tvBuild: TextView
    lateinit var tvCancel: TextView
    lateinit var ivClose: ImageView
    lateinit var adapter: ConflictClassAdapter

    /**
     * With both flags off, neither Back nor an outside tap closes the dialog, so only the three
     * clickable views dismiss it.
     */
    constructor(context: Context, data: List<ConflictLiveResp>, buildClass: GoOnBuildClass) : super(context) {
        this.buildClass = buildClass
        this.data = data
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_conflict_live_class)
        // Must run after setContentView, since the findViewById calls need the inflated layout.
        initView()
    }

    private fun initView() {
        ivClose = findViewById(R.id.ivClose)
        tvBuild = findViewById(R.id.tvBuild)
        tvCancel = findViewById(R.id.tvCancel)
        recyclerview = findViewById(R.id.recyclerview)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerview.layoutManager = linearLayoutManager
        adapter = ConflictClassAdapter(context)
        adapter.setMyData(data)
        recyclerview.adapter = adapter
        ivClose.setOnClickListener(this)
        tvBuild.setOnClickListener(this)
        tvCancel.setOnClickListener(this)

        // Each row is 49dp high; the list shows at most six rows
        val layoutParams = recyclerview.layoutParams
        // For example, 3 entries give 147dp and 10 entries cap at 294dp, with the rest scrolling;
        // an empty list gets height 0.
        if (data.size >= 6) {
            layoutParams.height = Res.dp2px(context, 49f * 6)
        } else {
            layoutParams.height = Res.dp2px(context, 49f * data.size)
        }
        recyclerview.layoutParams = layoutParams
    }

    override fun onClick(v: View?) {
        // ivClose and tvCancel only reach the dismissal below.
        when (v!!.id) {
            R.id.ivClose -> {}
            R.id.tvBuild -> {
                buildClass.goOn()
            }
        }
        // Runs for every click, after goOn has returned.
        dismiss()
    }

    interface GoOnBuildClass {
        fun goOn()
    }

    override fun onStart() {
        super.onStart()
        // The attributes are reassigned after editing so the window applies them; WRAP_CONTENT
        // lets the window shrink to the sized list.
        val attributes: WindowManager.LayoutParams = window!!.attributes
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        window!!.attributes = attributes
    }
}
