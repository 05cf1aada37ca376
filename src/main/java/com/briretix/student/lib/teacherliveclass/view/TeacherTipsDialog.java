/*
 * Brief message dialog that shows the given text and dismisses itself 1500 ms after each start. A
 * single Handler carries the delayed dismiss, and its pending callbacks are cleared on dismiss and
 * on detach. setWidth fixes the message width at 250 dp for two specific tip strings and enforces
 * a 130 dp minimum after layout.
 */
package com.briretix.student.lib.teacherliveclass.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.util.Res;

public class TeacherTipsDialog extends Dialog implements DialogInterface.OnDismissListener {

    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the dialog must be
     * created on a thread that has one.
     */
    private final Handler handler = new Handler();
    private Context context;
    private TextView tvMessage;

    private String text;

    public TeacherTipsDialog(Context context, int theme, String text) {
        super(context, theme);
        this.context = context;
        this.text = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_teacher_tips);
        setOnDismissListener(this);
        tvMessage = findViewById(R.id.tvMessage);
        tvMessage.setText(text);
        setWidth();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (handler != null) {
            // onStart runs on each show, so every show starts a fresh 1500 ms timer, and onDismiss
            // has cleared any earlier one.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 1500);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void setWidth() {
        // The text is compared with the two resource strings, so only those exact messages get the
        // 250 dp width.
        if (TextUtils.equals(text,context.getString(R.string.finish_time_tip))||TextUtils.equals(text,context.getString(R.string.holiday_time_tip))){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvMessage.getLayoutParams();
            layoutParams.width = (int) Res.dp2px(context, 250);
            tvMessage.setLayoutParams(layoutParams);
        }
        // Posted so that getWidth reflects the laid-out width. At density 3 the minimum is 390 px,
        // and a narrower message is widened to that.
        tvMessage.post(()->{
            int miniWidth = (int) Res.dp2px(context, 130);
            if (tvMessage.getWidth() < miniWidth) {

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvMessage.getLayoutParams();
                layoutParams.width = miniWidth;
                tvMessage.setLayoutParams(layoutParams);
            }

        });
    }


}
