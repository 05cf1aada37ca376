/*
 * Builds an AlertDialog whose view is a three-line-minimum EditText preloaded with the given
 * content. The positive button is created with a null listener and only receives its real click
 * handler in show(), once the button exists. That handler replaces the dialog's own, so OK calls
 * only onOk and the dialog stays open unless the listener dismisses it. Cancel always dismisses.
 */
package com.briretix.student.lib.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.briretix.student.lib.R;
import com.briretix.student.lib.util.Res;

/**
 * Asks for the text of a text box, starting from its current content. OK goes to the listener,
 * which decides whether the dialog closes.
 */
public class SetTextDialog extends AlertDialog {
    /**
     * Public so the OK listener can read the typed text from it.
     */
    public EditText edit_content;
    private OnClickListener listener;

    public interface OnClickListener {
        void onOk();
    }

    public SetTextDialog(Context context, String content) {
        super(context);
        edit_content = new EditText(context);
        edit_content.setMinLines(3);
        edit_content.setText(content);
        // Puts the cursor after the last character, so typing appends to the current content.
        edit_content.setSelection(edit_content.getText().length());
        int pad = Res.dp2px(context, 20);
        // Sides get the full padding, the top half of it and the bottom none; if dp2px returns 40,
        // that is 40 px left and right and 20 px on top.
        setView(edit_content, pad, pad / 2, pad, 0);
        setTitle(R.string.text_box_title);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), (DialogInterface.OnClickListener) null);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (d, which) -> dismiss());
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // getButton only returns the button once the dialog has been created, which super.show()
        // ensures; before that it gives null.
        super.show();
        getButton(BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener != null) {
                listener.onOk();
            }
        });
    }
}
