/*
 * Bridges Dart to a native RTC engine over the "prtcw" method channel, and onMethodCall dispatches
 * each call by its name. Audio-route queries, native overlay views and control messages work
 * without an engine. The remaining calls act on the shared instance in Engines and are reached
 * only for createEngine, getPlatformVersion or while Engines.engine is set. Attaching to the
 * Flutter engine sets up the channel, the "prtcwview" view factory, engine creators under indexes
 * 2 and 3 and the audio manager. Attaching to an activity supplies the window that overlays and
 * control messages need. Volume and error-code stats go back to Dart through listener fields gated
 * by subscription flags, and join replies are posted on the main thread.
 */
package cn.briretix.prtcw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import autodispose2.ScopeProvider;

import cn.briretix.prtcw.views.PluginView;
import cn.briretix.prtcw.views.PluginViewManager;
import cn.briretix.rtcs.BaseEngine;
import cn.briretix.rtcs.IEngineEventHandler;
import cn.briretix.rtcs.IEngineEventHandler2;
import cn.briretix.rtcs.agora.AgoraEngineCreater;
import cn.briretix.rtcs.trtc.TrtcEngineCreater;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.plugin.common.StandardMessageCodec;
import io.reactivex.rxjava3.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * PrtcwPlugin
 */
public class PrtcwPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler,
        ActivityAware {

    /**
     * Application context, used for the audio service, the view manager and the logs directory.
     */
    private Context context;
    /**
     * Carries calls from Dart and is also used to push onVolumeStats and onErrorCodeStats back to
     * Dart.
     */
    protected MethodChannel channel;
    private AudioManager audioManager;

    /**
     * Receives message 0 from subscribeChannelEvents; its pending messages are dropped in
     * onDetachedFromEngine.
     */
    private PrtcwHandler prtcwHandler;

    /**
     * Formats epoch milliseconds as a four-digit year, two-digit month and two-digit day joined by
     * dots, in the default time zone; initEngine uses this as the log file name, so all calls on
     * one calendar day get the same name.
     */
    public String Date2StringYMDd(long time) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

        return sdf.format(date);
    }

    /**
     * Embedding setup path: it builds the channel on the Dart executor, hands the same context and
     * channel to FlutterApi, registers the platform view factory and the engine creators, and then
     * creates the handler with this plugin.
     */
    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        Log.d("Prtcw", "onAttachedToEngine start.");
        context = flutterPluginBinding.getApplicationContext();
        channel = new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "prtcw");
        channel.setMethodCallHandler(this);

        FlutterApi.init(context, channel);

        // Platform views that Dart creates with the type "prtcwview" are built by this factory,
        // and their creation params are decoded with the standard codec.
        videoViewFactory = new VideoViewFactory(StandardMessageCodec.INSTANCE);
        flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("prtcwview", videoViewFactory);

        // These are the engine ids that Dart passes as the second createEngine argument; any other
        // id makes selectEngine throw, and createEngine then answers false unless an engine
        // already exists.
        Engines.register(2, new AgoraEngineCreater());
        Engines.register(3, new TrtcEngineCreater());
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

        prtcwHandler = new PrtcwHandler(this);

        Log.d("Prtcw", "onAttachedToEngine end.");
    }

    /**
     * This path builds a plugin without onAttachedToEngine, so context, channel, audioManager and
     * prtcwHandler are set here on that instance.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        // No engine creators, view factory or FlutterApi setup happen on this path; because the
        // Engines registry is static, createEngine works here only for indexes already in it.
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "prtcw");
        PrtcwPlugin plugin = new PrtcwPlugin();
        plugin.context = registrar.context();
        plugin.channel = channel;
        plugin.audioManager = (AudioManager) plugin.context.getSystemService(Context.AUDIO_SERVICE);
        plugin.prtcwHandler = new PrtcwHandler(plugin);
        channel.setMethodCallHandler(plugin);
    }

    /**
     * Arguments are decoded by casting, so a call whose arguments have the wrong shape or type
     * throws out of this method instead of getting an error reply, except in the control,
     * showViewInFlutter and createEngine paths, which catch some failures.
     */
    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        final String methodName = call.method;
        Log.d("Prtcw", "prtcw plugin onMethodCall: " + call.method);
        // Reports the first entry of the output device list; an empty list gives an empty map, and
        // only a null array gives an error.
        if (methodName.equals("getCurrentAudioRouteOutput")) {
            // AudioManager.getDevices and AudioDeviceInfo exist from API 23 (M), so older devices
            // get notImplemented.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
                if (devices == null) {
                    result.error("-1", "not found", null);
                    return;
                }

                Map<String, String> hashMap = new HashMap<>();
                if (devices.length > 0) {
                    AudioDeviceInfo device = devices[0];
                    Log.d("Prtcw", "onMethodCall: uid: " + device.getProductName());
                    // All three values are sent as strings, so the map is String to String; the
                    // integer id and the type constant go as their decimal text.
                    hashMap.put("uid", String.valueOf(device.getId()));
                    hashMap.put("portType", String.valueOf(device.getType()));
                    hashMap.put("portName", String.valueOf(device.getProductName()));
                }
                result.success(hashMap);
            } else {
                result.notImplemented();
            }
        } else if (methodName.equals("getCurrentAudioRouteInput")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                // Same reply shape as the output query, but read from the input device list.
                AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
                if (devices == null) {
                    result.error("-1", "not found", null);
                    return;
                }
                Map<String, String> hashMap = new HashMap<>();
                if (devices.length > 0) {
                    AudioDeviceInfo device = devices[0];
                    Log.d("Prtcw", "onMethodCall: uid: " + device.getProductName());
                    hashMap.put("uid", String.valueOf(device.getId()));
                    hashMap.put("portType", String.valueOf(device.getType()));
                    hashMap.put("portName", String.valueOf(device.getProductName()));
                }
                result.success(hashMap);
            } else {
                result.notImplemented();
            }

        } else if (methodName.equals("subscribeChannelEvents")) {
            subscribeChannelEvents();
            result.success(null);
        } else if (call.method.equals("showViewInFlutter")) {
            showViewInFlutter(call, result);
        } else if (call.method.equals("removeViewInFlutter")) {
            removeViewInFlutter(call, result);
        } else if (methodName.equals("control")) {
            // Expects a map argument {"message": List}; the list is passed unchanged to
            // PluginViewManager.processCmd.
            if (call.arguments instanceof Map) {
                Object message = ((Map<?, ?>) call.arguments).get("message");
                if (message instanceof List) {
                    onControlMessage((List<?>) message, result);
                } else {
                    result.error("-1", "message type is not list when deal control", null);
                }
            } else {
                result.error("-1", "arguments type is not map when deal control", null);
            }
        } else if (methodName.equals("createEngine")
                || methodName.equals("getPlatformVersion")
                || Engines.engine != null) {
            if (methodName.equals("getPlatformVersion")) {
                result.success("Android " + android.os.Build.VERSION.RELEASE);
            } else if (methodName.equals("createEngine")) {
                // Every createEngine call resets the display mode to 16x9 before selecting an
                // engine.
                Engines.mCurrentMode = Engines.MODE_16x9;
                Log.d("Prtcw", "createEngine currentMode: " + Engines.mCurrentMode);
                // Arguments are a list [configId, engine index]; for example, [id, 3] selects the
                // creator registered under 3.
                List<?> argsList = (List<?>) call.arguments;
                String token = (String) argsList.get(0);
                int createEngineId = (int) argsList.get(1);

                // A thrown selection is only printed and not sent to Dart, so Dart learns the
                // outcome only from whether Engines.engine is set afterwards.
                try {
                    Engines.selectEngine(token, createEngineId, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                result.success(Engines.engine != null);
                Log.e("Prtcw", "createEngine end.....");
            } else if (methodName.equals("initEngine")) {
                // Arguments are [channelName, role name, isVoiceMode, optional [w, h] high
                // resolution, optional [w, h] low resolution]; the channel name at index 0 is not
                // put into the config.
                List<?> argsList = (List<?>) call.arguments;
                String roleStringName = (String) argsList.get(1);
                String channelName = (String) argsList.get(0);
                boolean isVoiceMode = (boolean) argsList.get(2);

                // "speaker" or "assistant" gives role 0 and resolution 0, and any other name gives
                // 1 for both; voice mode gives channel profile 3, otherwise 2, and the audio
                // quality is always 0.
                boolean role = roleStringName.equals("speaker") || roleStringName.equals("assistant");
                boolean mode = isVoiceMode;

                EngineConfig engineConfig = new EngineConfig();
                engineConfig.role = !role ? 1 : 0;
                engineConfig.resolution = !role ? 1 : 0;
                engineConfig.audioQuality = 0;
                engineConfig.channelProfile = mode ? 3 : 2;
                // The pair is read as Number, so integer and double values both work; for example,
                // [1280, 720.0] gives width 1280 and height 720.
                if (argsList.size() > 3) {
                    engineConfig.customHighResolution = new Resolution();
                    List<Number> tmp = (List<Number>) argsList.get(3);
                    engineConfig.customHighResolution.width = tmp.get(0).intValue();
                    engineConfig.customHighResolution.height = tmp.get(1).intValue();
                }

                // Checked separately from the high resolution, so sending a low resolution needs a
                // high-resolution entry at index 3 to keep the positions.
                if (argsList.size() > 4) {
                    engineConfig.customLowResolution = new Resolution();
                    List<Number> tmp = (List<Number>) argsList.get(4);
                    engineConfig.customLowResolution.width = tmp.get(0).intValue();
                    engineConfig.customLowResolution.height = tmp.get(1).intValue();
                }

                // The log path is <app external files>/logs/<yyyy.MM.dd>.
                engineConfig.logFile = context.getExternalFilesDir("logs").getPath() + "/" + Date2StringYMDd(System.currentTimeMillis());
                Engines.engine.initEngine(engineConfig);
                // Error-code stats are subscribed with ScopeProvider.UNBOUND, so the subscription
                // is not tied to a lifecycle scope, and only engines extending BaseEngine get it;
                // afterwards the flag alone decides whether errorCodeStatsListener forwards
                // anything.
                if (Engines.engine instanceof BaseEngine) {
                    ((BaseEngine) Engines.engine).getEventHandler().subscribeErrorCodeStats(ScopeProvider.UNBOUND, errorCodeStatsListener);
                    isErrorCodeSubscribed = true;
                    Log.i("Prtcw", "subscribeErrorCodeEvents success");
                } else {
                    Log.w("Prtcw", "subscribeErrorCodeEvents engine has not been initialized yet");
                }
                result.success(null);
            } else if (methodName.equals("setRole")) {
                List<?> argsList = (List<?>) call.arguments;
                // speaker and assistant map to role 0, every other role to 1
                boolean role = "speaker".equals((String) argsList.get(0))
                        || "assistant".equals((String) argsList.get(0));
                Engines.engine.setRole(role ? 0 : 1);
                result.success(null);
            } else if (methodName.equals("toggleMyRole")) {
                List<?> argsList = (List<?>) call.arguments;
                // The integer role goes to the engine unchanged, unlike setRole, which maps names
                // to 0 or 1.
                int role = (int) argsList.get(0);

                result.success(Engines.engine.toggleMyRole(role));
            } else if (methodName.equals("setRenderMode")) {
                List<?> argsList = (List<?>) call.arguments;
                String uid = (String) argsList.get(0);
                int mode = (int) argsList.get(1);

                Engines.engine.setRenderMode(uid, mode);
                result.success(null);
            } else if (methodName.equals("removeNativeView")) {
                // The argument here is a bare uid string, not a list.
                String uid = (String) call.arguments;

                Engines.engine.releaseVideoView(uid);
                result.success(null);
            } else if (methodName.equals("muteLocalAudioStream")) {
                List<?> argsList = (List<?>) call.arguments;
                boolean bmute = (boolean) argsList.get(0);

                result.success(Engines.engine.muteLocalAudio(bmute));
            } else if (methodName.equals("muteRemoteAudioStream")) {
                List<?> argsList = (List<?>) call.arguments;
                String uid = (String) argsList.get(0);
                boolean bmute = (boolean) argsList.get(1);

                result.success(Engines.engine.muteRemoteAudioStream(uid, bmute));
            } else if (methodName.equals("muteLocalVideoStream")) {
                List<?> argsList = (List<?>) call.arguments;
                boolean bmute = (boolean) argsList.get(0);

                result.success(Engines.engine.muteLocalVideoStream(bmute));
            } else if (methodName.equals("muteRemoteVideoStream")) {
                List<?> argsList = (List<?>) call.arguments;
                String uid = (String) argsList.get(0);
                boolean bMute = (boolean) argsList.get(1);

                result.success(Engines.engine.muteRemoteVideoStream(uid, bMute));
            } else if (methodName.equals("join")) {
                List<?> argsList = (List<?>) call.arguments;

                // the join result is replied from the channel listener
                if (Engines.engine instanceof BaseEngine) {
                    ((BaseEngine) Engines.engine).addChannelListener(new IChannelListener() {
                        @Override
                        public void onSuccess() {
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    result.success(true);
                                }
                            });
                            ((BaseEngine) Engines.engine).removeChannelListener();
                        }

                        @Override
                        public void onFailed(int errorCode) {
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    result.success(false);
                                }
                            });
                            ((BaseEngine) Engines.engine).removeChannelListener();
                        }
                    });
                }

                // The arguments go in RtcEngine.join order: channel name, token, uid.
                Engines.engine.join((String) argsList.get(0), (String) argsList.get(1), (String) argsList.get(2));
            } else if (methodName.equals("setMirror")) {
                // uid，是否镜像改变
                List<?> argsList = (List<?>) call.arguments;
                String uid = (String) argsList.get(0);
                boolean mirror = (boolean) argsList.get(1);
                result.success(Engines.engine.setMirror(uid, mirror));
            } else if (methodName.equals("switchCamera")) {
                // Flips the camera by reading the engine's current facing and asking for the
                // opposite.
                Engines.engine.switchCamera(!Engines.engine.isFrontCamera());
                result.success(null);
            } else if (methodName.equals("enableAudio")) {
                List<?> argsList = (List<?>) call.arguments;
                // The flag is taken from the second list element.
                boolean enable = (boolean) argsList.get(1);

                result.success(Engines.engine.enableAudio(enable));
            } else if (methodName.equals("toggleMyAudio")) {
                List<?> argsList = (List<?>) call.arguments;
                boolean enabled = (boolean) argsList.get(0);

                result.success(Engines.engine.toggleMyAudio(enabled));
            } else if (methodName.equals("enableVideo")) {
                List<?> argsList = (List<?>) call.arguments;
                // As with enableAudio, the flag is the second list element.
                boolean enable = (boolean) argsList.get(1);

                result.success(Engines.engine.enableVideo(enable));
            } else if (methodName.equals("toggleMyVideo")) {
                List<?> argsList = (List<?>) call.arguments;
                boolean openCamera = (boolean) argsList.get(0);

                result.success(Engines.engine.toggleMyVideo(openCamera));
            } else if (methodName.equals("releaseEngine")) {
                // Also resets the display mode; after this, engine-bound calls get a null success
                // until createEngine runs again.
                Engines.releaseEngine();

                result.success(null);
            } else if (methodName.equals("setRemoteBigStream")) {
                List<?> argsList = (List<?>) call.arguments;
                String uid = (String) argsList.get(0);
                boolean isBigStream = (boolean) argsList.get(1);

                // true maps to stream type 0 (big) and false maps to 1.
                result.success(Engines.engine.setRemoteVideoStreamType(uid, isBigStream ? 0 : 1));

            } else if (methodName.equals("subscribeVolumeEvents")) {
                // The subscription stays in place once made, and isVolumeEventsSubscribed alone
                // gates delivery to Dart.
                if (Engines.engine instanceof BaseEngine) {
                    ((BaseEngine) Engines.engine).getEventHandler().subscribeVolumeStats(ScopeProvider.UNBOUND, volumeStatsListener);
                    isVolumeEventsSubscribed = true;
                    Log.i("Prtcw", "onMethodCall: subscribeVolumeStats success");
                } else {
                    Log.w("Prtcw", "onMethodCall: subscribeVolumeStats engine has not been initialized yet");
                }
                result.success(null);
            } else if (methodName.equals("subscribeErrorCodeEvents")) {
                // Error-code subscription happens in initEngine, so this branch only replies.
                result.success(null);
            } else if (methodName.equals("unsubscribeErrorCodeEvents")) {
                // The flag is cleared first so that the listener stops forwarding even when the
                // handler is not an IEngineEventHandler2 and cannot unsubscribe.
                isErrorCodeSubscribed = false;
                if (Engines.engine instanceof BaseEngine) {
                    IEngineEventHandler eventHandler = ((BaseEngine) Engines.engine).getEventHandler();
                    if (eventHandler instanceof IEngineEventHandler2) {
                        if (errorCodeStatsListener != null) {
                            ((IEngineEventHandler2) eventHandler).unsubscribeErrorCodeStats(errorCodeStatsListener);
                            Log.i("Prtcw", "onMethodCall: unsubscribeErrorCodeEvents success");
                        } else {
                            Log.w("Prtcw", "onMethodCall: unimplemented");
                        }
                    } else {
                        Log.w("Prtcw", "onMethodCall: unimplemented");
                    }
                } else {
                    Log.i("Prtcw", "onMethodCall: unsubscribeErrorCodeEvents engine has not been initialized yet");
                }
                result.success(null);
            } else if (methodName.equals("unsubscribeVolumeEvents")) {
                // Cleared before unsubscribing for the same reason as the error-code flag:
                // delivery stops even when unsubscription is not possible.
                isVolumeEventsSubscribed = false;
                if (Engines.engine instanceof BaseEngine) {
                    IEngineEventHandler eventHandler = ((BaseEngine) Engines.engine).getEventHandler();
                    if (eventHandler instanceof IEngineEventHandler2) {
                        if (volumeStatsListener != null) {
                            ((IEngineEventHandler2) eventHandler).unsubscribeVolumeStats(volumeStatsListener);
                            Log.i("Prtcw", "onMethodCall: unsubscribeVolumeEvents success");
                        } else {
                            Log.w("Prtcw", "onMethodCall: unimplemented");
                        }
                    } else {
                        Log.w("Prtcw", "onMethodCall: unimplemented");
                    }
                } else {
                    Log.i("Prtcw", "onMethodCall: unsubscribeVolumeEvents engine has not been initialized yet");
                }
                result.success(null);
            } else if (methodName.equals("enableVolumeGain")) {
                // no-op
                result.success(null);
            } else if (methodName.equals("unsubscribeChannelEvents")) {
                isVolumeEventsSubscribed = false;
                if (Engines.engine instanceof BaseEngine) {
                    IEngineEventHandler eventHandler = ((BaseEngine) Engines.engine).getEventHandler();
                    if (eventHandler instanceof IEngineEventHandler2) {
                        // netStatusConsumer is nulled after unsubscribing, so a second call takes
                        // the else branch.
                        if (netStatusConsumer != null) {
                            ((IEngineEventHandler2) eventHandler).unsubscribeNetworkStats(netStatusConsumer);
                            netStatusConsumer = null;
                            Log.i("Prtcw", "onMethodCall: unsubscribeVolumeEvents success");
                        } else {
                            Log.w("Prtcw", "onMethodCall: unimplemented");
                        }
                    } else {
                        Log.w("Prtcw", "onMethodCall: unimplemented");
                    }
                } else {
                    Log.i("Prtcw", "onMethodCall: unsubscribeVolumeEvents engine has not been initialized yet");
                }
                result.success(null);
            } else if (methodName.equals("isFrontCamera")) {
                boolean isFrontCamera = Engines.engine.isFrontCamera();
                Log.i("Prtcw", "isFrontCamera " + isFrontCamera);
                result.success(isFrontCamera);
            } else if (methodName.equals("pausePreview")) {
                // The engine's boolean result is sent to Dart as-is, here and in resumePreview.
                result.success(Engines.engine.stopLocalPreview());
            } else if (methodName.equals("resumePreview")) {
                result.success(Engines.engine.startLocalPreview());
            } else {
                result.notImplemented();
            }
        } else {
            Log.d("Prtcw", "Engine is not created yet");
            result.success(null);
        }
    }

    /**
     * Forwards each volume map to Dart as onVolumeStats only while isVolumeEventsSubscribed is
     * true.
     */
    private Consumer<Map<String, Integer>> volumeStatsListener = new Consumer<Map<String, Integer>>() {
        @Override
        public void accept(Map<String, Integer> volumeStats) throws Throwable {
            if (isVolumeEventsSubscribed) {
                channel.invokeMethod("onVolumeStats", volumeStats);
            }
        }
    };
    /**
     * Forwards each error-code list to Dart as onErrorCodeStats only while isErrorCodeSubscribed
     * is true.
     */
    private Consumer<List<Object>> errorCodeStatsListener = new Consumer<List<Object>>() {
        @Override
        public void accept(List<Object> errorCodeStats) throws Throwable {
            if (isErrorCodeSubscribed) {
                channel.invokeMethod("onErrorCodeStats", errorCodeStats);
            }
        }
    };
    private boolean isVolumeEventsSubscribed;
    /**
     * Starts null; unsubscribeChannelEvents only unsubscribes once it holds a value, and protected
     * access lets other classes of this package assign it.
     */
    protected Consumer<List<String>> netStatusConsumer = null;
    private boolean isErrorCodeSubscribed;
    /**
     * Bound to the main looper so that join replies posted from engine callbacks run on the main
     * thread.
     */
    protected Handler mMainHandler = new Handler(Looper.getMainLooper());


    /**
     * Needs an attached activity and a manager created by an earlier showViewInFlutter; any
     * exception from processCmd becomes an error reply carrying its message.
     */
    private void onControlMessage(List<?> message, @NonNull MethodChannel.Result result) {
        Log.d("Prtcw", "onControlMessage: " + message);
        if (_flutterActivity == null) {
            result.error("-1", "flutter activity is null", null);
            return;
        }
        try {
            if (this._manger == null) {
                result.error("-1", "manager show not be null in onControlMessage", null);
            } else {
                this._manger.processCmd(message);
                result.success(null);
            }
        } catch (Exception e) {
            result.error("-1", e.getMessage(), null);
        }
    }

    private void subscribeChannelEvents() {
        // Posts message 0 to prtcwHandler; the channel call is answered by onMethodCall.
        prtcwHandler.sendEmptyMessage(0);
    }

    /**
     * Stops dispatch, disposes FlutterApi and drops queued handler messages; the shared engine in
     * Engines is left as it is.
     */
    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        FlutterApi.dispose();
        if (this.prtcwHandler != null)
            this.prtcwHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Created on the first showViewInFlutter and then reused by later control, show and remove
     * calls.
     */
    private PluginViewManager _manger;
    private VideoViewFactory videoViewFactory;
    /**
     * Set on activity attach and cleared on detach; while it is null, view and control calls get
     * an error reply.
     */
    Activity _flutterActivity;

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
        _flutterActivity = activityPluginBinding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        _flutterActivity = null;
    }


    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding activityPluginBinding) {

    }

    @Override
    public void onDetachedFromActivity() {
        _flutterActivity = null;
        UserManager.getInstance().dispose();
        UpimeHelper.getInstance().dispose();
    }

    /**
     * Expects a map with doubles x, y, width and height and an int mode; a missing key or a root
     * that is not a FrameLayout throws inside the try and comes back as an error reply.
     */
    void showViewInFlutter(MethodCall call, @NonNull MethodChannel.Result result) {
        if (_flutterActivity == null) {
            result.error("-1", "flutter activity should have value in showViewInFlutter but is null now", null);
            return;
        }

        try {

            FrameLayout root = (FrameLayout) _flutterActivity.findViewById(android.R.id.content).getRootView();

            Double x = (Double) call.argument("x");
            Double y = (Double) call.argument("y");
            Double width = (Double) call.argument("width");
            Double height = (Double) call.argument("height");
            int mode = (int) call.argument("mode");

            Rect rect = new Rect();
            // Values are truncated before adding, so x 10.7 with width 100.9 gives left 10 and
            // right 110.
            rect.set(x.intValue(), y.intValue(), x.intValue() + width.intValue(), y.intValue() + height.intValue());
            if (this._manger == null)
                this._manger = new PluginViewManager(this.context);

            View pluginView = this._manger.showViewIn(root, mode, rect);

            Map<String, Object> args = new HashMap<>();
            args.put("code", 0);
            // A random UUID tags the inner view and is returned as view_id, which Dart later sends
            // to removeViewInFlutter; without an inner view only code 0 is returned.
            if (pluginView instanceof PluginView && ((PluginView) pluginView).getView() != null) {
                View pv = ((PluginView) pluginView).getView();
                String viewId = UUID.randomUUID().toString();
                pv.setTag(viewId);
                args.put("view_id", viewId);
            }
            result.success(args);

        } catch (Exception e) {
            result.error("-1", e.getMessage(), null);
        }
    }

    void removeViewInFlutter(MethodCall call, @NonNull MethodChannel.Result result) {
        if (_flutterActivity == null) {
            result.error("-1", "flutter activity should have value but is null when remove view", null);
            return;
        }
        if (_manger == null) {
            result.error("-1", "manager is should have value but is null in remove view", null);
            return;
        }
        // Uses the same window root as showViewInFlutter and echoes the requested view_id back to
        // Dart.
        FrameLayout root = (FrameLayout) _flutterActivity.findViewById(android.R.id.content).getRootView();
        String viewId = (String) call.argument("view_id");
        this._manger.removeView(root, viewId);
        Map<String, Object> args = new HashMap<>();
        args.put("view_id", viewId);
        result.success(args);
    }
}
