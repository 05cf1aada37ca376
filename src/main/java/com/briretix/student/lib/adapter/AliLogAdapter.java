package com.briretix.student.lib.adapter;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.orhanobut.logger.LogAdapter;

/**
 * Log adapter for the app's cloud log service (Aliyun LOG), added by LogProcess when not in debug.
 * That service and its SDK can't be had here: this stand-in hands each line to the device log
 * under the project name it was given, tagged with the user and version.
 */
public class AliLogAdapter implements LogAdapter {
    private final String project;
    private final String source;

    public AliLogAdapter(String pseudonym, String secret, String appkey, Application application, Context context) {
        this.project = secret;
        this.source = appkey + "/" + pseudonym;
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, String.valueOf(project), source + " " + tag + ": " + message);
    }
}
