/*
 * Drives Tencent TRTC's shared cloud instance for the engine interface. The constructor takes the
 * shared instance and registers one listener. initEngine sets the log folder, the main and
 * optional small encoders and volume reports; join then enters the room by string id and starts
 * microphone capture when audio is enabled. Preset or custom sizes become TRTC resolution
 * constants, with custom sizes snapped to a 16:9 height. Most controls forward to TRTC calls that
 * give no result and return true. Room entry and errors arrive through the listener and are mapped
 * to the inherited channel listener and stats.
 */
package cn.briretix.rtcs.trtc;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.briretix.prtcw.EngineConfig;
import cn.briretix.prtcw.Resolution;
import cn.briretix.rtcs.BaseEngine;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * BaseEngine over Tencent TRTC (live scene; role 0 is an anchor, 1 an audience). The channel name
 * is the string room id and the uid the TRTC userId.
 */
public class TrtcEngine extends BaseEngine {
    /** TRTC sizes of the preset indices EngineConfig.resolution/highResolution/lowResolution. */
    private static final int[] PRESETS = {
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360, TRTCCloudDef.TRTC_VIDEO_RESOLUTION_320_180,
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_160_90, TRTCCloudDef.TRTC_VIDEO_RESOLUTION_320_180,
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360, TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_540,
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720, TRTCCloudDef.TRTC_VIDEO_RESOLUTION_256_144};
    /** 16:9 sizes by height, for custom sizes (TRTC takes only its own sizes). */
    private static final int[] HEIGHTS = {90, 144, 180, 270, 360, 540, 720, 1080};
    /**
     * Kept in the same order as HEIGHTS: BY_HEIGHT[i] is the TRTC size whose height is HEIGHTS[i].
     */
    private static final int[] BY_HEIGHT = {
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_160_90, TRTCCloudDef.TRTC_VIDEO_RESOLUTION_256_144,
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_320_180, TRTCCloudDef.TRTC_VIDEO_RESOLUTION_480_270,
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360, TRTCCloudDef.TRTC_VIDEO_RESOLUTION_960_540,
            TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720, TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1920_1080};

    /**
     * The process-wide shared instance; releaseEngine destroys it.
     */
    private final TRTCCloud trtc;
    /**
     * Set by createLocalView and reused by startLocalPreview as the preview target.
     */
    private TXCloudVideoView localView;

    /**
     * This is a field initializer, so it exists before the constructor registers it.
     */
    private final TRTCCloudListener listener = new TRTCCloudListener() {
        @Override
        public void onEnterRoom(long result) {
            // result > 0 is the time taken, < 0 an error code
            if (mChannelListener != null) {
                if (result > 0) {
                    mChannelListener.onSuccess();
                } else {
                    // The long error code is narrowed to int for the listener.
                    mChannelListener.onFailed((int) result);
                }
            }
        }

        @Override
        public void onError(int errCode, String errMsg, Bundle extraInfo) {
            // Error stats get a two-item list, [code, message].
            updateErrorCodeStats(Arrays.<Object>asList(errCode, errMsg));
        }

        @Override
        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
            Map<String, Integer> stats = new HashMap<>();
            // For example, entries ("", 80) and ("u2", 20) with mLocalUid "u1" give {"u1":80,
            // "u2":20}.
            for (TRTCCloudDef.TRTCVolumeInfo info : userVolumes) {
                // an empty userId is the local user
                stats.put(info.userId == null || info.userId.isEmpty() ? mLocalUid : info.userId, info.volume);
            }
            updateVolumeStats(stats);
        }

        @Override
        public void onNetworkQuality(TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {
            // Only the local quality is reported, as [mLocalUid, quality]; remote qualities are
            // not forwarded.
            updateNetworkStats(Arrays.asList(mLocalUid, String.valueOf(localQuality.quality)));
        }
    };

    public TrtcEngine(String sdkAppId, Context context) {
        super(sdkAppId, context);
        // sharedInstance returns one object per process, so every TrtcEngine uses the same cloud
        // and its listeners.
        trtc = TRTCCloud.sharedInstance(context);
        trtc.addListener(listener);
    }

    private static int role(int role) {
        // Any role other than 0 maps to audience.
        return role == 0 ? TRTCCloudDef.TRTCRoleAnchor : TRTCCloudDef.TRTCRoleAudience;
    }

