package cn.briretix.bridge;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

/**
 * A Flutter result that gives up after a timeout: onTimeout runs if no answer came in time. Either
 * way the result leaves the module's pending set.
 */
public class TimeoutRequestResult implements MethodChannel.Result {
    private final long timeoutMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = () -> {
        FlutterModule.Companion.getMODULE().removeFlutterResult(this);
        onTimeout();
    };

    public TimeoutRequestResult(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void startTiming() {
        handler.postDelayed(timeout, timeoutMs);
    }

    private void finish() {
        handler.removeCallbacks(timeout);
        FlutterModule.Companion.getMODULE().removeFlutterResult(this);
    }

    @Override
    public void success(Object result) {
        finish();
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        finish();
    }

    @Override
    public void notImplemented() {
        finish();
    }

    public void onTimeout() {
    }
}
