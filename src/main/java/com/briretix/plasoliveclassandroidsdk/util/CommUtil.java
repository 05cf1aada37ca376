package com.briretix.plasoliveclassandroidsdk.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import cn.briretix.GlobalsKt;

import java.io.File;

public class CommUtil {
    /** A tablet: the smallest screen width is at least 600dp. */
    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Audio, video and screen shares a board may hold at once. */
    public static int getMaxMediaCount(Context context) {
        return isPad(context) ? 4 : 2;
    }

    /** Largest file (bytes) a board accepts. */
    private static final long MAX_FILE_LENGTH = 100L * 1024 * 1024;

    public static boolean isLongFileLength(String path) {
        return new File(path).length() > MAX_FILE_LENGTH;
    }

    /** "/a/b/c.pdf" gives "c.pdf". */
    public static String getFileNameByPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Where a downloaded file of this name goes: the app's "download" cache folder. */
    public static String getDownloadFilePath(Context context, String fileName) {
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "download");
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }

    /**
     * A file path for a picked document: the path itself for a file uri, else a copy of the
     * content in the download folder under its display name; null if it can't be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
        }
        String path = getDownloadFilePath(context, getFileNameByPath(String.valueOf(name)));
        try {
            GlobalsKt.saveToFile(context.getContentResolver().openInputStream(uri), path);
            return path;
        } catch (Exception e) {
            return null;
        }
    }
}
