package com.briretix.student.lib.view;

import android.app.Activity;
import android.content.Context;

import com.briretix.student.lib.R;

/**
 * Builds the app's loading dialogs.
 */
public class progressDialog {

    private progressDialog() {
    }

    /**
     * A loading dialog showing the given text; null when there is no window to show it in (no
     * context, or the activity is finishing).
     */
    public static LoadingDialog getMyDialog(Context context, int msgResId, boolean cancelable) {
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        LoadingDialog dialog = new LoadingDialog(context, R.style.custom_dialog);
        dialog.showLoadingHint(context.getString(msgResId));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
