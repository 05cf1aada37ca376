/*
 * A dialog with one text field that reports the trimmed text on confirm, or a cancel, through a
 * DialogListener; a third button empties the field. setListener must be called before confirm or
 * cancel is pressed, because onClick calls the listener directly.
 */
package com.briretix.student.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.briretix.student.lib.R;

public class InputDialog extends Dialog implements View.OnClickListener {

    DialogListener mListener;
    Context mContext;
    EditText editInput;

    public InputDialog(Context context) {
        super(context);
        mContext = context;
        initView(context);
    }

    public InputDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView(context);
    }

    public void initView(Context context) {
        setContentView(R.layout.input_dialog_layout);
        editInput = (EditText) findViewById(R.id.edit_input);
        findViewById(R.id.sure).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.clear_text).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // Leading and trailing whitespace is removed, so input made only of spaces arrives
                // as an empty string.
                mListener.clickSure(editInput.getText().toString().trim());
                break;
            case R.id.cancel:
                mListener.clickCancle();
                break;
            case R.id.clear_text:
                editInput.setText("");
                break;
        }
    }

    /**
     * Puts the string in as real editable text, not a hint; selectAll followed by setSelection to
     * its length leaves the cursor at the end with nothing selected.
     */
    public void setHintText(int hintId) {
        editInput.setText(mContext.getString(hintId));
        editInput.selectAll();
        editInput.setSelection(mContext.getString(hintId).toString().length());
    }

    public void setListener(DialogListener listener) {
        this.mListener = listener;
    }

    public interface DialogListener {

        public void clickSure(String name);

        public void clickCancle();
    }

}
