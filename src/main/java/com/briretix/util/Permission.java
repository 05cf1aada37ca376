package com.briretix.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permission checks; the callers ask for what is missing themselves, except permissionCA2.
 */
public class Permission {
    private static final int REQUEST_CAMERA_AUDIO = 2;

    /** Whether both storage permissions are held. */
    public static boolean permissionRW(Activity activity) {
        return granted(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Whether the microphone may be used. */
    public static boolean permissionAudio(Activity activity) {
        return granted(activity, Manifest.permission.RECORD_AUDIO);
    }

    /** Asks for the camera and the microphone if either is missing. */
    public static void permissionCA2(Activity activity) {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        if (!granted(activity, permissions)) {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CAMERA_AUDIO);
        }
    }

    private static boolean granted(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
