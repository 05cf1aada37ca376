/*
 * Hides the soft keyboard by passing the activity's decor view window token to the input method
 * service; contexts that are not activities, or a missing service, do nothing.
 */
package com.briretix.student.lib.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard of an activity's window.
 */
public class InputUtil {

    public static void hideInputManager(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        // The decor view's token identifies the whole window, so whichever child has focus loses
        // the keyboard.
        View focus = ((Activity) context).getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
