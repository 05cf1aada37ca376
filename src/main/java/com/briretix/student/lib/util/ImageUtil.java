/*
 * viewSaveToImage and createTextImage do their drawing on the caller's thread.
 * saveWebviewImageToGallery installs a long-click listener that finds the pressed picture's URL
 * and asks for confirmation. On confirmation, saveToGallery fetches and decodes the picture on a
 * new thread and reports back on the UI thread. One lazily created instance is shared through
 * getInsatnce.
 */
package com.briretix.student.lib.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.briretix.student.lib.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Picture helpers: saving a view as a picture file, saving web-page pictures to the gallery and
 * letter avatars.
 */
public class ImageUtil {
    /**
     * Background colours for letter avatars, chosen by the hash of the first character, so the
     * same initial always gets the same colour.
     */
    private static final int[] AVATAR_COLORS = {0xFF03C777, 0xFF1695F3, 0xFFFF8A00, 0xFFB25ACD, 0xFF2AD7D0};
    private static ImageUtil instance;

    /**
     * Synchronized so that concurrent first calls still end up sharing a single instance.
     */
    public static synchronized ImageUtil getInsatnce() {
        if (instance == null) {
            instance = new ImageUtil();
        }
        return instance;
    }

    /**
     * Draws the laid-out view into a picture file: PNG when the path ends in ".png", JPEG otherwise.
     */
    public void viewSaveToImage(View view, String path) {
        // A view that has not been laid out yet has zero size, and createBitmap rejects zero
        // dimensions, so nothing is written.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first makes transparent parts of the view come out white, which
        // matters for JPEG because it has no alpha.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        boolean png = path.toLowerCase().endsWith(".png");
        try (OutputStream os = new FileOutputStream(path)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Recycling in finally frees the pixel memory even when opening or writing the file
            // fails.
            bitmap.recycle();
        }
    }

    /**
     * A long press on a picture of the web view (system or X5 core) offers to save it to the
     * gallery.
     */
    public void saveWebviewImageToGallery(Activity activity, View webView, boolean isSystemCore) {
        webView.setOnLongClickListener(v -> {
            String url = null;
            // When isSystemCore is false, or the view is not a platform WebView, only the X5 hit
            // test is tried.
            if (isSystemCore && v instanceof android.webkit.WebView) {
                android.webkit.WebView.HitTestResult r = ((android.webkit.WebView) v).getHitTestResult();
                // Only plain images and linked images count, and for both of them getExtra holds
                // the picture's URL.
                if (r != null && (r.getType() == android.webkit.WebView.HitTestResult.IMAGE_TYPE
                        || r.getType() == android.webkit.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    url = r.getExtra();
                }
            } else if (v instanceof com.tencent.smtt.sdk.WebView) {
                com.tencent.smtt.sdk.WebView.HitTestResult r = ((com.tencent.smtt.sdk.WebView) v).getHitTestResult();
                if (r != null && (r.getType() == com.tencent.smtt.sdk.WebView.HitTestResult.IMAGE_TYPE
                        || r.getType() == com.tencent.smtt.sdk.WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    url = r.getExtra();
                }
            }
            // Returning false leaves the long click unconsumed when no picture was hit.
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            final String imageUrl = url;
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.save_image_to_gallery)
                    .setPositiveButton(android.R.string.ok, (d, w) -> saveToGallery(activity, imageUrl))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            return true;
        });
    }

    private void saveToGallery(Activity activity, String url) {
        // Downloading and decoding run off the main thread, and only the result toast is posted
        // back with runOnUiThread.
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                if (url.startsWith("data:")) {
                    // For a data: URL, the payload after the first comma is Base64-decoded; a
                    // malformed payload throws IllegalArgumentException, which is caught below.
                    byte[] data = Base64.decode(url.substring(url.indexOf(',') + 1), Base64.DEFAULT);
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                } else {
                    try (InputStream in = new URL(url).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                }
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            // A null here, from a failed decode or a failed gallery insert, selects the failure
            // toast.
            String saved = bitmap == null ? null
                    : MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "image" + System.currentTimeMillis(), "");
            activity.runOnUiThread(() -> ToastUtil.showShort(activity,
                    saved != null ? R.string.save_image_succeed : R.string.save_image_failed));
        }).start();
    }

    /**
     * A round avatar showing the first character of the name on a colour picked from the name.
     */
    public static Bitmap createTextImage(String name) {
        int size = 120;
        // A null or empty name gives empty text, so the avatar is just the coloured circle.
        String text = TextUtils.isEmpty(name) ? "" : name.substring(0, 1);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // For example, "A" hashes to 65, and 65 % 5 = 0 picks the first colour; "" hashes to 0 and
        // gets the same one.
        paint.setColor(AVATAR_COLORS[Math.abs(text.hashCode()) % AVATAR_COLORS.length]);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(size * 0.45f);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Subtracting bounds.left and bounds.bottom places the glyph's actual ink box, not its
        // baseline origin, at the centre (size/2, size/2) of the circle.
        canvas.drawText(text, (size - bounds.width()) / 2f - bounds.left, (size + bounds.height()) / 2f - bounds.bottom, paint);
        return bitmap;
    }
}
