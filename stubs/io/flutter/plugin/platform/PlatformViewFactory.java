// Stand-in for Flutter's PlatformViewFactory (io.flutter engine, not served here): makes the native
// view for one Dart-side view of a registered type.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {
    /** The codec of the creation arguments; in the stand-in they arrive as Java objects. */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
