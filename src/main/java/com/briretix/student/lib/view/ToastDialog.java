/*
 * Shows a short message dialog with an optional success or error icon, built on AutoDismissDialog
 * with a custom style and layout. The chained setters only store the message and icon type. The
 * views are looked up once in onCreate, and onStart copies the stored values onto them each time
 * the dialog starts, so values set before show() appear.
 */
package com.briretix.student.lib.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretix.student.lib.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ToastDialog extends AutoDismissDialog {


    @Retention(RetentionPolicy.SOURCE)
    public @interface InfoType {
    }

    /**
     * Icon types for setInfoType: NONE hides the icon, while SUCCESS and ERROR show their images.
     */
    public static final int NONE = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR = 2;

    private TextView tvMessage;
    private ImageView ivInfoType;

    private String message;
    @InfoType
    private int infoType = NONE;

    public ToastDialog(Context context) {
        super(context, R.style.custom_dialog, R.layout.dialog_toast);
        // A touch outside the dialog closes it early.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tvMessage = findViewById(R.id.tvMessage);
        ivInfoType = findViewById(R.id.ivInfoType);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Applied here rather than in the setters, so values set before show() reach views that
        // only exist after onCreate.
        updateInfoType();

        tvMessage.setText(message);
    }

    /**
     * Any value other than SUCCESS or ERROR, including NONE, hides the icon with GONE, so it takes
     * no space.
     */
    private void updateInfoType() {
        if (infoType == SUCCESS) {
            ivInfoType.setVisibility(View.VISIBLE);
            ivInfoType.setImageResource(R.drawable.toast_success);
        } else if (infoType == ERROR) {
            ivInfoType.setVisibility(View.VISIBLE);
            ivInfoType.setImageResource(R.drawable.toast_error);
        } else {
            ivInfoType.setVisibility(View.GONE);
        }
    }

    public ToastDialog setInfoType(@InfoType int infoType) {
        this.infoType = infoType;
        return this;
    }

    /**
     * Resolves a string resource through the dialog's context and stores it like the String
     * overload.
     */
    public ToastDialog setMessage(int messageId) {
        return setMessage(getContext().getString(messageId));
    }

    public ToastDialog setMessage(String message) {
        this.message = message;
        return this;
    }
}
