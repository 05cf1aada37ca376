/*
 * Drives the Agora RTC SDK for the engine interface. The constructor creates the SDK engine bound
 * to one event handler. initEngine must run next to set the profile, role, audio, encoder size,
 * small stream and volume reports, and then join enters the channel. The handler turns SDK
 * callbacks into calls on the inherited channel listener and into volume, network and error stats,
 * mapping Agora's uid 0 to the stored local uid. Control methods forward to the SDK and count a
 * zero return code as success; releaseEngine leaves the channel and destroys the SDK engine.
 */
package cn.briretix.rtcs.agora;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

import cn.briretix.prtcw.EngineConfig;
import cn.briretix.prtcw.Resolution;
import cn.briretix.rtcs.BaseEngine;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtc.video.VideoEncoderConfiguration.VideoDimensions;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * BaseEngine over the Agora RTC SDK (live-broadcasting profile; role 0 broadcasts, 1 listens).
 * Uids are the decimal strings of Agora's int uids.
 */
public class AgoraEngine extends BaseEngine {
    /** Video sizes of the preset indices EngineConfig.resolution/highResolution/lowResolution. */
    private static final VideoDimensions[] PRESETS = {
            VideoEncoderConfiguration.VD_640x360, VideoEncoderConfiguration.VD_320x180,
            new VideoDimensions(160, 90), VideoEncoderConfiguration.VD_320x180,
            VideoEncoderConfiguration.VD_640x360, new VideoDimensions(960, 540),
            VideoEncoderConfiguration.VD_1280x720, new VideoDimensions(256, 144)};

    /**
     * Bound to handler at creation, so SDK callbacks can arrive as soon as the constructor
     * finishes.
     */
    private final io.agora.rtc.RtcEngine rtc;

