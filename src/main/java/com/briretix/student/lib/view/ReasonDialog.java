package com.briretix.student.lib.view;

import android.content.Context;

import com.briretix.student.lib.R;

/**
 * Asks why an AI marking result is wrong before the feedback is sent.
 */
public class ReasonDialog extends SetTextDialog {

    public ReasonDialog(Context context) {
        super(context, "");
        setTitle(R.string.reason_title);
        edit_content.setHint(R.string.reason_hint);
    }
}
