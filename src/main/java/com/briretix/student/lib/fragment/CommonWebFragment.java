package com.briretix.student.lib.fragment;

import android.os.Bundle;

import com.briretix.student.lib.activity.StudyCenterActivity;
import com.briretix.student.lib.fragment.pad.WebFragment;

/**
 * A web page with the app's JavaScript bridge inside StudyCenterActivity: the address comes in
 * the argument extra_exam_path, or from pageUrl() in the fixed-page subclasses. Back goes to the
 * page first.
 */
public class CommonWebFragment extends WebFragment implements StudyCenterActivity.MyListener {

    protected String pageUrl() {
        return getArguments().getString(StudyCenterActivity.EXTRA_EXAM_PATH, "");
    }

    @Override
    protected void init() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putString("url", pageUrl());
        super.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        StudyCenterActivity.myListener = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        StudyCenterActivity.myListener = null;
    }
}
