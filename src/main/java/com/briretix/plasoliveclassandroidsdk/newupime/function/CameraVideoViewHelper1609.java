/*
 * Adds nothing to CameraVideoViewHelper; its constructor passes the context and the full-screen
 * container straight to the parent.
 */
package com.briretix.plasoliveclassandroidsdk.newupime.function;

import android.content.Context;
import android.view.ViewGroup;

import com.briretix.plasoliveclassandroidsdk.view.v2.CameraVideoViewHelper;

/**
 * The enlarged camera views of the 16:9 board.
 */
public class CameraVideoViewHelper1609 extends CameraVideoViewHelper {
    public CameraVideoViewHelper1609(Context context, ViewGroup fullScreenContainer) {
        super(context, fullScreenContainer);
    }
}
