package com.briretix.student.lib.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Some ROMs (Huawei's first) keep the last focused view of a finished activity in the
 * InputMethodManager, which leaks the activity: clears those references when they belong to the
 * given context. Fields a ROM or Android version lacks or hides are skipped.
 */
public class FixHUAWEIInputManagerLeak {
    private static final String[] FIELDS = {"mLastSrvView", "mCurRootView", "mServedView", "mNextServedView"};

    public static void fixLeak(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // not present on this device
            }
        }
    }
}
