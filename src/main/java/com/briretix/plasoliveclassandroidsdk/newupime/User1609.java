package com.briretix.plasoliveclassandroidsdk.newupime;

/**
 * A user of the 16:9 board: the stream id of the own device and of a remote camera (e.g. a phone
 * used as camera), 0 when absent, and whether each camera is on.
 */
public class User1609 {
    public int mUid;
    public int mCamUid;
    public boolean mCamOn;
    public boolean mRemoteCamOn;

    public boolean existCam() {
        return mCamOn;
    }

    public boolean existRemoteCam() {
        return mRemoteCamOn;
    }
}
