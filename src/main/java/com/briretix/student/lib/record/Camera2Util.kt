package com.briretix.student.lib.record

import android.util.Size
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Chooses camera preview sizes for a view of a given size. Camera sizes are landscape, so the view
 * is compared long side to long side.
 */
object Camera2Util {

    /**
     * The smallest size at most maxW wide that covers the view; when none covers it, the largest
     * one at most maxW wide; null when every size is wider.
     */
    fun getMinPreSize(sizes: Array<Size>, width: Int, height: Int, maxW: Int): Size? {
        val longSide = max(width, height)
        val shortSide = min(width, height)
        val allowed = sizes.filter { it.width <= maxW }.sortedBy { it.width.toLong() * it.height }
        return allowed.firstOrNull { it.width >= min(longSide, maxW) && it.height >= min(shortSide, maxW) }
            ?: allowed.lastOrNull()
    }

    /** True when both sizes exist and have the same aspect ratio. */
    fun checkSizeIsExcept(preview: Size?, video: Size?): Boolean {
        if (preview == null || video == null) return false
        return abs(preview.width.toFloat() / preview.height - video.width.toFloat() / video.height) < 0.01f
    }

    /** The size whose aspect ratio, then area, is nearest to the view's. */
    fun getNearestSize(sizes: Array<Size>, width: Int, height: Int): Size? {
        val ratio = max(width, height).toFloat() / max(1, min(width, height))
        val area = width.toLong() * height
        return sizes.minWithOrNull(compareBy<Size>({ abs(it.width.toFloat() / it.height - ratio) },
            { abs(it.width.toLong() * it.height - area) }))
    }
}
