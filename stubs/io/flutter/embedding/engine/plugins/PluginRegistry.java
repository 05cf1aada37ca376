// Stand-in for the Flutter engine's plugin registry (io.flutter engine, not served here): a plugin
// added to an engine is attached to it at once (its channels open on the engine's DartExecutor).
package io.flutter.embedding.engine.plugins;

public interface PluginRegistry {
    void add(FlutterPlugin plugin);
}
