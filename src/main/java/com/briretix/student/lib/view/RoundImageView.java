/*
 * Image view that clips its drawing to a rectangle with rounded corners. The radius comes from the
 * RoundImageView styleable and defaults to 12. The view size is cached in onLayout and used in
 * onDraw to build the clip path. Views too small for the radius draw without clipping.
 */
package com.briretix.student.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.briretix.student.lib.R;

public class RoundImageView extends AppCompatImageView {
    float defaultRadius = 12f;
    float radius;
    /**
     * Set in onLayout and zero before the first layout pass, so onDraw before layout falls back to
     * an unclipped draw.
     */
    int width, height;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // Index 0 is the first attribute of the RoundImageView styleable. getDimension returns
        // pixels, and the 12 default is used as given.
        radius = ta.getDimension(0, defaultRadius);
        ta.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        //如果图片的width/height小于radius会出现问题
        if (width < radius || height <= radius) {
            super.onDraw(canvas);
            return;
        }
        // Each corner is a quadratic curve whose control point is the real corner.
        Path path = new Path();
        // Example: for a 100x60 view with radius 12, the top edge runs from (12,0) to (88,0), then
        // curves down to (100,12), and the right edge runs to (100,48).
        path.moveTo(radius, 0);
        path.lineTo(width - radius, 0);
        path.quadTo(width, 0, width, radius);
        path.lineTo(width, height - radius);
        path.quadTo(width, height, width - radius, height);
        path.lineTo(radius, height);
        path.quadTo(0, height, 0, height - radius);
        path.lineTo(0, radius);
        path.quadTo(0, 0, radius, 0);
        // The clip must be applied before super.onDraw, so the image is painted only inside the
        // path.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
