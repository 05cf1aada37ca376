package com.briretix.student.lib.fragment;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.briretix.student.lib.fragment.pad.SingleUrlGetter;

/**
 * The web app's sign-up page. When the page has registered an account it calls
 * p403.registerSuccess(mobile); the screen then closes and answers the mobile as "mobile", which
 * the login screen puts in its name field.
 */
public class regFragment extends webFragment {

    @Override
    protected String getUrl() {
        return SingleUrlGetter.regFragment("static/yxt/?appType=register");
    }

    @JavascriptInterface
    public void registerSuccess(String mobile) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("mobile", mobile));
            activity.finish();
        }
    }
}
