package com.briretix.plasoliveclassandroidsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Image sizes, and the bitmaps the class screen keeps until it closes.
 */
public class ImageUtil {
    private static final ImageUtil instance = new ImageUtil();
    private final List<Bitmap> bitmaps = new ArrayList<>();

    public static ImageUtil getInsatnce() {
        return instance;
    }

    /** {width, height} of the image file, read without decoding it; {0, 0} if it is no image. */
    public static int[] getBitmapSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    public void keepBitmap(Bitmap bitmap) {
        bitmaps.add(bitmap);
    }

    public void onRecycleBitmap() {
        for (Bitmap bitmap : bitmaps) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmaps.clear();
    }
}
