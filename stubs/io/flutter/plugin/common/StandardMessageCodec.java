// Stand-in for Flutter's StandardMessageCodec (io.flutter engine, not served here).
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
