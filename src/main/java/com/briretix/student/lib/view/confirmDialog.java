/*
 * Inflates dialog_confirm in a custom-styled, title-less dialog and fills the title, content and
 * both button labels. Each button calls its listener method when a listener is set and dismisses
 * otherwise, never both, so with a listener the dialog stays open until the listener closes it.
 * The resource-id constructor resolves the strings and delegates to the String one.
 */
package com.briretix.student.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.briretix.student.lib.R;

/**
 * A question with a title and two buttons. Without a listener both buttons just close it.
 */
public class confirmDialog extends Dialog {
    public interface OnClickListener {
        void onOk(confirmDialog dialog);

        void onCancel(confirmDialog dialog);
    }

    private OnClickListener listener;
    /**
     * Protected so subclasses can hide it; alertDialog does so to leave a single button.
     */
    protected final TextView cancelView;

    public confirmDialog(Context context, int titleRes, int contentRes, int okRes, int cancelRes) {
        this(context, context.getString(titleRes), context.getString(contentRes),
                context.getString(okRes), context.getString(cancelRes));
    }

    public confirmDialog(Context context, String title, String content, String ok, String cancel) {
        super(context, R.style.custom_dialog);
        // Has to come before setContentView, since a window feature cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
        TextView okView = findViewById(R.id.dialog_ok);
        okView.setText(ok);
        cancelView = findViewById(R.id.dialog_cancel);
        cancelView.setText(cancel);
        okView.setOnClickListener(v -> {
            // The dialog is passed in, so the listener can dismiss it or read from it.
            if (listener != null) listener.onOk(this);
            else dismiss();
        });
        cancelView.setOnClickListener(v -> {
            if (listener != null) listener.onCancel(this);
            else dismiss();
        });
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
