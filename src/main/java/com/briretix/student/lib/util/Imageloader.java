package com.briretix.student.lib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Loads local page images, scaled down by powers of two so that neither side exceeds MAX_SIDE.
 */
public class Imageloader {
    private static final int MAX_SIDE = 2048;
    private static Imageloader instance;

    public static synchronized Imageloader getInstance() {
        if (instance == null) {
            instance = new Imageloader();
        }
        return instance;
    }

    /**
     * Returns null when the path is empty or the file cannot be decoded.
     */
    public Bitmap loadImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
