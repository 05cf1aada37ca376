// Stands in for the date/time picker library com.bigkoo.pickerview (not served here): the callback
// given the chosen date when the picker's submit button is pressed.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
