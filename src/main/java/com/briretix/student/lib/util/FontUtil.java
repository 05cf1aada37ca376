package com.briretix.student.lib.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen measures in pixels, used to size dialogs and popups.
 */
public class FontUtil {

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
