/*
 * A titleless dialog that tells the user a class has not started yet. It shows the remark when
 * there is one and otherwise a message formatted with the group name. Outside taps don't close it;
 * instead, each time it starts it schedules its own dismissal one second later, and onStop cancels
 * that timer.
 */
package com.briretix.student.lib.classfunction.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.briretix.student.lib.R;

public class ClassNotStartDialog extends Dialog {

    Context context;
    TextView content;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog, which is
     * where the delayed dismiss runs.
     */
    private final Handler handler = new Handler();

    public ClassNotStartDialog(Context context, String groupName, String remark) {
        super(context);
        this.context = context;
        // init must come first because it finds the content view that the following lines set.
        init(context);
        if (!TextUtils.isEmpty(remark)) {
            content.setText(remark);
        } else {
            content.setText(String.format(context.getString(R.string.dialog_content_class_not_start), groupName));
        }
        setCanceledOnTouchOutside(false);
        // A ColorDrawable of 0 is fully transparent, so only the layout's own shape is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        setContentView(R.layout.dialog_class_not_start);
        content = findViewById(R.id.content);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (handler != null) {
            // Each start posts a new 1000 ms dismissal.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 1000);
        }
    }

    @Override
    protected void onStop() {
        // Clearing pending callbacks stops a timer from a previous showing from dismissing the
        // dialog after it is shown again.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }
}
