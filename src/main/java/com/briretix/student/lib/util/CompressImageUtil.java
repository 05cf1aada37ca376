package com.briretix.student.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses picked pictures into JPEG files in a folder, off the main thread.
 */
public class CompressImageUtil {
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 80;

    /**
     * Sizes in bytes of the files written by the last compression, in the order of its paths.
     */
    public static List<Long> list_size = new ArrayList<>();

    public interface CompressCallBack {
        /**
         * The written paths, each in double quotes, joined by commas: "a.jpg","b.jpg".
         */
        void success(String paths);
    }

    /**
     * Each picture is decoded at most MAX_SIDE on its longer side, turned upright from its EXIF
     * orientation and saved as dir/&lt;random id&gt;.jpg; pictures that cannot be decoded are left
     * out. With deleteTemp, camera temp files (".temp") are deleted once compressed. The callback
     * runs on the main thread.
     */
    public void compressImage(Context context, String dir, List<String> paths, boolean deleteTemp, CompressCallBack callBack) {
        final List<String> sources = new ArrayList<>(paths);
        new Thread(() -> {
            new File(dir).mkdirs();
            List<Long> sizes = new ArrayList<>();
            StringBuilder result = new StringBuilder();
            for (String src : sources) {
                File out = new File(dir, CmdsUtils.getRandomId() + ".jpg");
                if (!compress(src, out)) {
                    continue;
                }
                if (deleteTemp && src.endsWith(".temp")) {
                    new File(src).delete();
                }
                sizes.add(out.length());
                if (result.length() > 0) {
                    result.append(',');
                }
                result.append('"').append(out.getAbsolutePath()).append('"');
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                list_size = sizes;
                callBack.success(result.toString());
            });
        }).start();
    }

    private static boolean compress(String src, File out) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return false;
        }
        int degrees = readDegrees(src);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        try (OutputStream os = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    private static int readDegrees(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
