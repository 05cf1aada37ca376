/*
 * One-button notice screen. It fixes the orientation by device type, hides the pad navigation bar
 * on every resume, and ignores back, so the submit button, which returns RESULT_OK, is the only
 * way out.
 */
package com.briretix.student.lib.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.briretix.student.lib.R;
import com.briretix.student.lib.util.ScreenUtil;

public class PointOutShuangjianActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pads are locked to landscape and other devices to portrait.
        if (appLike.isPad()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // This must run before setContentView for the no-title feature to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_point_out);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        padHideNavigation();
    }

    private void padHideNavigation() {
        if (appLike.isPad())
            ScreenUtil.padHideNavigation(getWindow().getDecorView());
    }

    private void initView() {
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        setResult(RESULT_OK);
        finish();
    }

    //按返回健无效
    @Override
    public void onBackPressed() {
    }
}
