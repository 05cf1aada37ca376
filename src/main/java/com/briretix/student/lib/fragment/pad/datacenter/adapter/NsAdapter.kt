/*
 * Backs a list widget with plain strings and keeps one row highlighted. getView inflates or reuses
 * item_sp, writes the string into tv_item, and lets setOnItemSelect mark that TextView selected
 * only when its position equals mSelectPosition. itemSelected moves the highlight when the caller
 * reports a tap. appendData adds to the shared data list in place.
 */
package com.briretix.student.lib.fragment.pad.datacenter.adapter

import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.briretix.student.lib.R

class NsAdapter(val context: Context, val data: MutableList<String>) : BaseAdapter() {
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private var mSelectPosition = 0 //当前选中的position
    private var mSelectView: View? = null

    fun appendData(typeData: List<String?>?) {
        data.addAll(typeData.orEmpty().filterNotNull())
    }

    /**
     * The body is empty, so observers passed in are not stored and are not told when the data
     * changes.
     */
    override fun registerDataSetObserver(observer: DataSetObserver?) {

    }

    override fun unregisterDataSetObserver(observer: DataSetObserver?) {
    }

    override fun getCount(): Int {
        return data.size
    }

    /**
     * Positions outside 0 until size, such as -1 or data.size, give an empty string instead of
     * throwing.
     */
    override fun getItem(position: Int): String {
        if (data != null && position >= 0 && position < data.size) {
            return data[position]
        }
        return ""
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val v = convertView
                ?: LayoutInflater.from(context).inflate(R.layout.item_sp, parent, false)

        val entity = getItem(position)
        v.setBackgroundResource(R.drawable.class_filter_selector_pad)
        val textView: TextView = v.findViewById(R.id.tv_item)
        setOnItemSelect(position, textView)
        if (entity is CharSequence)
            textView.text = entity//如果是CharSequence接口的实例，比如String直接赋值
        else
            textView.text = entity.toString()

        return v
    }


    /**
     * 表格item选中事件
     */
    private fun setOnItemSelect(position: Int, v: View) {
        if (position == mSelectPosition) {
            v.setSelected(true)
        } else {
            v.setSelected(false)
        }
    }

    fun itemSelected(v: View, position: Int) {

        if (mSelectView != null)
            setOnItemSelect(position, mSelectView!!)
        // This is assigned before the call below, so the comparison inside setOnItemSelect matches
        // and v always ends up selected.
        mSelectPosition = position  //记录当前选中的position
        setOnItemSelect(position, v)
    }


}
