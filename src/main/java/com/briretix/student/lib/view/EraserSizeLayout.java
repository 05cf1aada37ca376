/*
 * A horizontal row of three round tap targets, built once in the constructor, picks the eraser
 * size. Tapping a dot calls select, which repaints every dot through paint and then, if an
 * activity has been set, passes the matching SIZES entry to it. The middle dot starts out
 * selected, but nothing reaches the activity until the first tap.
 */
package com.briretix.student.lib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.util.Res;

/**
 * Eraser size picker: three dots sized like the eraser (15, 25 and 45 px strokes); the chosen one
 * is green and sets the eraser of the marking screen.
 */
public class EraserSizeLayout extends LinearLayout {
    /**
     * Index i of SIZES goes with dots[i]. The dot drawn for index i is 12 + 8·i dp wide, while the
     * stroke sent to the activity is SIZES[i].
     */
    private static final int[] SIZES = {15, 25, 45};
    private CheckHomeWorkActivity mActivity;
    private final View[] dots = new View[SIZES.length];

    public EraserSizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int gap = Res.dp2px(context, 10);
        setPadding(gap, gap, gap, gap);
        for (int i = 0; i < SIZES.length; i++) {
            final int index = i;
            dots[i] = new View(context);
            // The dots grow with their index: i = 0 gives 12 dp, i = 1 gives 20 dp and i = 2 gives
            // 28 dp, square and with a 10 dp margin on each side.
            LayoutParams lp = new LayoutParams(Res.dp2px(context, 12 + 8 * i), Res.dp2px(context, 12 + 8 * i));
            lp.setMargins(gap, 0, gap, 0);
            addView(dots[i], lp);
            dots[i].setOnClickListener(v -> select(index));
        }
        // Marks the 25 px dot as chosen only on screen; setEraserSize is not called here.
        paint(1);
    }

    public void setmActivity(CheckHomeWorkActivity activity) {
        mActivity = activity;
    }

    private void select(int index) {
        paint(index);
        // Taps made before setmActivity only repaint the dots.
        if (mActivity != null) {
            mActivity.setEraserSize(SIZES[index]);
        }
    }

    private void paint(int selected) {
        for (int i = 0; i < dots.length; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? Color.rgb(3, 199, 119) : Color.rgb(175, 204, 229));
            dots[i].setBackground(dot);
        }
    }
}
