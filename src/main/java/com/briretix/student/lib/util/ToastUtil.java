/*
 * Static wrappers around Toast that do nothing when the context is null, so callers need no null
 * check of their own. Overloads take text or a string resource id, with a short, long or
 * caller-chosen duration.
 */
package com.briretix.student.lib.util;

import android.content.Context;
import android.widget.Toast;

import com.briretix.student.lib.R;

/**
 * 统一管理Toast
 */
public class ToastUtil {

    /**
     * Throwing here also stops instantiation through reflection.
     */
    private ToastUtil() {
        /* cannot be instantiated */
        throw new UnsupportedOperationException("不能被实例化");
    }

    public static void showShort(Context context, CharSequence message) {
        //统一多层if判断,避免无意义弹出toast
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showNetErrorShort(Context context) {
        //统一多层if判断,避免无意义弹出toast
        if (context == null) {
            return;
        }
        // Shows the shared network-error string resource.
        Toast.makeText(context, R.string.dialog_content_network_err, Toast.LENGTH_SHORT).show();
    }

    /**
     * message is a string resource id, not a number to print.
     */
    public static void showShort(Context context, int message) {
        //统一多层if判断,避免无意义弹出toast
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(Context context, CharSequence message) {
        //统一多层if判断,避免无意义弹出toast
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * duration goes straight to Toast.makeText, so it should be LENGTH_SHORT or LENGTH_LONG.
     */
    public static void show(Context context, CharSequence message, int duration) {
        //统一多层if判断,避免无意义弹出toast
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, duration).show();
    }

    public static void show(Context context, int message, int duration) {
        //统一多层if判断,避免无意义弹出toast
        if (context == null) {
            return;
        }
        Toast.makeText(context, message, duration).show();
    }

}
