/*
 * Shows a tip dialog the user cannot cancel, with a text resource and, on success, a success
 * image. It then dismisses itself after a delay scheduled in onStart, and a detach clears that
 * pending dismiss.
 */
package com.briretix.student.lib.liveclass.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretix.student.lib.R;

public class BuildClassTipDialog extends Dialog {
    private ImageView imageView;
    private TextView tvContent;
    private final Handler handler = new Handler();
    private boolean isSucceed;
    private int tipId;

    public BuildClassTipDialog(Context context,int themeResId,boolean isSucceed,int tipId) {
        super(context, themeResId);
        this.tipId = tipId;
        this.isSucceed = isSucceed;
        // Back key and outside taps can't close it, so it ends through the timed dismiss or an
        // explicit dismiss call.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_build_class_tip);
        imageView = findViewById(R.id.image);
        tvContent = findViewById(R.id.tvTip);
        // When not succeeded, the image keeps whatever the layout defines.
        if (isSucceed) {
            imageView.setImageResource(R.drawable.test_result_succeed);
        }
        tvContent.setText(tipId);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null){
            // Drops the pending dismiss so it can't run after the dialog has left its window.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (handler != null) {
          // Success tips stay 3000 ms, others 1000 ms.
          handler .postDelayed(new Runnable() {
              @Override
              public void run() {
                  dismiss();
              }
          },isSucceed ? 3000 : 1000);
        }
    }
}