    private static TRTCCloudDef.TRTCVideoEncParam encParam(Resolution custom, int preset) {
        TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
        // The preset lookup runs even when a custom size follows, so preset must lie in 0..7.
        param.videoResolution = PRESETS[preset];
        if (custom != null) {
            int i = 0;
            // Finds the smallest listed height that is at least min(width, height), capped at the
            // last entry. For example, 500x300 gives 360 (index 4, 640x360), 1280x720 stops at 720
            // exactly, and 4000x2000 stops at 1080.
            while (i < HEIGHTS.length - 1 && HEIGHTS[i] < Math.min(custom.width, custom.height)) {
                i++;
            }
            param.videoResolution = BY_HEIGHT[i];
        }
        // Landscape mode at 15 fps, with enableAdjustRes letting TRTC lower the size while
        // streaming.
        param.videoResolutionMode = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
        param.videoFps = 15;
        param.enableAdjustRes = true;
        return param;
    }

    private TRTCCloudDef.TRTCRenderParams renderParams(int fillMode, boolean mirror) {
        TRTCCloudDef.TRTCRenderParams params = new TRTCCloudDef.TRTCRenderParams();
        params.fillMode = fillMode;
        params.mirrorType = mirror ? TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE : TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_DISABLE;
        return params;
    }

    private boolean isLocal(String uid) {
        return "local".equals(uid) || uid.equals(mLocalUid);
    }

    @Override
    public boolean initEngine(EngineConfig config) {
        super.initEngine(config);
        if (config.logFile != null) {
            // TRTC takes a folder, so the parent directory of the configured file path is used.
            TRTCCloud.setLogDirPath(new File(config.logFile).getParent());
        }
        // The main size comes from highResolution when it is above 0, else from resolution, and
        // customHighResolution overrides both.
        trtc.setVideoEncoderParam(encParam(config.customHighResolution,
                config.highResolution > 0 ? config.highResolution : config.resolution));
        if (config.customLowResolution != null || config.lowResolution > 0) {
            // The small stream is enabled only when a low size is configured. It is encoded from
            // customLowResolution or lowResolution; with a custom size and lowResolution 0,
            // PRESETS[0] is still looked up first.
            trtc.enableEncSmallVideoStream(true, encParam(config.customLowResolution, config.lowResolution));
        }
        // Default evaluation parameters; the reports reach onUserVoiceVolume.
        trtc.enableAudioVolumeEvaluation(true, new TRTCCloudDef.TRTCAudioVolumeEvaluateParams());
        // Both flags start true: join reads mAudioEnabled to start the microphone, and
        // startLocalPreview checks mVideoEnabled.
        mAudioEnabled = true;
        mVideoEnabled = true;
        return true;
    }

    @Override
    protected View createLocalView() {
        // No preview starts here; startLocalPreview draws into this view later.
        localView = new TXCloudVideoView(mContext);
        return localView;
    }

    @Override
    protected View createRemoteView(String uid) {
        TXCloudVideoView view = new TXCloudVideoView(mContext);
        // Remote video starts as soon as the view is created, on the big stream, keyed by the
        // string userId.
        trtc.startRemoteView(uid, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, view);
        return view;
    }

    @Override
    public boolean stopLocalPreview() {
        trtc.stopLocalPreview();
        return true;
    }

    @Override
    public boolean startLocalPreview() {
        // Refuses while video is disabled by enableVideo(false), returning false so that
        // toggleMyVideo also skips its unmute.
        if (!mVideoEnabled) {
            return false;
        }
        // Uses the camera side in mIsFrontCamera. Without a created local view, it asks
        // getVideoView("local") and casts the result to TXCloudVideoView.
        trtc.startLocalPreview(mIsFrontCamera, localView != null ? localView : (TXCloudVideoView) getVideoView("local"));
        return true;
    }

    @Override
    public boolean setRole(int role) {
        // join also reads mConfig.role, so a role set before joining is the role the room is
        // entered with.
        mConfig.role = role;
        trtc.switchRole(role(role));
        return true;
    }

    @Override
    public boolean toggleMyRole(int role) {
        return setRole(role);
    }

    @Override
    public boolean setRenderMode(String uid, int mode) {
        if (isLocal(uid)) {
            // The local mirror follows the camera side, mirrored for front and not for rear;
            // remote views are never mirrored by this call.
            trtc.setLocalRenderParams(renderParams(mode, mIsFrontCamera));
        } else {
            trtc.setRemoteRenderParams(uid, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, renderParams(mode, false));
        }
        return true;
    }

