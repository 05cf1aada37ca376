// Stand-in for Flutter's v1 PluginRegistry (io.flutter engine, not served here): a Registrar hands a
// v1 plugin its context and the messenger to open its channels on.
package io.flutter.plugin.common;

import android.content.Context;

public interface PluginRegistry {
    interface Registrar {
        Context context();

        BinaryMessenger messenger();
    }
}