    /**
     * This is a field initializer, so it runs before the constructor body and is non-null when
     * passed to RtcEngine.create.
     */
    private final IRtcEngineEventHandler handler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // The listener may be unset. Join success is reported only through it; join itself
            // returns just the synchronous result.
            if (mChannelListener != null) {
                mChannelListener.onSuccess();
            }
        }

        @Override
        public void onError(int err) {
            // Each SDK error goes to the listener as a failure, even outside joining, and also
            // into the error stats as a one-item list.
            if (mChannelListener != null) {
                mChannelListener.onFailed(err);
            }
            updateErrorCodeStats(Arrays.<Object>asList(err));
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            // A fresh map is built for each report, keyed by uid string. For example, speakers uid
            // 0 at volume 120 and uid 42 at volume 30, with mLocalUid "7", give {"7":120,
            // "42":30}.
            Map<String, Integer> stats = new HashMap<>();
            for (AudioVolumeInfo info : speakers) {
                // uid 0 is the local user
                stats.put(info.uid == 0 ? mLocalUid : String.valueOf(info.uid), info.volume);
            }
            updateVolumeStats(stats);
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            // Reports [uid, tx, rx] as strings; for example, uid 0 with tx 1 and rx 2 gives
            // [mLocalUid, "1", "2"].
            updateNetworkStats(Arrays.asList(uid == 0 ? mLocalUid : String.valueOf(uid),
                    String.valueOf(txQuality), String.valueOf(rxQuality)));
        }
    };

    public AgoraEngine(String appId, Context context) throws Exception {
        super(appId, context);
        // If the SDK cannot create its engine, this throws and the constructor fails.
        rtc = io.agora.rtc.RtcEngine.create(context, appId, handler);
    }

    private static int role(int role) {
        // Any role other than 0 maps to audience.
        return role == 0 ? Constants.CLIENT_ROLE_BROADCASTER : Constants.CLIENT_ROLE_AUDIENCE;
    }

    private static VideoDimensions size(Resolution custom, int preset) {
        // A custom size wins. Otherwise the preset index must lie in 0..7, or the array lookup
        // throws.
        return custom != null ? new VideoDimensions(custom.width, custom.height) : PRESETS[preset];
    }

    @Override
    public boolean initEngine(EngineConfig config) {
        super.initEngine(config);
        if (config.logFile != null) {
            rtc.setLogFile(config.logFile);
        }
        rtc.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        rtc.setClientRole(role(config.role));
        rtc.setAudioProfile(config.audioQuality, Constants.AUDIO_SCENARIO_EDUCATION);
        rtc.enableVideo();
        mVideoEnabled = true;
        // The main stream uses highResolution when it is above 0, else resolution, and
        // customHighResolution overrides both. For example, highResolution 0 with resolution 1
        // gives 320x180, and highResolution 5 gives 960x540. The stream runs at 15 fps, standard
        // bitrate and adaptive orientation.
        rtc.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                size(config.customHighResolution, config.highResolution > 0 ? config.highResolution : config.resolution),
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE));
        // the small stream that setRemoteVideoStreamType(uid, 1) asks for
        rtc.enableDualStreamMode(config.customLowResolution != null || config.lowResolution > 0);
        // Volume reports every 500 ms feed onAudioVolumeIndication and so reach updateVolumeStats.
        rtc.enableAudioVolumeIndication(500, 3, false);
        return true;
    }

    @Override
    protected View createLocalView() {
        // Binds the new surface to the local camera with uid 0 and hidden render mode;
        // setRenderMode can change the mode later.
        SurfaceView view = io.agora.rtc.RtcEngine.CreateRendererView(mContext);
        rtc.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, 0));
        return view;
    }

    @Override
    protected View createRemoteView(String uid) {
        SurfaceView view = io.agora.rtc.RtcEngine.CreateRendererView(mContext);
        // uid must be a decimal int string, or parseInt throws NumberFormatException before
        // anything is bound.
        rtc.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, Integer.parseInt(uid)));
        return view;
    }

    private boolean isLocal(String uid) {
        // uid must not be null: "local" is checked first, then equals is called on uid itself.
        return "local".equals(uid) || uid.equals(mLocalUid);
    }

    @Override
    public boolean stopLocalPreview() {
        return rtc.stopPreview() == 0;
    }

    @Override
    public boolean startLocalPreview() {
        return rtc.startPreview() == 0;
    }

    @Override
    public boolean setRole(int role) {
        // Stored before the SDK call, so mConfig keeps the requested role even when the SDK
        // returns an error.
        mConfig.role = role;
        return rtc.setClientRole(role(role)) == 0;
    }

    @Override
    public boolean toggleMyRole(int role) {
        return setRole(role);
    }

    @Override
    public boolean setRenderMode(String uid, int mode) {
        // Remote uids go through parseInt, so they must be decimal int strings.
        return (isLocal(uid) ? rtc.setLocalRenderMode(mode) : rtc.setRemoteRenderMode(Integer.parseInt(uid), mode)) == 0;
    }

    @Override
    public boolean muteLocalAudio(boolean bMuted) {
        audioMuted = bMuted;
        return rtc.muteLocalAudioStream(bMuted) == 0;
    }

    @Override
    public boolean muteRemoteAudioStream(String uid, boolean bMuted) {
        return rtc.muteRemoteAudioStream(Integer.parseInt(uid), bMuted) == 0;
    }

    @Override
    public boolean muteAllRemoteAudioStream(boolean bMute) {
        return rtc.muteAllRemoteAudioStreams(bMute) == 0;
    }

    @Override
    public boolean muteLocalVideoStream(boolean bMuted) {
        videoMuted = bMuted;
        return rtc.muteLocalVideoStream(bMuted) == 0;
    }

    @Override
    public boolean muteRemoteVideoStream(String uid, boolean bMute) {
        return rtc.muteRemoteVideoStream(Integer.parseInt(uid), bMute) == 0;
    }

    @Override
    public boolean muteAllRemoteVideoStream(boolean bMute) {
        return rtc.muteAllRemoteVideoStreams(bMute) == 0;
    }

    @Override
    public boolean join(String channelName, String token, String uid) {
        // Local uid and channel are stored first, so callbacks during or after the join map uid 0
        // to this uid.
        mLocalUid = uid;
        mClassCode = channelName;
        // The optional info argument is null, and uid must be a decimal int string. A nonzero
        // return is a synchronous failure, also sent to the listener; success arrives later
        // through onJoinChannelSuccess.
        int ret = rtc.joinChannel(token, channelName, null, Integer.parseInt(uid));
        if (ret != 0 && mChannelListener != null) {
            mChannelListener.onFailed(ret);
        }
        return ret == 0;
    }

    @Override
    public boolean setMirror(String uid, boolean isMirror) {
        int mirror = isMirror ? Constants.VIDEO_MIRROR_MODE_ENABLED : Constants.VIDEO_MIRROR_MODE_DISABLED;
        if (isLocal(uid)) {
            return rtc.setLocalVideoMirrorMode(mirror) == 0;
        }
        // For a remote uid the mirror setting travels with the render mode, so this call also
        // resets that uid to hidden mode.
        return rtc.setRemoteRenderMode(Integer.parseInt(uid), VideoCanvas.RENDER_MODE_HIDDEN, mirror) == 0;
    }

    @Override
    public boolean switchCamera(boolean isFrontCamera) {
        // The SDK call flips the camera rather than picking a side, so it is made only when the
        // requested side differs. For example, asking for front while already on front returns
        // true without any call.
        if (isFrontCamera == mIsFrontCamera) {
            return true;
        }
        boolean ok = rtc.switchCamera() == 0;
        if (ok) {
            // The stored side changes only on success, which keeps it in step with the camera in
            // use.
            mIsFrontCamera = isFrontCamera;
        }
        return ok;
    }

    @Override
    public boolean enableAudio(boolean enabled) {
        mAudioEnabled = enabled;
        // Stops or restarts local audio capture, unlike muteLocalAudio, which only stops sending.
        return rtc.enableLocalAudio(enabled) == 0;
    }

    /** Dart's "my microphone on/off": true sends my audio. */
    @Override
    public boolean toggleMyAudio(boolean enabled) {
        return muteLocalAudio(!enabled);
    }

    @Override
    public boolean enableVideo(boolean enabled) {
        mVideoEnabled = enabled;
        return (enabled ? rtc.enableVideo() : rtc.disableVideo()) == 0;
    }

    /** Dart's "my camera on/off": true opens the camera and sends my video. */
    @Override
    public boolean toggleMyVideo(boolean openCamera) {
        // Short-circuits: if the camera call fails, the stream is neither muted nor unmuted, and
        // videoMuted keeps its value.
        return rtc.enableLocalVideo(openCamera) == 0 && muteLocalVideoStream(!openCamera);
    }

    @Override
    public boolean setRemoteVideoStreamType(String uid, int streamType) {
        return rtc.setRemoteVideoStreamType(Integer.parseInt(uid), streamType) == 0;
    }

    @Override
    public void releaseEngine() {
        // The base release runs first; then the channel is left and the SDK engine destroyed,
        // after which rtc must not be used.
        super.releaseEngine();
        rtc.leaveChannel();
        io.agora.rtc.RtcEngine.destroy();
    }
}
