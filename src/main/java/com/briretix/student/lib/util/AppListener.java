package com.briretix.student.lib.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.apache.log4j.Logger;

/**
 * Logs the activities of the main process as they are created and destroyed, so the log shows
 * which screen the user was on.
 */
public class AppListener implements Application.ActivityLifecycleCallbacks {
    private final Logger logger = Logger.getLogger(AppListener.class);

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        logger.info("created " + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        logger.info("destroyed " + activity.getClass().getName());
    }
}
