/*
 * Keeps per-user switches in one SharedPreferences file through a lazily created singleton, each
 * key a prefix plus the login name, e.g. "toast_message_" + name.
 */
package com.briretix.plasoliveclassandroidsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The class screen's settings per user (login name): chat toasts and online tips on or off.
 */
public class SettingHelper {
    private static SettingHelper instance;
    private final SharedPreferences preferences;

    private SettingHelper(Context context) {
        // The application context keeps the singleton from holding an activity.
        preferences = context.getApplicationContext().getSharedPreferences("upime_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SettingHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SettingHelper(context);
        }
        return instance;
    }

    public void setToastMessageEnable(String loginName, boolean enable) {
        // apply writes in the background; reads see the new value at once.
        preferences.edit().putBoolean("toast_message_" + loginName, enable).apply();
    }

    public void setOnlineTipsEnable(String loginName, boolean enable) {
        preferences.edit().putBoolean("online_tips_" + loginName, enable).apply();
    }
}
