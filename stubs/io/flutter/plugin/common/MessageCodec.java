// Stand-in for Flutter's MessageCodec (io.flutter engine, not served here). Messages pass as Java
// objects in the stand-in messenger, so no encoding is done.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
