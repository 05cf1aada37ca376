// Stand-in for the Flutter engine's DartExecutor (io.flutter, not served here). No Dart runs: the
// native end talks to getDartSide(), the end that whatever plays the Dart side (e.g. a test) uses.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor extends BinaryMessenger {
    private final BinaryMessenger dartSide = new BinaryMessenger() {
    };
    private DartEntrypoint entrypoint;

    public DartExecutor() {
        link(this, dartSide);
    }

    public BinaryMessenger getDartSide() {
        return dartSide;
    }

    /** Records the entry point; runs only once, as in the engine. */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (entrypoint == null) {
            entrypoint = dartEntrypoint;
        }
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    public static class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }
}
