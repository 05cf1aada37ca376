package com.briretix.student.lib.liveclass.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.briretix.student.lib.R

class MaxRecyclerView : RecyclerView {
    private var mMaxHeight = 0

    /**
     * This constructor skips init, so mMaxHeight stays 0.
     */
    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.MaxRecyclerView)
        // Index 0 is the first attribute of the MaxRecyclerView styleable; if it is absent
        // mMaxHeight keeps 0.
        mMaxHeight = array.getLayoutDimension(0, mMaxHeight)
        array.recycle()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        super.onMeasure(widthSpec, height)
        val height = measuredHeight
        // Measured heights above mMaxHeight are cut to it; smaller ones are kept.
        if (height > mMaxHeight) {
            setMeasuredDimension(widthSpec, mMaxHeight)
        }
    }
}
