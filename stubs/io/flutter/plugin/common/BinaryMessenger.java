// Stand-in for the Flutter engine's BinaryMessenger (io.flutter, not served here): one end of an
// in-process link. A MethodChannel on one end talks to the channel of the same name on the peer end,
// so the app's handlers talk to whatever plays the Dart side (see DartExecutor.getDartSide()).
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private BinaryMessenger peer;

    protected static void link(BinaryMessenger a, BinaryMessenger b) {
        a.peer = b;
        b.peer = a;
    }

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Hands the call to the handler set on the peer end's channel of that name. */
    void deliver(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = peer == null ? null : peer.handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }
}
