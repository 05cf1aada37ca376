/*
 * Declares the operations the plugin calls on whichever engine Engines selected, covering preview
 * and camera, roles, muting, joining, views and release. Most methods return a boolean status that
 * the plugin sends straight back to Dart. T is the type that getEventHandler returns.
 */
package cn.briretix.prtcw;

import android.view.View;

public interface RtcEngine<T> {
    boolean stopLocalPreview();

    boolean startLocalPreview();

    boolean isFrontCamera();

    boolean initEngine(EngineConfig config);

    boolean setRole(int role);

    boolean toggleMyRole(int role);

    boolean setRenderMode(String uid, int mode);

    void releaseVideoView(String uid);

    View getVideoView(String uid);

    boolean muteLocalAudio(boolean bMuted);

    boolean muteRemoteAudioStream(String uid, boolean bMuted);

    boolean muteAllRemoteAudioStream(boolean bMute);

    boolean muteLocalVideoStream(boolean bMuted);

    boolean muteRemoteVideoStream(String uid, boolean bMute);

    boolean muteAllRemoteVideoStream(boolean bMute);

    boolean join(String channelName, String token, String uid);

    boolean setMirror(String uid, boolean isMirror);

    boolean switchCamera(boolean isFrontCamera);

    boolean enableAudio(boolean enabled);

    boolean toggleMyAudio(boolean bMuted);

    boolean enableVideo(boolean enabled);

    boolean toggleMyVideo(boolean bMuted);

    void releaseEngine();

    T getEventHandler();
    /**
     * The plugin passes 0 when Dart asks for the big stream and 1 otherwise.
     */
    boolean setRemoteVideoStreamType(String uid, int streamType);

}
