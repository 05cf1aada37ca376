package cn.briretix.prtcw;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Views of type "prtcwview": the current engine's video view of the uid that Dart passes as the
 * creation argument ("local" for the local user).
 */
public class VideoViewFactory extends PlatformViewFactory {
    public VideoViewFactory(MessageCodec<Object> createArgsCodec) {
        super(createArgsCodec);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        final String uid = String.valueOf(args);
        final View view = Engines.engine != null ? Engines.engine.getVideoView(uid) : new View(context);
        return new PlatformView() {
            @Override
            public View getView() {
                return view;
            }

            @Override
            public void dispose() {
                if (Engines.engine != null) {
                    Engines.engine.releaseVideoView(uid);
                }
            }
        };
    }
}
