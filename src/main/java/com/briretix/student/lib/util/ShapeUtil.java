package com.briretix.student.lib.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Drawables made in code.
 */
public class ShapeUtil {
    /** A rounded rectangle: stroke width and colour, corner radius (px) and fill colour. */
    public static Drawable getGradientDrawable(int strokeWidth, int strokeColor, int radius, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        return drawable;
    }
}
