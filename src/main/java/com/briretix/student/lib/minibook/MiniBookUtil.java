/*
 * Lets the user pick any file and turns the returned uri into a readable path. getPath tries cheap
 * answers first: a file uri's own path, then a primary external-storage document mapped to its
 * real file, then the provider's DATA column. Only when none of these gives a readable file does
 * it copy the content into the cache and return that copy's path.
 */
package com.briretix.student.lib.minibook;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picking a local file for a mini book through the system file manager.
 */
public class MiniBookUtil {

    public static void openSystemFileManager(Activity activity, int requestCode) {
        // Any MIME type may be picked. CATEGORY_OPENABLE limits the choice to content that can be
        // opened as a stream, which copyToCache relies on. The result comes back to the activity
        // with requestCode.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * A readable file path for the picked uri: the file itself when the provider tells where it
     * lies, otherwise a copy in the cache folder. Null when nothing can be read.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // A document id such as "primary:Download/a.pdf" splits into "primary" and
            // "Download/a.pdf", which becomes that path under external storage.
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            // split[0] always exists, but an id without a colon has no second part, so the length
            // is checked.
            if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                File file = new File(Environment.getExternalStorageDirectory(), split[1]);
                if (file.canRead()) {
                    return file.getAbsolutePath();
                }
            }
        }
        // Each candidate path is returned only if it can be read; otherwise the next way is tried.
        String data = queryString(context, uri, MediaStore.MediaColumns.DATA);
        if (data != null && new File(data).canRead()) {
            return data;
        }
        return copyToCache(context, uri);
    }

    private static String queryString(Context context, Uri uri, String column) {
        // The query may return null or an empty cursor; both give null. try-with-resources closes
        // the cursor.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // The provider may not know the column.
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = queryString(context, uri, OpenableColumns.DISPLAY_NAME);
        if (name == null) {
            name = "picked_" + System.currentTimeMillis();
        }
        File dir = new File(context.getCacheDir(), "picked");
        dir.mkdirs();
        // getName drops any folder parts of the display name, so the copy always lands inside the
        // picked folder.
        File out = new File(dir, new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which stops the loop.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
