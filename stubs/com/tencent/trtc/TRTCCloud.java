// Stand-in for Tencent TRTC's TRTCCloud (its native media libraries and Tencent's servers can't be
// had here). It keeps the local user's state and raises the events the app's TrtcEngine turns into
// IEngineEventHandler stats: entering a room reports the time taken (or ERR_INVALID_SDK_APPID for a
// sdkAppId of 0) and then, when volume evaluation is on, the local volume (0 while muted or with
// local audio stopped) and the network quality, on the main looper as the SDK's callbacks come.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TRTCCloud {
    public static final int ERR_INVALID_SDK_APPID = -3317;
    /** The level the stand-in reports for an open, unmuted microphone. */
    public static final int SPEAKING_VOLUME = 100;
    private static TRTCCloud instance;

    private final List<TRTCCloudListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean volumeEvaluation;
    private boolean localAudio;
    private boolean localAudioMuted;
    private boolean frontCamera = true;
    private final TXDeviceManager deviceManager = front -> {
        frontCamera = front;
        return 0;
    };

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (instance == null) {
            instance = new TRTCCloud();
        }
        return instance;
    }

    public static synchronized void destroySharedInstance() {
        instance = null;
    }

    public static void setLogDirPath(String path) {
    }

    public void addListener(TRTCCloudListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TRTCCloudListener listener) {
        listeners.remove(listener);
    }

    public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    }

    public int enableEncSmallVideoStream(boolean enable, TRTCCloudDef.TRTCVideoEncParam smallVideoEncParam) {
        return 0;
    }

    public void enableAudioVolumeEvaluation(boolean enable, TRTCCloudDef.TRTCAudioVolumeEvaluateParams params) {
        volumeEvaluation = enable;
    }

    public void startRemoteView(String userId, int streamType, TXCloudVideoView view) {
    }

    public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
        this.frontCamera = frontCamera;
    }

    public void stopLocalPreview() {
    }

    public void switchRole(int role) {
    }

    public void setLocalRenderParams(TRTCCloudDef.TRTCRenderParams params) {
    }

    public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void muteRemoteAudio(String userId, boolean mute) {
    }

    public void muteAllRemoteAudio(boolean mute) {
    }

    public void muteLocalVideo(int streamType, boolean mute) {
    }

    public void muteRemoteVideoStream(String userId, int streamType, boolean mute) {
    }

    public void muteAllRemoteVideoStreams(boolean mute) {
    }

    /** Enters asynchronously; the outcome comes through onEnterRoom. */
    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        main.post(() -> {
            for (TRTCCloudListener listener : listeners) {
                if (params.sdkAppId == 0) {
                    listener.onError(ERR_INVALID_SDK_APPID, "invalid sdkAppId", null);
                    listener.onEnterRoom(ERR_INVALID_SDK_APPID);
                    continue;
                }
                listener.onEnterRoom(1);
                if (volumeEvaluation) {
                    TRTCCloudDef.TRTCVolumeInfo me = new TRTCCloudDef.TRTCVolumeInfo();
                    me.userId = "";
                    me.volume = localAudio && !localAudioMuted ? SPEAKING_VOLUME : 0;
                    ArrayList<TRTCCloudDef.TRTCVolumeInfo> volumes = new ArrayList<>();
                    volumes.add(me);
                    listener.onUserVoiceVolume(volumes, me.volume);
                }
                TRTCCloudDef.TRTCQuality local = new TRTCCloudDef.TRTCQuality();
                local.quality = TRTCCloudDef.TRTC_QUALITY_Excellent;
                listener.onNetworkQuality(local, new ArrayList<>());
            }
        });
    }

    public void exitRoom() {
    }

    public void startLocalAudio(int quality) {
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public TXDeviceManager getDeviceManager() {
        return deviceManager;
    }

    public int setRemoteVideoStreamType(String userId, int streamType) {
        return 0;
    }
}
