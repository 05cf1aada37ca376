package com.briretix.plasoliveclassandroidsdk.view.v2;

import android.content.Context;

/**
 * A camera tile of the 16:9 board; enlarged, it stays while its user is online and on the
 * platform, even with the camera off.
 */
public class CameraVideoView1609 extends CameraVideoView {
    public CameraVideoView1609(Context context) {
        super(context);
    }
}
