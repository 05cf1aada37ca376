/*
 * Sets the Logger's debug flag and tag; when debug is off it also registers an AliLogAdapter built
 * from the app key, pseudonym, secret, application and context, so log records go to that adapter
 * as well.
 */
package com.briretix.student.lib;

import android.app.Application;
import android.content.Context;

import com.briretix.student.lib.adapter.AliLogAdapter;

import org.apache.log4j.Logger;

/**
 * des:日志上传
 */
public class LogProcess {
    /**
     * @param DEBUG       该设置为 false 将会发送日志到阿里云LOG
     */
    public static void setDEBUG(boolean DEBUG, String appkey, String pseudonym, String tag,
                                String secret, Application application, Context context) {
        Logger.setDEBUG(DEBUG, tag);
        if (!DEBUG) {
            Logger.addAdapter(new AliLogAdapter(
                    pseudonym, secret, appkey, application, context));
        }
    }
}
