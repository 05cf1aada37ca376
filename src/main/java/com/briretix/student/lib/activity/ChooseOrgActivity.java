package com.briretix.student.lib.activity;

import android.content.Intent;
import android.os.Bundle;

import com.briretix.student.lib.api.response.LoginResp;
import com.briretix.student.lib.view.SelectAccountDialog;

import java.util.List;

/**
 * Picks one of the organisations of the extra "orgInfo" and answers its id as "select_org";
 * closing the list cancels.
 */
public class ChooseOrgActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginResp resp = new LoginResp();
        resp.setMatchedOrgs((List<LoginResp.MatchedOrgsBean>) getIntent().getSerializableExtra("orgInfo"));
        SelectAccountDialog dialog = new SelectAccountDialog(this, resp, bean -> {
            setResult(RESULT_OK, new Intent().putExtra("select_org", bean.getMyid()));
            finish();
        });
        dialog.setOnCancelListener(d -> finish());
        dialog.show();
    }
}
