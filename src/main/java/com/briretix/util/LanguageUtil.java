package com.briretix.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import java.util.Locale;

/**
 * Puts the app's resources into one language.
 */
public class LanguageUtil {
    /**
     * From Android O on, returns a context whose resources use the language (for
     * attachBaseContext); below O, changes the given context's resources and returns it.
     */
    public static Context initAppLanguage(Context context, String language) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(language));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return context.createConfigurationContext(config);
        }
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        return context;
    }

    /** The language code ("en", "zh", ...) the context's resources are in. */
    public static String getCurrentLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
