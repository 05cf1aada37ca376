package com.briretix.student.lib.classfunction.fragment

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.briretix.student.lib.R
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The order switch of a package folder: each tap turns the list's order round and flips the
 * switch's selected state.
 */
class OrderClickListener(private val root: View, private val list: RecyclerView) : View.OnClickListener {
    override fun onClick(v: View) {
        val adapter = list.adapter as? BaseQuickAdapter<*, *> ?: return
        adapter.data.reverse()
        adapter.notifyDataSetChanged()
        root.findViewById<View>(R.id.ll_order)?.let { it.isSelected = !it.isSelected }
    }
}
