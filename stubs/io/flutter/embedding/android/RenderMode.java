// Stand-in for Flutter's RenderMode (io.flutter embedding, not served here).
package io.flutter.embedding.android;

public enum RenderMode {
    texture
}
