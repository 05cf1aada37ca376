/*
 * Fills the two fields from the extras, accepts them only if both parse as dates and the first is
 * not after the second, and sends them as beginTime and endTime through DataService. The base
 * class then waits for the server's broadcast.
 */
package com.briretix.student.lib.fragment;

import android.content.Intent;

import com.briretix.student.lib.service.DataService;
import com.briretix.util.TimeUtil;

/**
 * Changes a class's term (extras group_id, group_active_begin, group_active_end), as yyyy-MM-dd.
 */
public class setGroupActiveFragment extends SetGroupFragment {
    @Override
    String title() {
        return "使用时间";
    }

    @Override
    void fill(Intent intent) {
        // A missing extra gives 0, and that value is formatted as a date too.
        first.setText(TimeUtil.format(intent.getLongExtra("group_active_begin", 0), TimeUtil.formatStringYMD));
        second.setText(TimeUtil.format(intent.getLongExtra("group_active_end", 0), TimeUtil.formatStringYMD));
    }

    @Override
    boolean valid() {
        String begin = first.getText().toString();
        String end = second.getText().toString();
        // A parse result of 0 counts as invalid. Comparing the strings orders the dates correctly
        // only because both use zero-padded yyyy-MM-dd, so month 03 sorts before month 12.
        return TimeUtil.string2LongFormat(begin, TimeUtil.formatStringYMD) != 0
                && TimeUtil.string2LongFormat(end, TimeUtil.formatStringYMD) != 0 && begin.compareTo(end) <= 0;
    }

    @Override
    void save(int groupId) {
        DataService.getService().setGroup(appLike.getToken(), groupId, "beginTime", first.getText().toString(), "endTime", second.getText().toString());
    }
}
