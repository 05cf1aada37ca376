/*
 * Colours every run of digits in a text with one colour resource, leaving the other characters
 * unstyled.
 */
package com.briretix.student.lib.util

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat

/**
 * Count labels: the digits of a text shown in a colour.
 */
object TextStyleUtils {
    @JvmStatic
    fun setRichText(context: Context, text: String, colorRes: Int): CharSequence {
        val rich = SpannableString(text)
        Regex("\\d+").findAll(text).forEach {
            // range.last is inclusive, hence +1: in "Done 12 of 30" the spans cover 5 to 7 and 11
            // to 13.
            rich.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), it.range.first, it.range.last + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return rich
    }
}
