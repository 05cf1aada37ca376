package com.briretix.student.lib.view

import android.content.Context
import android.util.AttributeSet

/**
 * A round avatar image: the rounded image view with its default corner radius.
 */
class CircleImage(context: Context, attrs: AttributeSet?) : RoundImageView(context, attrs)
