/*
 * Makes sure an arguments bundle exists, sets its url to the tutor page address and then lets
 * WebFragment's init load it. questionFragment extends this and only changes the name.
 */
package com.briretix.student.lib.fragment.pad;

import android.os.Bundle;

/**
 * Pad "Tutor" tab: the questions-and-answers web page.
 */
public class TutorFragmentS extends WebFragment {

    @Override
    protected void init() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putString("url", SingleUrlGetter.tutorFragment());
        super.init();
    }

    @Override
    public String getName() {
        return "辅导";
    }
}