    @Override
    public boolean muteLocalAudio(boolean bMuted) {
        audioMuted = bMuted;
        trtc.muteLocalAudio(bMuted);
        return true;
    }

    @Override
    public boolean muteRemoteAudioStream(String uid, boolean bMuted) {
        trtc.muteRemoteAudio(uid, bMuted);
        return true;
    }

    @Override
    public boolean muteAllRemoteAudioStream(boolean bMute) {
        trtc.muteAllRemoteAudio(bMute);
        return true;
    }

    @Override
    public boolean muteLocalVideoStream(boolean bMuted) {
        videoMuted = bMuted;
        // Mutes only the big stream.
        trtc.muteLocalVideo(TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, bMuted);
        return true;
    }

    @Override
    public boolean muteRemoteVideoStream(String uid, boolean bMute) {
        trtc.muteRemoteVideoStream(uid, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, bMute);
        return true;
    }

    @Override
    public boolean muteAllRemoteVideoStream(boolean bMute) {
        trtc.muteAllRemoteVideoStreams(bMute);
        return true;
    }

    @Override
    public boolean join(String channelName, String token, String uid) {
        mLocalUid = uid;
        mClassCode = channelName;
        TRTCCloudDef.TRTCParams params = new TRTCCloudDef.TRTCParams();
        // mSdkAppId must be a numeric string, or parseInt throws before the room is entered.
        params.sdkAppId = Integer.parseInt(mSdkAppId);
        params.userId = uid;
        params.userSig = token;
        params.strRoomId = channelName;
        params.role = role(mConfig.role);
        // Returns without waiting; success or failure comes through onEnterRoom.
        trtc.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        if (mAudioEnabled) {
            // Uses the configured audio quality when it is above 0, else the TRTC default; for
            // example, audioQuality 0 gives the default.
            int quality = mConfig.audioQuality > 0 ? mConfig.audioQuality : TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT;
            trtc.startLocalAudio(quality);
        }
        return true;
    }

    @Override
    public boolean setMirror(String uid, boolean isMirror) {
        if (isLocal(uid)) {
            // The mirror travels with the render parameters, so this also sets fill mode,
            // replacing any mode set through setRenderMode.
            trtc.setLocalRenderParams(renderParams(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL, isMirror));
        } else {
            trtc.setRemoteRenderParams(uid, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG,
                    renderParams(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL, isMirror));
        }
        return true;
    }

    @Override
    public boolean switchCamera(boolean isFrontCamera) {
        // TRTC takes the wanted side directly; the stored side updates only on success.
        boolean ok = trtc.getDeviceManager().switchCamera(isFrontCamera) == 0;
        if (ok) {
            mIsFrontCamera = isFrontCamera;
        }
        return ok;
    }

    @Override
    public boolean enableAudio(boolean enabled) {
        mAudioEnabled = enabled;
        if (enabled) {
            // Restarts capture with the default quality, not the configured audioQuality that join
            // uses.
            trtc.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_DEFAULT);
        } else {
            trtc.stopLocalAudio();
        }
        return true;
    }

    /** Dart's "my microphone on/off": true sends my audio. */
    @Override
    public boolean toggleMyAudio(boolean enabled) {
        return muteLocalAudio(!enabled);
    }

    @Override
    public boolean enableVideo(boolean enabled) {
        mVideoEnabled = enabled;
        // Enabling only sets the flag; the preview starts on the next startLocalPreview or
        // toggleMyVideo(true).
        if (!enabled) {
            trtc.stopLocalPreview();
        }
        return true;
    }

    /** Dart's "my camera on/off": true opens the camera and sends my video. */
    @Override
    public boolean toggleMyVideo(boolean openCamera) {
        // The camera step comes first, then the mute state; if the camera step returns false, the
        // mute step is skipped.
        boolean ok = openCamera ? startLocalPreview() : stopLocalPreview();
        return ok && muteLocalVideoStream(!openCamera);
    }

    @Override
    public boolean setRemoteVideoStreamType(String uid, int streamType) {
        return trtc.setRemoteVideoStreamType(uid, streamType) == 0;
    }

    @Override
    public void releaseEngine() {
        // Leaves the room, detaches the listener, then destroys the shared instance; trtc must not
        // be used afterwards.
        super.releaseEngine();
        trtc.exitRoom();
        trtc.removeListener(listener);
        TRTCCloud.destroySharedInstance();
    }
}
