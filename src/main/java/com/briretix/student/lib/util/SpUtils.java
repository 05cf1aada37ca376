package com.briretix.student.lib.util;

import com.briretix.student.lib.AppLike;

/**
 * Small values kept in the app's shared preferences.
 */
public class SpUtils {

    public static int getIntValue(String key) {
        return AppLike.getAppLike().getShared().getInt(key, 0);
    }

    public static void saveIntValue(String key, int value) {
        AppLike.getAppLike().getShared().edit().putInt(key, value).apply();
    }
}
