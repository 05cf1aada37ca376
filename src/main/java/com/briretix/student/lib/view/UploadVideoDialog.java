/*
 * Builds a title-less dialog in code: a vertical, centred column with a spinning ProgressBar and a
 * white text line under it, over a translucent black window background. Callers rewrite the line
 * with setTip while it is shown.
 */
package com.briretix.student.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers the screen while the marking's videos are uploaded, with a progress line.
 */
public class UploadVideoDialog extends Dialog {
    private final TextView tip;

    public UploadVideoDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.addView(new ProgressBar(context));
        tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        // 24 raw pixels, not dp, separate the spinner from the text.
        tip.setPadding(0, 24, 0, 0);
        root.addView(tip);
        setContentView(root);
        // An alpha of 0x99 (153 of 255) darkens what lies behind without hiding it.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        // Neither the back key nor an outside tap can close it, so the caller must dismiss it.
        setCancelable(false);
    }

    public void setTip(String text) {
        tip.setText(text);
    }
}
