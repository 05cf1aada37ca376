/*
 * Builds a non-cancellable dialog in code with a centred break message and, for teachers only, a
 * button to continue the class.
 */
package com.briretix.plasoliveclassandroidsdk.newupime;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briretix.plasoliveclassandroidsdk.R;

/**
 * Shown during a class break. The teacher can end the break from here; it can't be cancelled.
 */
public class ClassRestDialog1609 extends Dialog {
    public ClassRestDialog1609(Context context, int theme, boolean isTeacher, boolean isAudioTeacher) {
        super(context, theme);
        // Back presses and outside taps do not close it, so it closes only through dismiss from
        // code.
        setCancelable(false);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xFFFFFFFF);
        TextView text = new TextView(context);
        text.setText(R.string.board_class_rest);
        text.setTextColor(0xFF333333);
        root.addView(text);
        if (isTeacher) {
            Button button = new Button(context);
            button.setText(R.string.board_class_continue);
            button.setOnClickListener(v -> {
                // With a FlutterUpimeActivity owner the button calls continueClass(true) and does
                // not dismiss here; with any other owner, or none, it just dismisses.
                if (getOwnerActivity() instanceof FlutterUpimeActivity) {
                    ((FlutterUpimeActivity) getOwnerActivity()).continueClass(true);
                } else {
                    dismiss();
                }
            });
            root.addView(button);
        }
        setContentView(root);
    }
}
