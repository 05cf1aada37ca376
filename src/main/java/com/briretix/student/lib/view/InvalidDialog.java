package com.briretix.student.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * Dialog showing one layout (the "content no longer valid" notice); the caller wires its buttons.
 */
public class InvalidDialog extends Dialog {

    private final int layoutResId;

    public InvalidDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
    }
}
