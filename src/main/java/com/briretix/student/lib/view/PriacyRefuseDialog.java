/*
 * Non-cancelable confirmation dialog shown when the privacy terms are refused. Both buttons close
 * it, and the refuse button also finishes the host activity.
 */
package com.briretix.student.lib.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.briretix.student.lib.R;

public class PriacyRefuseDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;

    public PriacyRefuseDialog(Activity activity) {
        // mActivity is set only through this constructor. A dialog built with (Context, theme) has
        // no activity, so its refuse button only dismisses.
        this(activity, R.style.MyDialogStyle);
        this.mActivity = activity;
    }


    public PriacyRefuseDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_priacy_refuse);
        setCancelable(false);
        this.findViewById(R.id.tv_refussed).setOnClickListener(this);
        this.findViewById(R.id.tv_cancel).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Dismisses first, so the dialog is gone before the activity finishes.
        dismiss();
        int id = view.getId();
        if (id == R.id.tv_refussed && mActivity != null) {
            mActivity.finish();
        }
    }

}
