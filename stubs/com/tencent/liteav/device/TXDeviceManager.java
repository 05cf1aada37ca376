// Stand-in for Tencent TRTC's device manager (the SDK can't load here): the camera switch.
package com.tencent.liteav.device;

public interface TXDeviceManager {
    /** 0 on success. */
    int switchCamera(boolean frontCamera);
}
