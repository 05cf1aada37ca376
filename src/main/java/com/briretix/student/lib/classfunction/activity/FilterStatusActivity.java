/*
 * A picker screen that returns a test status code to the activity that opened it. The caller
 * passes the current code under INIT_STATUS, where a missing extra means 0 ("all"), and the
 * matching option is highlighted. Tapping a different option stores the new code under the same
 * key with RESULT_OK and finishes. Tapping the current option does nothing. The back button
 * finishes without setting a result, so the caller sees Android's default RESULT_CANCELED.
 */
package com.briretix.student.lib.classfunction.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.briretix.student.lib.R;

public class FilterStatusActivity extends Activity implements View.OnClickListener {
    public static final String INIT_STATUS = "init_staus";
    public static final int TEST_STATUS = 0x111;
    private RelativeLayout rlBack;
    private TextView tvAll;
    private TextView tvNotSubmited;
    private TextView tvWaitingCheck;
    private TextView tvHasChecked;
    /**
     * 0 stands for the "all" option, and 10, 20 and 30 match the other three options.
     */
    private int selectedStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_filter_test_status);
        selectedStatus = getIntent().getIntExtra(INIT_STATUS, 0);
        initView();
        initStatus(selectedStatus);
    }

    private void initView() {
        rlBack = findViewById(R.id.rlBack);
        tvAll = findViewById(R.id.tvAll);
        tvNotSubmited = findViewById(R.id.tvNotSubmited);
        tvWaitingCheck = findViewById(R.id.tvWaitingCheck);
        tvHasChecked = findViewById(R.id.tvHasChecked);
        rlBack.setOnClickListener(this);
        tvAll.setOnClickListener(this);
        tvNotSubmited.setOnClickListener(this);
        tvWaitingCheck.setOnClickListener(this);
        tvHasChecked.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlBack:
                this.finish();
                break;
            case R.id.tvAll:
                selectedChecked(tvAll, 0);
                break;
            case R.id.tvNotSubmited:
                selectedChecked(tvNotSubmited, 10);
                break;
            case R.id.tvWaitingCheck:
                selectedChecked(tvWaitingCheck, 20);
                break;
            case R.id.tvHasChecked:
                selectedChecked(tvHasChecked, 30);
                break;
        }
    }

    private void initStatus(int selectedStatus) {
        this.selectedStatus = selectedStatus;
        unSelectedAll();
        // Although default is listed first, Java still matches cases 10, 20 and 30. Any other
        // value, including 0, highlights tvAll.
        switch (this.selectedStatus) {
            default:
                tvAll.setSelected(true);
                break;
            case 10:
                tvNotSubmited.setSelected(true);
                break;
            case 20:
                tvWaitingCheck.setSelected(true);
                break;
            case 30:
                tvHasChecked.setSelected(true);
                break;
        }
    }

    private void selectedChecked(TextView textView, int selectedStatus) {
        // Re-tapping the chosen option keeps the screen open and sets no result.
        if (selectedStatus == this.selectedStatus) {
            return;
        }
        this.selectedStatus = selectedStatus;
        unSelectedAll();
        textView.setSelected(true);
        Intent intent = new Intent();
        // The result uses the same key as the input, so the caller can pass the returned value
        // straight back on the next launch.
        intent.putExtra(INIT_STATUS, this.selectedStatus);
        setResult(Activity.RESULT_OK, intent);
        FilterStatusActivity.this.finish();
    }

    private void unSelectedAll() {
        tvAll.setSelected(false);
        tvNotSubmited.setSelected(false);
        tvWaitingCheck.setSelected(false);
        tvHasChecked.setSelected(false);
    }
}
