// Stand-in for the ncalendar library's week-day header (the library is not served): one row with
// the labels of a string array, Sunday first.
package com.necer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WeekBar extends LinearLayout {
    public WeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWeekRes(int arrayRes) {
        removeAllViews();
        for (String day : getResources().getStringArray(arrayRes)) {
            TextView label = new TextView(getContext());
            label.setText(day);
            label.setGravity(Gravity.CENTER);
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
