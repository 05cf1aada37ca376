/*
 * Puts the teaching-centre address into the url argument, creating the arguments bundle if none
 * was set, before WebFragment's init loads it.
 */
package com.briretix.student.lib.fragment;

import android.os.Bundle;

import com.briretix.student.lib.fragment.pad.SingleUrlGetter;
import com.briretix.student.lib.fragment.pad.WebFragment;

/**
 * Teacher "Teaching" tab: the teaching centre web page.
 */
public class TeachingFragment extends WebFragment {

    @Override
    protected void init() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        // The user type is always t here, so the page is built for a teacher whoever opens it.
        getArguments().putString("url", SingleUrlGetter.teachingFragment("t"));
        super.init();
    }

    @Override
    public String getName() {
        return "教学";
    }
}
