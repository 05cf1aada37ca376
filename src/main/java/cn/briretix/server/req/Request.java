package cn.briretix.server.req;

import cn.briretix.bridge.FlutterModule;

import io.flutter.plugin.common.MethodChannel;

/**
 * A command sent to Dart on the channel method getMethod() with getParameter() as arguments.
 */
public abstract class Request {
    public enum Method {
        control, dealtool, test
    }

    public abstract Method getMethod();

    public abstract Object getParameter();

    public void send() {
        send(null);
    }

    public void send(MethodChannel.Result result) {
        FlutterModule.Companion.getMODULE().sendRequest(this, result);
    }
}
