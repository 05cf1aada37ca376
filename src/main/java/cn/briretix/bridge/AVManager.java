/*
 * Wraps one real-time audio/video engine for the class: it builds the engine from server-sent
 * AVInfo, then routes mute, preview, camera, stream-type and video-view requests to it. As a
 * ServiceCallback it acts only on the AV info and the audio/video enable callbacks. init must be
 * called with a Context before onAVInfo, which picks the engine, sets resolution and log file, and
 * joins the channel. Every wrapper checks the shared engine field for null. release() clears that
 * field, and the mobile-teach methods reload it from Engines.engine. getEngineNotNull emits true
 * once the join call has been made.
 */
package cn.briretix.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import autodispose2.ScopeProvider;

import cn.briretix.Globals;
import cn.briretix.cmd.AVInfo;
import cn.briretix.cmd.MessageInfo;
import cn.briretix.cmd.TimerInfo;
import cn.briretix.data.GroupSetting;
import cn.briretix.data.Quiz;
import cn.briretix.data.ScoreInfo;
import cn.briretix.data.User;
import cn.briretix.prtcw.EngineConfig;
import cn.briretix.prtcw.Engines;
import cn.briretix.prtcw.Resolution;
import cn.briretix.rtcs.BaseEngine;
import cn.briretix.rtcs.IEngineEventHandler2;
import cn.briretix.rtcs.agora.AgoraEngineCreater;
import cn.briretix.rtcs.trtc.TrtcEngineCreater;
import cn.briretix.server.ServiceCallback;
import cn.briretix.server.handler.DynamicStateHandler;
import cn.briretix.server.handler.ServerStateHandler;
import cn.briretix.server.handler.StaticStateHandler;

