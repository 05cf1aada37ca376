package com.briretix.student.lib.fragment;

import android.os.Bundle;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.activity.fragmentContainer;
import com.briretix.student.lib.fragment.pad.SingleUrlGetter;
import com.briretix.student.lib.fragment.pad.WebFragment;

/**
 * A settings page of the web app in fragmentContainer: its page key ("fragment_content":
 * modify_pwd_student, eye_protect, about) is the page's appType. The pages use the bridge's
 * password and eye-protect calls. Back goes to the page first.
 */
public class SettingPageFragment extends WebFragment implements fragmentContainer.BackListener {

    @Override
    protected void init() {
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        getArguments().putString("url", SingleUrlGetter.Builder().baseUrl()
                .appType(getArguments().getString(fragmentContainer.EXTRA_CONTENT, ""))
                .userId(AppLike.getAppLike().getBriretixUserId())
                .toString());
        super.init();
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentContainer.myListener = this;
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentContainer.myListener = null;
    }
}
