package cn.briretix.prtcw;

import static org.junit.Assert.assertEquals;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrtcwPluginTest {
    private final List<Object> answers = new ArrayList<>();

    private void fromDart(MethodChannel dart, String method, Object args) {
        dart.invokeMethod(method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answers.add(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                answers.add("error " + code);
            }

            @Override
            public void notImplemented() {
                answers.add("notImplemented");
            }
        });
    }

    @Test
    public void dartCallsCreateAndDriveTheEngine() {
        FlutterEngine flutterEngine = new FlutterEngine(RuntimeEnvironment.getApplication());
        PrtcwPlugin plugin = new PrtcwPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(),
                flutterEngine, new PlatformViewRegistry()));
        // The vendor SDKs need their native libraries: index 2 gets an engine that records the calls.
        List<String> engineCalls = new ArrayList<>();
        Engines.register(2, (configId, context) -> (RtcEngine) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RtcEngine.class}, (proxy, method, args) -> {
                    engineCalls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                }));
        // The test plays the Dart side of the "prtcw" channel.
        MethodChannel dart = new MethodChannel(flutterEngine.getDartExecutor().getDartSide(), "prtcw");
        try {
            fromDart(dart, "muteLocalAudioStream", Arrays.asList(true));
            fromDart(dart, "createEngine", Arrays.asList("app1", 2));
            fromDart(dart, "muteLocalAudioStream", Arrays.asList(true));
            fromDart(dart, "setRemoteBigStream", Arrays.asList("u7", false));
            fromDart(dart, "subscribeChannelEvents", null);

            assertEquals(Arrays.asList(null, true, true, true, null), answers);
            assertEquals(Arrays.asList("muteLocalAudio[true]", "setRemoteVideoStreamType[u7, 1]"), engineCalls);
        } finally {
            Engines.releaseEngine();
            plugin.onDetachedFromEngine(null);
        }
    }
}
