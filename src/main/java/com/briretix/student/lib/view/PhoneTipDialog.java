/*
 * Shows a short, untitled tip dialog with a text and a success or failure icon, then closes it on
 * its own. onStart schedules the dismissal 1500 ms later, and detaching from the window clears any
 * pending one.
 */
package com.briretix.student.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretix.student.lib.R;

public class PhoneTipDialog extends Dialog {
    TextView tip;
    ImageView image;
    Context context;
    private final Handler handler = new Handler();

    public PhoneTipDialog(Context context) {
        super(context);
        init(context);
        // A fully transparent background (color 0) lets the layout's own shape show instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

    }

    public PhoneTipDialog(Context context, String tipText, boolean isSuccess) {
        super(context);
        init(context);
        tip.setText(tipText);
        // isSuccess chooses between the two drawables for the label icon.
        image.setImageResource(isSuccess ? R.drawable.collection_img : R.drawable.phone_wrong);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        setContentView(R.layout.layout_phone_tip);
        tip = findViewById(R.id.tvContent);
        image = findViewById(R.id.ivLabel);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the delayed dismiss, so it cannot fire after the window is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (handler != null) handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips dismissal when the dialog was already closed by other means.
                if (PhoneTipDialog.this.context == null || !PhoneTipDialog.this
                        .isShowing())
                    return;
                PhoneTipDialog.this.dismiss();
            }
        }, 1500);
    }
}
