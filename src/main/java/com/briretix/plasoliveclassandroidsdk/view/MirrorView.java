/*
 * Scales the source view into this view and redraws on every animation frame, so it follows the
 * source's changes.
 */
package com.briretix.plasoliveclassandroidsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws another view's content scaled to fit, redrawn every frame (e.g. the board on a second
 * display).
 */
public class MirrorView extends View {
    private View v;

    public MirrorView(Context context) {
        super(context);
    }

    public MirrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setV(View v) {
        this.v = v;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no source or an unmeasured one, nothing is drawn and no next frame is scheduled, so
        // drawing resumes only after setV or another invalidate.
        if (v == null || v.getWidth() == 0 || v.getHeight() == 0) {
            return;
        }
        // Fits the whole source and centres it: 800×450 showing a 1600×900 source gives scale 0.5.
        float scale = Math.min((float) getWidth() / v.getWidth(), (float) getHeight() / v.getHeight());
        canvas.save();
        canvas.translate((getWidth() - v.getWidth() * scale) / 2, (getHeight() - v.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        v.draw(canvas);
        canvas.restore();
        postInvalidateOnAnimation();
    }
}
