/*
 * Saves a bitmap into the shared Pictures collection through MediaStore. It first inserts a row
 * describing the picture, then compresses the bitmap into the stream the resolver opens for that
 * row. Below Android Q the row also names the file in the public Pictures folder. If the write
 * fails after the insert, the row is deleted again, so a false answer leaves no empty gallery
 * entry.
 */
package com.briretix.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.OutputStream;

/**
 * Picture helpers.
 */
public class Image {

    /**
     * Writes the bitmap into the gallery (Pictures) under the given file name; PNG when the name
     * ends with .png, JPEG otherwise. Answers whether the picture was written.
     */
    public static boolean saveToGallery(Context context, Bitmap bitmap, String name) {
        if (bitmap == null || name == null) {
            return false;
        }
        // The check ignores case: "A.PNG" is written as PNG, while "a.webp" or a name with no
        // extension is written as JPEG.
        boolean png = name.toLowerCase().endsWith(".png");
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, png ? "image/png" : "image/jpeg");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The DATA path set below points into this folder, so the folder must exist before the
            // insert.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return false;
            }
            values.put(MediaStore.Images.Media.DATA, new File(dir, name).getPath());
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (OutputStream out = resolver.openOutputStream(uri)) {
            // A null stream or a failed compress falls through to the delete below. PNG is
            // lossless and ignores the quality value.
            if (out != null && bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        resolver.delete(uri, null, null);
        return false;
    }
}
