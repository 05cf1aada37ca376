/*
 * Shows the per-day and total quotas from the extras (0 when missing) and sends them as
 * questionPerDay and questionTotal once valid has accepted them.
 */
package com.briretix.student.lib.fragment;

import android.content.Intent;

import com.briretix.student.lib.service.DataService;

/**
 * Changes a class's Q&amp;A quota (extras group_id, group_question_per, group_question_total): no more
 * questions a day than in all.
 */
public class setGroupQAFragment extends SetGroupFragment {
    @Override
    String title() {
        return "提问限制";
    }

    @Override
    void fill(Intent intent) {
        first.setText(String.valueOf(intent.getIntExtra("group_question_per", 0)));
        second.setText(String.valueOf(intent.getIntExtra("group_question_total", 0)));
    }

    @Override
    boolean valid() {
        try {
            // Both fields must parse as integers and the per-day number must not exceed the total:
            // 5 and 20 pass, 30 and 20 fail. Empty or non-numeric text throws and counts as
            // invalid, and negative numbers are not refused here.
            return Integer.parseInt(first.getText().toString()) <= Integer.parseInt(second.getText().toString());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    void save(int groupId) {
        // save is only called after valid returned true, so the same text parses again here.
        DataService.getService().setGroup(appLike.getToken(), groupId, "questionPerDay", Integer.parseInt(first.getText().toString()),
                "questionTotal", Integer.parseInt(second.getText().toString()));
    }
}
