/*
 * Non-cancelable tip dialog that shows a string resource, plus a success image when isSucceed is
 * true. It dismisses itself one second after it starts. The handler's posted dismissal and the
 * detach hook work together: detaching clears any pending dismissal and then runs the
 * DismissProcess callback.
 */
package com.briretix.student.lib.minibook;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretix.student.lib.R;

public class OperationResultTipDialog extends Dialog {

    private TextView tvContent;
    private ImageView imageView;
    private int tipId;
    private boolean isSucceed;
    /**
     * Bound to the creating thread's looper; it carries the timed dismissal.
     */
    private final Handler handler = new Handler();
    private  DismissProcess dismissProcess;

    public OperationResultTipDialog(Context context, int themeResId, boolean isSucceed, int tipId, DismissProcess process) {
        super(context, themeResId);
        this.tipId = tipId;
        this.isSucceed = isSucceed;
        this.dismissProcess = process;
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_operation_result_tip);
        imageView = findViewById(R.id.image);
        tvContent = findViewById(R.id.tvTip);
        // Without success the image keeps whatever the layout sets.
        if (isSucceed){
            imageView.setImageResource(R.drawable.test_result_succeed);
        }
        // tipId is a string resource id, so setText(int) looks up the text.
        tvContent.setText(tipId);
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (handler != null){
            // Posted on each start, so showing the dialog again restarts the one-second timer.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    OperationResultTipDialog.this.dismiss();
                }
            }, 1000);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels a pending timed dismissal. process runs once, on the detach that any dismissal
        // (timed or not) brings.
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
            if (dismissProcess != null){
                dismissProcess.process();
            }
        }
    }

    public interface  DismissProcess{
        void process();
    }
}
