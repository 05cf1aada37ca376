/*
 * Shows a one-message tip dialog with a single OK button; tapping it dismisses the dialog and then
 * calls the registered ClickInterface. setContent sets the message from a string resource.
 * setClickInterface has to be called before the button is tapped, because the callback is invoked
 * without a null check.
 */
package com.briretix.student.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretix.student.lib.R;

public class TimeTipDialog extends Dialog implements View.OnClickListener {

    TextView firstTv;
    public RelativeLayout ok_bt;
    public ClickInterface clickInterface;

    public TimeTipDialog(Context context) {
        // Theme id 0 lets Dialog fall back to its default theme.
        this(context, 0);
    }

    public TimeTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setContentView(R.layout.timetip_dialog);
        firstTv = findViewById(R.id.first_line);
        ok_bt = findViewById(R.id.ok_bt);
        ok_bt.setOnClickListener(this);
    }

    public void setContent(int contentId) {
        firstTv.setText(contentId);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ok_bt) {
            dismiss();
            clickInterface.click();
        }
    }

    public void setClickInterface(ClickInterface clickInterface1) {
        clickInterface = clickInterface1;
    }

    public interface ClickInterface{
        void click();
    }
}
