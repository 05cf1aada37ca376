package cn.briretix.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import cn.briretix.Globals;
import cn.briretix.bridge.FlutterModule;
import cn.briretix.bridge.msg.CtrlMessageKey;
import cn.briretix.bridge.msg.ExecEventMessage;
import cn.briretix.bridge.msg.MessageCenter;
import cn.briretix.bridge.msg.MessageObserver;
import cn.briretix.cmd.AVInfo;
import cn.briretix.server.req.control.ScreenOrientation;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ControlRoutingTest {
    private MethodChannel dart;
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        FlutterModule.Companion.getMODULE().init(RuntimeEnvironment.getApplication(), true);
        // The test plays the Dart side of the "upimeMethod" channel.
        dart = new MethodChannel(FlutterEngineCache.getInstance().get(FlutterModule.ENGINE_NAME)
                .getDartExecutor().getDartSide(), "upimeMethod");
    }

    private void fromDart(String method, Object args) {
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
    public void controlCodesReachTheListenersDecoded() {
        List<String> calls = new ArrayList<>();
        List<AVInfo> avInfos = new ArrayList<>();
        ServiceCallback listener = (ServiceCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ServiceCallback.class}, (proxy, method, args) -> {
                    if (args != null && args[0] instanceof AVInfo) {
                        avInfos.add((AVInfo) args[0]);
                    }
                    calls.add(method.getName() + (args == null || args[0] instanceof AVInfo ? "" : Arrays.toString(args)));
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        FlutterModule.Companion.getMODULE().addCommandHandler(listener);
        try {
            fromDart("control", Collections.singletonMap("message", Arrays.asList(8, "app1", 2, "u7", "tok", "room9")));
            fromDart("control", Collections.singletonMap("message", Arrays.asList(4, 2)));
            fromDart("control", Collections.singletonMap("message", Arrays.asList(22, "src3")));

            assertEquals(Arrays.asList("onAVInfo", "onEnableVideo[false]", "onEnableStatusChanged[2, false]",
                    "onVideoMark[src3, true]"), calls);
            AVInfo info = avInfos.get(0);
            assertEquals(Arrays.asList("app1", 2, "u7", "tok", "room9"),
                    Arrays.asList(info.getAppId(), info.getAtype(), info.getId(), info.getToken(), info.getChanel()));
            // Nobody on the message bus took them, so Dart still gets an answer.
            assertEquals(Arrays.asList(null, null, null), answers);
        } finally {
            FlutterModule.Companion.getMODULE().removeCommandHandler(listener);
        }
    }

    @Test
    public void messageCenterDeliversInterpretedMessageAndAnswerGoesBack() {
        List<MethodCall> toDart = new ArrayList<>();
        dart.setMethodCallHandler((call, result) -> {
            toDart.add(call);
            result.success(null);
        });
        List<Integer> seen = new ArrayList<>();
        MessageObserver observer = (message, result) -> {
            ExecEventMessage event = (ExecEventMessage) message;
            seen.add(event.getEventCode());
            seen.add(event.getLandscap());
            new ScreenOrientation(event.getLandscap()).send();
            result.success("done");
            return true;
        };
        MessageCenter.INSTANCE.subscribe(observer, new CtrlMessageKey(3000, ExecEventMessage.class));
        try {
            fromDart("control", Collections.singletonMap("message", Arrays.asList(3001, 1)));
            fromDart("control", Collections.singletonMap("message", Arrays.asList(3000, 25, 1)));

            assertEquals(Arrays.asList(25, 1), seen);
            assertEquals(Arrays.asList(null, "done"), answers);
            assertEquals(1, toDart.size());
            assertEquals("control", toDart.get(0).method);
            assertTrue(toDart.get(0).arguments.toString().contains("message=[3000, 26, 1]"));
        } finally {
            MessageCenter.INSTANCE.unsubscribe(observer);
            dart.setMethodCallHandler(null);
        }
    }
}
