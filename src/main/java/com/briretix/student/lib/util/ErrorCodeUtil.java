package com.briretix.student.lib.util;

import android.content.Context;

import com.briretix.student.lib.R;

/**
 * Tells the user that a server request failed, with the error code the server returned.
 */
public class ErrorCodeUtil {

    public static void dealError(Context context, int code) {
        if (context == null) {
            return;
        }
        ToastUtil.showShort(context, context.getString(R.string.error_code_tip, code));
    }
}
