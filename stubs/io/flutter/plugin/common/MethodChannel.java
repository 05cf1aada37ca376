// Stand-in for Flutter's MethodChannel (io.flutter engine, not served here). Calls go synchronously
// through a BinaryMessenger to the channel of the same name on its peer end.
package io.flutter.plugin.common;

/**
 * Unlike Flutter's, where the reply comes later on the platform thread, here the peer's handler
 * and the Result both run inside invokeMethod, on the calling thread.
 */
public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        Result result = callback != null ? callback : new Result() {
            @Override
            public void success(Object o) {
            }

            @Override
            public void error(String code, String message, Object details) {
            }

            @Override
            public void notImplemented() {
            }
        };
        messenger.deliver(name, new MethodCall(method, arguments), result);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