import com.briretix.plasoliveclassandroidsdk.newupime.User1609;
import com.briretix.plasoliveclassandroidsdk.util.Res;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class AVManager implements ServiceCallback {

    static Logger logger = Logger.getLogger(AVManager.class);

    private static volatile AVManager instance;
    /**
     * Emits true after onAVInfo finishes joining. As a PublishSubject it does not replay, so a
     * subscriber that arrives after the emission sees nothing until the next one.
     */
    private static PublishSubject<Boolean> engineNotNull;

    public void setEngineNotNull(boolean notNull) {
        engineNotNull.onNext(notNull);
    }

    public PublishSubject<Boolean> getEngineNotNull() {
        return engineNotNull;
    }

    /**
     * Double-checked creation over the volatile instance. engineNotNull is created in the same
     * guarded block, so it exists once getInstance has returned.
     */
    public static AVManager getInstance() {
        if (instance == null) {
            synchronized (AVManager.class) {
                if (instance == null) {
                    instance = new AVManager();
                    engineNotNull = PublishSubject.create();
                }
            }
        }
        return instance;
    }

    /**
     * The live engine or null. Null means no AVInfo has been handled since start or since the last
     * release(). While it is null, every wrapper below returns false or null, or does nothing.
     */
    private BaseEngine engine;
    private Context context;


    private AVManager() {

    }

    /**
     * Keeps the application context so the singleton does not hold an Activity. onAVInfo uses this
     * context to select the engine and for the fallback log path, so init has to run first.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        registerAllEngines();
    }

    /**
     * Callbacks left empty here are events this manager ignores. Only the audio and video enable
     * callbacks are forwarded, to enableAudio and enableVideo.
     */
    @Override
    public void onQuiz(Quiz.Question question) {

    }

    @Override
    public void onSubmitAnswer(Quiz.SubmittedAnswer answer) {

    }

    /**
     * Returns the engine's result, or false if no engine exists yet.
     */
    @Override
    public boolean onEnableAudio(boolean enableAudio) {
        return enableAudio(enableAudio);
    }

    @Override
    public boolean onEnableVideo(boolean enableVideo) {
        return enableVideo(enableVideo);
    }

    @Override
    public void onQuizResult(List<Quiz.QuizResult> qr) {

    }

    @Override
    public void onReceiveMessage(MessageInfo msg) {

    }

    @Override
    public void onTimer(TimerInfo timer) {

    }

    @Override
    public void onDynamicStatus(List<DynamicStateHandler.Status> arr) {

    }

    @Override
    public void onStaticState(List<StaticStateHandler.Status> arr) {

    }

    @Override
    public void onServerState(ServerStateHandler.Status status) {

    }

    @Override
    public void onGroup(GroupSetting groupSetting) {

    }

    @Override
    public void redPacketSet(List<Object> result) {

    }

    @Override
    public void onConnectState(int state) {

    }

    @Override
    public void onSendBugReport(String msg) {

    }

    @Override
    public void onScoreInfo(ScoreInfo scoreInfo) {

    }

    @Override
    public void onAVInfo(AVInfo avInfo) {

        // The engine is built only once. Later AVInfo is ignored until release() sets the field
        // back to null. Any exception is logged and the half-built engine is released.
        try {
            if (engine == null) {
                // Sets the mode to 2, the same key registerAllEngines uses for AgoraEngineCreater.
                Engines.mCurrentMode = 2;
                logger.debug("AVManager createEngine onAVInfo: " + Engines.mCurrentMode);
                engine = (BaseEngine) Engines.selectEngine(avInfo.getAppId(), avInfo.getAtype(), context);

                boolean isVideoCourse = DataManager.getInstance().isVideoClass();
                boolean isSpeaker = DataManager.getInstance().getMe().isSpeaker();
                final EngineConfig encoderConfig = new EngineConfig();
                // Speakers get 0 for both role and resolution; everyone else gets 1.
                encoderConfig.role = isSpeaker ? 0 : 1;
                encoderConfig.resolution = isSpeaker ? 0 : 1;


                int onlineMode = Globals.INSTANCE.getOnlineMode();
                String videoDimension = Globals.INSTANCE.getVideoDimension();
                // This is an exact double comparison. Custom pixel sizes are used only when the
                // ratio equals 16.0/9, and any other ratio falls back to preset ids. Example:
                // onlineMode 1 with dimension "30" gives a 1890x1080 high and a 210x120 low
                // resolution.
                if (Globals.INSTANCE.flutterDimensionRatio() == 16.0 / 9){
                    if (onlineMode == 1 && TextUtils.equals(videoDimension,"20")){
                        encoderConfig.customHighResolution = getResolution(1232,704);
                    }else if (onlineMode == 1 && TextUtils.equals(videoDimension,"30")){
                        encoderConfig.customHighResolution = getResolution(1890,1080);
                    }else {
                        encoderConfig.customHighResolution = getResolution(630,360);
                    }

                    encoderConfig.customLowResolution = getResolution(210,120);

                }else {
                    // Custom sizes are cleared so only the preset ids apply. Trace: onlineMode 0
                    // with a listener gives high 4 and low 7. onlineMode 1 with dimension "20" and
                    // a speaker gives high 6 and low 3.
                    encoderConfig.customHighResolution = null;
                    encoderConfig.customLowResolution = null;
                    if (onlineMode == 1){
                        if (TextUtils.equals(videoDimension,"20")){
                            encoderConfig.highResolution = 6;
                        }else if (TextUtils.equals(videoDimension,"30")){
                            encoderConfig.highResolution = 6;
                        }else {
                            encoderConfig.highResolution = 4;
                        }
                        encoderConfig.lowResolution = isSpeaker ? 3 : 2;
                    }else {
                        encoderConfig.highResolution = 4;
                        encoderConfig.lowResolution = isSpeaker ? 3 : 7;
                    }

                }

                encoderConfig.audioQuality = 0;
                encoderConfig.channelProfile = isVideoCourse ? 3 : 2;

                // The log file is the SDK log directory plus the current date string. When the
                // module gives no directory, the app's external "logs" folder is used instead.
                File logDilDir = FlutterModule.Companion.getMODULE().getSDKLogDir();
                if (logDilDir != null) {
                    encoderConfig.logFile = logDilDir.getAbsolutePath() + "/" + Res.Date2StringYMDd(System.currentTimeMillis());
                } else {
                    encoderConfig.logFile = context.getExternalFilesDir("logs").getPath() + "/" + Res.Date2StringYMDd(System.currentTimeMillis());
                }

                // Init has to come before the other engine calls. Video is turned off for
                // non-video courses, and the mic starts muted, so the local user joins silent
                // until enableAudio(true) unmutes it.
                engine.initEngine(encoderConfig);
                if (!isVideoCourse) {
                    engine.enableVideo(false);
                }
                engine.muteLocalAudio(true);
                engine.join(avInfo.getId(), avInfo.getToken(), avInfo.getChanel());
                // Emitted only after join returns without throwing; the catch path never emits.
                setEngineNotNull(true);
            }
        }catch (Exception e){
            e.printStackTrace();
            logger.error("AvManager onAvInfo exception: " + e.toString());
            if (engine != null) {
                release();
            }
        }
    }

    private Resolution getResolution(int width, int height){
        Resolution res = new Resolution();
        res.width = width;
        res.height = height;
        return res;
    }

    /**
     * Releases through Engines and clears the field, so the next onAVInfo builds a fresh engine.
     */
    public void release() {
        Engines.releaseEngine();
        engine = null;
    }

    public void registerAllEngines() {
        Engines.register(2, new AgoraEngineCreater());
        Engines.register(3, new TrtcEngineCreater());
    }

    /**
     * Inverts the flag: enable true calls muteLocalAudio(false).
     */
    public boolean enableAudio(boolean enable) {
        if (engine == null) {
            return false;
        }
        return engine.muteLocalAudio(!enable);
    }

    public boolean enableVideo(boolean enable) {
        // Video calls also require a video class. In an audio-only course they return false even
        // when an engine exists.
        if (engine != null && DataManager.getInstance().isVideoClass()) {
            return engine.muteLocalVideoStream(!enable);
        }
        return false;
    }

    public boolean setMirror(String uid, boolean isMirror){
        if (engine != null && DataManager.getInstance().isVideoClass()) {
            return engine.setMirror(uid, isMirror);
        }
        return false;
    }


    public boolean enableMic(boolean enable) {
        return enableAudio(enable);
    }

    /**
     * Looks the view up by string uid; a null uid or a missing engine yields null.
     */
    public View getVideoView(User user) {

        if (engine == null)
            return null;
        String uid = user.getUid();
        if (uid != null) {
            return engine.getVideoView(uid);
        }
        return null;
    }


    public View getVideoView(User1609 user) {
        if (engine == null)
            return null;
        // The user's own uid wins when it has a camera; otherwise the remote camera uid is tried.
        // Example: mUid 0 and mCamUid 15 with a remote camera returns the view for "15".
        if (user.mUid > 0 && user.existCam()){
            return engine.getVideoView(String.valueOf(user.mUid));
        }else if (user.mCamUid > 0 && user.existRemoteCam()){
            return engine.getVideoView(String.valueOf(user.mCamUid));
        }else {
            return null;
        }
    }

    public View getVideoView(int uids) {
        if (engine == null) {
            return null;
        }
        // Zero or negative uids return null.
        if (uids > 0) {
            return engine.getVideoView(String.valueOf(uids));
        }
        return null;
    }

    public boolean switchCamera(boolean front) {
        if (engine != null) {
            return engine.switchCamera(front);
        }
        return false;
    }

    public boolean isFrontCamera() {
        // Reports true when no engine exists, so callers treat the front camera as the default.
        return engine == null || engine.isFrontCamera();
    }

    public void subscribeNetworkStats(ScopeProvider p, Consumer<List<String>> c) {

        // Does nothing without an engine. Subscribe after getEngineNotNull emits true, or the
        // consumer never receives stats.
        if (engine != null)
            engine.getEventHandler().subscribeNetworkStats(p, c);
    }

    public void subscribeVolumeStats(ScopeProvider p, Consumer<Map<String, Integer>> c) {
        if (engine != null)
            engine.getEventHandler().subscribeVolumeStats(p, c);
    }

    public void unsubscribeVolumeStats(Consumer<Map<String, Integer>> c) {
        // Only handlers of type IEngineEventHandler2 support unsubscribing; for any other handler
        // the call does nothing.
        if (engine != null && engine.getEventHandler() instanceof IEngineEventHandler2) {
            ((IEngineEventHandler2) engine.getEventHandler()).unsubscribeVolumeStats(c);
        }
    }

    /**
     * Mutes the outgoing stream first, then stops the preview. resumePreview runs these steps in
     * reverse order.
     */
    public void pausePreview() {
        if (engine != null && DataManager.getInstance().isVideoClass()) {
            //禁用本地视频
            engine.muteLocalVideoStream(true);
            //关闭本地预览画面
            engine.stopLocalPreview();
        }
    }

    /**
     * 手机老师停用摄像头时停止本地预览
     */
    public void pausePreviewInMobileTeach() {
        //从 Engines 重新获取当前引擎
        engine = (BaseEngine) Engines.engine;
        // The field has just been overwritten, so a null from Engines leaves every other method
        // inert until onAVInfo builds a new engine.
        if (engine != null && DataManager.getInstance().isVideoClass()) {
            //关闭本地预览画面
            engine.stopLocalPreview();
        }
    }

    /**
     * 手机老师停用摄像头时禁用本地视频推送
     */
    public void muteLocalVideoStream() {
        //从 Engines 重新获取当前引擎
        engine = (BaseEngine) Engines.engine;
        if (engine != null && DataManager.getInstance().isVideoClass()) {
            //禁用本地视频
            engine.muteLocalVideoStream(true);
        }
    }


    /**
     * Reverses pausePreview: the preview starts first, then the stream is unmuted.
     */
    public void resumePreview() {
        if (engine != null && DataManager.getInstance().isVideoClass()) {
            engine.startLocalPreview();
            engine.muteLocalVideoStream(false);
        }
    }

    /**
     * Users without a uid are skipped. The flag passes straight through, with true meaning muted.
     */
    public void muteUserVideoStream(User user, boolean isVideoMuted) {
        String s = user.getUid();
        if (engine != null && s != null) {
            logger.debug("muteUserVideoStream uid:"+s + ", isVideoMuted:" + isVideoMuted);
            engine.muteRemoteVideoStream(s, isVideoMuted);
        }
    }

    public void muteUserAudioStream(User user, boolean isAudioMuted) {
        String s = user.getUid();
        if (engine != null && s != null) {
            logger.debug("muteUserAudioStream uid:"+s + ", isAudioMuted:" + isAudioMuted);
            engine.muteRemoteAudioStream(s, isAudioMuted);
        }
    }

    public void resolveAudioAndVideo(User user, User me, GroupSetting group) {
        logger.debug("resolveAudioAndVideo :" + Globals.INSTANCE.flutterDimensionRatio());
        // Does nothing when the ratio is exactly 16/9, and never mutes the local user's own
        // streams.
        if (Globals.INSTANCE.flutterDimensionRatio() == 16.0 / 9)
            return;

        if (user.equals(me))
            return;

        //分组时不同组的学生之间关闭远端音视频流
        if (group != null && group.isSplit() && me.isListener() && user.isListener() && !TextUtils.equals(user.groupId, me.groupId)){

            // Applies when both are listeners in a split group with different groupIds; two null
            // ids count as equal. Example: me in "A" and the user in "B" mutes both streams,
            // whatever the user's camera and mic state.
            muteUserVideoStream(user, true);
            muteUserAudioStream(user, true);
        }else {
            // Otherwise muting follows the user's state: a closed camera mutes video and a closed
            // mic mutes audio.
            muteUserVideoStream(user, !user.isCameraOpened());
            muteUserAudioStream(user, !user.isMicroOpened());
        }
    }

    public void setRemoteBigVideoStream(String uid, boolean isBig) {
        if (engine != null) {
            // isBig true requests stream type 0; false requests type 1.
            engine.setRemoteVideoStreamType(uid, isBig ? 0 : 1);//订阅流
        }
    }

    @Override
    public void onVideoMark(String uid, boolean isMark) {

    }

    @Override
    public void onLoginName(String name) {

    }

    @Override
    public void onEnableStatusChanged(int device, boolean status) {

    }
}
