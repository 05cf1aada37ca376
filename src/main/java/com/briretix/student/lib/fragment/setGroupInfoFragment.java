/*
 * Fills the name and remarks from the extras and sends them as name and remarks; only the name
 * must be non-blank.
 */
package com.briretix.student.lib.fragment;

import android.content.Intent;
import android.text.TextUtils;

import com.briretix.student.lib.service.DataService;

/**
 * Renames a class (extras group_id, group_name, group_remarks).
 */
public class setGroupInfoFragment extends SetGroupFragment {
    @Override
    String title() {
        return "班级名称";
    }

    @Override
    void fill(Intent intent) {
        first.setText(intent.getStringExtra("group_name"));
        second.setText(intent.getStringExtra("group_remarks"));
    }

    @Override
    boolean valid() {
        // Blank means empty after trimming, so a name of only spaces is refused, but save sends
        // the untrimmed text.
        return !TextUtils.isEmpty(first.getText().toString().trim());
    }

    @Override
    void save(int groupId) {
        DataService.getService().setGroup(appLike.getToken(), groupId, "name", first.getText().toString(), "remarks", second.getText().toString());
    }
}
