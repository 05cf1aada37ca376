/*
 * The constructor builds two rows of round swatches: 26 dp colour dots and width dots of growing
 * size. A tap on a swatch stores its index in color or width, repaints both rows through refresh,
 * and, if an activity is set, passes the matching COLORS or WIDTHS value to it. Because refresh
 * fills the width dots with the chosen colour, the width row previews the pen. Index 0 of each row
 * starts out ringed, but that choice is not sent to the activity.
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
 * Pen picker of the marking screen: a row of colours and a row of widths (2, 4 and 8 px). The
 * chosen swatch gets a green ring; a choice goes to the screen's pen at once.
 */
public class PaintColorSizeLayout_Teacher extends LinearLayout {
    /**
     * ARGB values at full opacity; the color field stores a position in this array.
     */
    private static final int[] COLORS = {0xFFFB2802, 0xFF1E1F22, 0xFFFF5800, 0xFFFDD506, 0xFF96CD3B, 0xFF1695F3, 0xFFB25ACD};
    private static final int[] WIDTHS = {2, 4, 8};
    private CheckHomeWorkActivity mActivity;
    private final View[] colorViews = new View[COLORS.length];
    private final View[] widthViews = new View[WIDTHS.length];
    /**
     * An index into COLORS, not a colour value.
     */
    private int color = 0;
    /**
     * An index into WIDTHS.
     */
    private int width = 0;

    public PaintColorSizeLayout_Teacher(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int gap = Res.dp2px(context, 6);
        setPadding(gap, gap, gap, gap);
        LinearLayout colorRow = row(context);
        for (int i = 0; i < COLORS.length; i++) {
            final int index = i;
            colorViews[i] = swatch(context, colorRow, 26);
            colorViews[i].setOnClickListener(v -> {
                color = index;
                refresh();
                if (mActivity != null) {
                    mActivity.setPaintColor(COLORS[index]);
                }
            });
        }
        LinearLayout widthRow = row(context);
        for (int i = 0; i < WIDTHS.length; i++) {
            final int index = i;
            // Width dots grow with their index: 8, 14 and 20 dp for WIDTHS 2, 4 and 8.
            widthViews[i] = swatch(context, widthRow, 8 + 6 * i);
            widthViews[i].setOnClickListener(v -> {
                width = index;
                refresh();
                if (mActivity != null) {
                    mActivity.setPaintWidth(WIDTHS[index]);
                }
            });
        }
        refresh();
    }

    private LinearLayout row(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Each row wraps its content in width and is 40 dp high, so all dots are centred in the
        // same band.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, Res.dp2px(context, 40)));
        return row;
    }

    private View swatch(Context context, LinearLayout row, int sizeDp) {
        View v = new View(context);
        LayoutParams lp = new LayoutParams(Res.dp2px(context, sizeDp), Res.dp2px(context, sizeDp));
        lp.setMargins(Res.dp2px(context, 6), 0, Res.dp2px(context, 6), 0);
        row.addView(v, lp);
        return v;
    }

    private void refresh() {
        // The chosen swatch gets a 3 dp ring, and every other swatch gets a stroke of width 0.
        int ring = Res.dp2px(getContext(), 3);
        for (int i = 0; i < colorViews.length; i++) {
            colorViews[i].setBackground(dot(COLORS[i], i == color ? ring : 0));
        }
        for (int i = 0; i < widthViews.length; i++) {
            // Every width dot is filled with the chosen colour. Example: after tapping colour
            // index 5, all three width dots turn 0xFF1695F3.
            widthViews[i].setBackground(dot(COLORS[color], i == width ? ring : 0));
        }
    }

    private static GradientDrawable dot(int fill, int ring) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(fill);
        d.setStroke(ring, Color.rgb(3, 199, 119));
        return d;
    }

    public void setmActivity(CheckHomeWorkActivity activity) {
        mActivity = activity;
    }
}
