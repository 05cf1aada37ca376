package com.briretix.student.lib.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Empties the app's own storage folders (the folders themselves stay).
 */
public class DataCleanManager {
    /** The external cache (Android/data/pkg/cache), when external storage is mounted. */
    public static void cleanExternalCache(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /** The internal files folder (data/data/pkg/files), which holds the signed-in user's files. */
    public static void cleanFiles2(Context context) {
        deleteContents(context.getFilesDir());
    }

    private static void deleteContents(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            child.delete();
        }
    }
}
