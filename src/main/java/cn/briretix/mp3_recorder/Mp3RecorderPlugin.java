/*
 * Connects the "mp3_recorder" method channel to one MP3Recorder held in a field. "init" and
 * "cutter" stop and replace that recorder for a given file path, and the other commands need one
 * to exist and reply with its duration. "init" starts and then pauses the new recorder on a worker
 * thread and replies through the main-thread handler. Recorder errors go back to Dart as
 * "errorReport" calls posted to the main thread.
 */
package cn.briretix.mp3_recorder;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.czt.mp3recorder.ErrorHandler;
import com.czt.mp3recorder.MP3Recorder;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Mp3RecorderPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    private MethodChannel channel;
    private MP3Recorder recorder;

    /**
     * Main-looper handler, so replies and channel calls made from the init worker thread or from
     * recorder callbacks run on the platform thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getFlutterEngine().getDartExecutor(), "mp3_recorder");
        channel.setMethodCallHandler(this);
    }

    /**
     * Registration for the older plugin embedding; it builds its own instance and channel instead
     * of going through onAttachedToEngine.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "mp3_recorder");
        final Mp3RecorderPlugin plugin = new Mp3RecorderPlugin();
        plugin.channel = channel;
        channel.setMethodCallHandler(plugin);
    }

    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        switch (call.method) {
            case "getPlatformVersion":
                result.success("Android " + Build.VERSION.RELEASE);
                break;
            case "init":
                String path = call.arguments();
                // Stops and drops any existing recorder first, so only one is ever active.
                if (recorder != null) {
                    recorder.stop();
                    recorder = null;
                }
                recorder = new MP3Recorder(new File(path));
                recorder.setErrorHandler(errorHandler);
                // Local copy, so the worker thread keeps using this recorder even if a later call
                // replaces the field.
                final MP3Recorder initRecorder = recorder;
                // start then pause right away so the recorder is ready to resume
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            initRecorder.start();
                            initRecorder.pause();
                            // The reply is sent on the main thread with the duration read after
                            // the start and pause.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    int duration = initRecorder.getDuration();
                                    System.out.println("init " + duration);
                                    result.success(duration);
                                }
                            });

                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed start is reported twice: once as an errorReport call and
                            // once as an error reply with code "1".
                            errorHandler.handleError(1, e.getMessage());
                            mainHandler.post(() -> result.error("1", e.getMessage(), null));
                        }
                    }
                }).start();

                break;
            case "cutter":
                String cutterPath = call.arguments();
                if (recorder != null) {
                    recorder.stop();
                    recorder = null;
                }
                recorder = new MP3Recorder(new File(cutterPath));
                // Unlike init, this recorder is neither started nor given the error handler; the
                // reply is the duration read from the file straight away.
                int duration = recorder.getDuration();
                System.out.println("cutter " + duration);
                result.success(duration);
                break;
            case "start":
            // "start" and "resume" share one path and both call start on the current recorder.
            case "resume":
                System.out.println("start " + recorder);
                if (recorder == null) {
                    result.error("Not initialized yet", null, null);
                    return;
                }
                try {
                    recorder.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    errorHandler.handleError(1, e.getMessage());
                }

                // Times the getDuration call and writes the elapsed milliseconds to the log.
                long startGetdurationTime = System.currentTimeMillis();
                int startGetdurationEndTime = recorder.getDuration();
                Log.d("flutter", "getDuration: " + (System.currentTimeMillis() - startGetdurationTime));
                result.success(startGetdurationEndTime);
                break;
            case "stop":
                System.out.println("stop " + recorder);
                if (recorder == null) {
                    result.error("Not initialized yet", null, null);
                    return;
                }
                recorder.stop();
                result.success(recorder.getDuration());
                break;
            case "pause":
                System.out.println("pause " + recorder);
                if (recorder == null) {
                    result.error("Not initialized yet", null, null);
                    return;
                }
                recorder.pause();
                result.success(recorder.getDuration());
                break;
            case "duration":
                System.out.println("duration " + recorder);
                if (recorder == null) {
                    result.error("Not initialized yet", null, null);
                    return;
                }
                result.success(recorder.getDuration());
                break;
            case "cut":
                System.out.println("cut " + recorder);
                if (recorder == null) {
                    result.error("Not initialized yet", null, null);
                    return;
                }
                // The argument must be an Integer; the reply carries no value.
                int cutTime = call.arguments();
                recorder.cut(cutTime);
                result.success(null);
                break;
            case "repair":
                System.out.println("repair " + recorder);
                if (recorder == null) {
                    result.error("Not initialized yet", null, null);
                    return;
                }
                recorder.checkAndRepair();
                result.success(null);
                break;
            default:
                result.notImplemented();
                break;
        }
    }


    /**
     * Posts to the main thread, so errors raised from any thread can still call the channel
     * safely.
     */
    ErrorHandler errorHandler = new ErrorHandler() {
        @Override
        public void handleError(final int errorCode, final String msg) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> arguments = new HashMap<>();
                    arguments.put("errorCode", String.valueOf(errorCode));
                    arguments.put("errorMsg", msg);
                    channel.invokeMethod("errorReport", arguments);
                }
            });

        }
    };

    @Override
    public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
        // Clears the handler and stops any recorder, so no recording keeps going after the engine
        // detaches.
        channel.setMethodCallHandler(null);
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
    }
}
