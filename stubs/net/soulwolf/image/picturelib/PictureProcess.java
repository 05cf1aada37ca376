// Stands in for the picture picker library net.soulwolf.image.picturelib (not served here).
// Pictures come from the system gallery (ACTION_GET_CONTENT) or camera (ACTION_IMAGE_CAPTURE);
// this stand-in has no crop screen and no own picker, so clip, count and orientation only are kept.
// A camera shot is handed back as a ".temp" file, as the library does (the callers compress those);
// a picked video keeps its kind (".mp4"), which the callers test to take the video way.
package net.soulwolf.image.picturelib;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import net.soulwolf.image.picturelib.listener.OnPicturePickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;

public class PictureProcess {
    private static final int REQ_GALLERY = 1104;
    private static final int REQ_CAMERA = 1105;
    private Activity activity;
    private Fragment fragment;
    private PictureFrom pictureFrom = PictureFrom.GALLERY;
    private boolean clip;
    private int maxPictureCount = 1;
    private int orientation;
    private OnPicturePickListener listener;
    private Uri cameraUri;

    public PictureProcess(Activity activity) {
        this.activity = activity;
    }

    /** Started from a fragment: the result comes back to the fragment's onActivityResult. */
    public PictureProcess(Fragment fragment) {
        this.fragment = fragment;
    }

    private Activity activity() {
        return fragment != null ? fragment.requireActivity() : activity;
    }

    private void startForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public void setPictureFrom(PictureFrom pictureFrom) {
        this.pictureFrom = pictureFrom;
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    public void setMaxPictureCount(int maxPictureCount) {
        this.maxPictureCount = maxPictureCount;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /** Opens the gallery or the camera; the result comes through onProcessResult. */
    public void execute(OnPicturePickListener listener) {
        this.listener = listener;
        try {
            if (pictureFrom == PictureFrom.CAMERA) {
                cameraUri = activity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                startForResult(intent, REQ_CAMERA);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(pictureFrom == PictureFrom.VIDEO ? "video/*" : "image/*")
                        .addCategory(Intent.CATEGORY_OPENABLE);
                startForResult(intent, REQ_GALLERY);
            }
        } catch (Exception e) {
            listener.onError(e);
        }
    }

    /** The stand-in has no crop screen: the file is handed back as it is. */
    public void cropImageFile(File file, OnPicturePickListener listener) {
        listener.onSuccess(Collections.singletonList(file.getPath()));
    }

    public void onProcessResult(int requestCode, int resultCode, Intent data) {
        if (listener == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri uri = requestCode == REQ_CAMERA ? cameraUri : requestCode == REQ_GALLERY && data != null ? data.getData() : null;
        if (uri == null) {
            return;
        }
        File file = new File(activity().getExternalCacheDir() != null ? activity().getExternalCacheDir() : activity().getCacheDir(),
                "picture_" + System.currentTimeMillis() + (pictureFrom == PictureFrom.VIDEO ? ".mp4" : requestCode == REQ_CAMERA ? ".temp" : ".jpg"));
        try (InputStream in = activity().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            listener.onError(e);
            return;
        }
        if (requestCode == REQ_CAMERA) {
            activity().getContentResolver().delete(cameraUri, null, null);
        }
        listener.onSuccess(Collections.singletonList(file.getPath()));
    }

    public void shutdown() {
        listener = null;
        activity = null;
    }
}
