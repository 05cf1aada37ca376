package cn.briretix.prtcw;

import android.content.Context;

import io.flutter.plugin.common.MethodChannel;

/**
 * The "prtcw" channel and app context of the attached plugin, for native-to-Dart calls; cleared when
 * the plugin detaches.
 */
public class FlutterApi {
    private static Context context;
    private static MethodChannel channel;

    public static void init(Context context, MethodChannel channel) {
        FlutterApi.context = context;
        FlutterApi.channel = channel;
    }

    public static void dispose() {
        context = null;
        channel = null;
    }
}
