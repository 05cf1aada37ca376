// Stand-in for Flutter's ActivityPluginBinding (io.flutter engine, not served here): the host activity.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
