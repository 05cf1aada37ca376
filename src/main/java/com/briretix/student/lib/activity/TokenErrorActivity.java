package com.briretix.student.lib.activity;

import android.content.Intent;
import android.os.Bundle;

import com.briretix.student.lib.R;
import com.briretix.student.lib.view.alertDialog;

/**
 * Tells the user the session has expired; closing the notice goes back to Login with a fresh
 * task.
 */
public class TokenErrorActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        alertDialog dialog = new alertDialog(this, R.string.dialog_default_title, R.string.token_error, R.string.ok);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(d -> {
            startActivity(new Intent(this, Login.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
        });
        dialog.show();
    }
}
