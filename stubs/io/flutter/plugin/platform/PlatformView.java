// Stand-in for Flutter's PlatformView (io.flutter engine, not served here): a native view shown in
// the Flutter UI.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
