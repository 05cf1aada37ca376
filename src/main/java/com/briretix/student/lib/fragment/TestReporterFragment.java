package com.briretix.student.lib.fragment;

import com.briretix.student.lib.fragment.pad.SingleUrlGetter;
import com.briretix.student.lib.fragment.pad.WebFragment;

/**
 * The report of a recorded class (fragmentContainer's page "test_reporter", from a recording's
 * menu): the web app's live report of the record in the arguments recordId, recordName,
 * createTime and duration.
 */
public class TestReporterFragment extends WebFragment {

    @Override
    protected void init() {
        getArguments().putString("url", SingleUrlGetter.testReporter(getArguments().getLong("createTime"),
                appLike.isTeacher() ? "t" : "s", getArguments().getString("recordName"),
                getArguments().getString("recordId"), getArguments().getInt("duration")));
        super.init();
    }
}
