package com.briretix.student.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.briretix.student.lib.R;

/**
 * Progress dialog: a spinner with a hint line (a message, or an upload's percentage).
 */
public class LoadingDialog extends Dialog {

    private final TextView tvHint;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_loading);
        tvHint = findViewById(R.id.tv_loading_hint);
    }

    public void showLoadingHint(String hint) {
        tvHint.setText(hint);
    }
}
