/*
 * Hosts a WebFragment, which receives all intent extras as arguments, under a title bar with a
 * cancel button. The fragment reports titles through showTitle. A title of the form "name,code"
 * shows the name and stores the code as loginCode. Both cancel and back first report a failed scan
 * when hasMeetingId is set and a scan callback is registered, then go through activeExit.
 * activeExit finishes at once when there is no loginCode; otherwise it asks DataService to cancel
 * that login and finishes on either outcome.
 */
package com.briretix.student.lib.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.fragment.pad.WebFragment;
import com.briretix.student.lib.service.DataService;

public class WebActivity extends BaseActivity implements View.OnClickListener, WebFragment.WebInteract {

    private TextView mTvTitle;
    private boolean hasMeetingId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate and setContentView so the first layout
        // already uses it.
        if (AppLike.getAppLike().isPad())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        else
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_web);


        hasMeetingId = getIntent().getBooleanExtra("hasMeetingId", false);
        mTvTitle = (TextView) this.findViewById(R.id.title);

        this.findViewById(R.id.v_cancel).setOnClickListener(this);

        // The fragment is added only when the container is empty, so recreation reuses the
        // restored fragment instead of stacking a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_container) == null) {
            Fragment webFragment = new WebFragment();
            webFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, webFragment).commit();
        }
    }

    /**
     * 头部标题
     */
    private void setHeaderTitle(String title) {
        // Null or empty titles leave the current header text unchanged.
        if (!TextUtils.isEmpty(title)) {
            if (mTvTitle != null)
                mTvTitle.setText(title);
        }
        // 参数给空,头部文字不会变化
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v_cancel) {
            if (hasMeetingId && appLike.getStyleUpime().getScanCodeFinishCallBack() != null){
                appLike.getStyleUpime().getScanCodeFinishCallBack().onScanFailed(appLike.scanMode,"failed主动取消扫描");
            }
            activeExit();
        }
    }


    @Override
    public void onBackPressed() {
        if (hasMeetingId && appLike.getStyleUpime().getScanCodeFinishCallBack() != null){
            appLike.getStyleUpime().getScanCodeFinishCallBack().onScanFailed(appLike.scanMode,"failed主动取消扫描");
        }
        activeExit();
    }


    @Override
    public void showTitle(String title) {
        // For example, "Exam,abc" shows "Exam" and stores "abc" as loginCode. The limit of -1
        // keeps a trailing empty part, so "Exam," stores an empty code, which activeExit treats as
        // no login. With "a,b,c" only "b" is kept.
        if (title.contains(",")) {
            String[] split = title.split(",", -1);
            setHeaderTitle(split[0]);
            loginCode = split[1];
        } else {
            setHeaderTitle(title);
        }
    }

    String loginCode = "";

    private void activeExit() {
        // An empty code means there is no pending login to cancel, so the activity simply closes.
        if (TextUtils.isEmpty(loginCode)) {
            finish();
        } else {
            // finish runs through runOnUiThread in both callbacks, so the activity closes whether
            // or not the cancel succeeds.
            DataService.getService().cancelLogin(loginCode, new DataService.ConflictLiveInter() {
                @Override
                public void succeed() {
                    runOnUiThread(()->finish());
                }

                @Override
                public void fail(int err) {
                    runOnUiThread(()->finish());
                }
            });
        }
    }
}
