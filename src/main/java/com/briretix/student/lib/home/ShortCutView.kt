/*
 * A frame that inflates one of two shortcut layouts and shows a name and an icon taken from
 * resources. The layout is chosen once at construction; only the first constructor can set
 * isHorizontal, so changing the property later does not re-inflate.
 */
package com.briretix.student.lib.home

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.briretix.student.lib.R

class ShortCutView : FrameLayout {

    private lateinit var ivImage: ImageView
    private lateinit var tvName: TextView
    var isHorizontal = false

    constructor(context: Context, isHorizontal: Boolean = false) : super(context) {
        this.isHorizontal = isHorizontal
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    private fun initView() {
        // Passing this as the root attaches the inflated views to this frame, so the findViewById
        // calls below find them.
        FrameLayout.inflate(
            context,
            if (isHorizontal) R.layout.layout_shortcut_horizontal else R.layout.layout_shortcut,
            this
        )
        ivImage = findViewById(R.id.ivImage)
        tvName = findViewById(R.id.tvName)
    }

    /**
     * Safe only after initView has bound the views, which every constructor does.
     */
    fun updateNameAndImage(@StringRes nameRes: Int, @DrawableRes imageRes: Int) {
        tvName.setText(nameRes)
        ivImage.setImageResource(imageRes)
    }
}
