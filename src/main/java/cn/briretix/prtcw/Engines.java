/*
 * Keeps one process-wide RtcEngine, which is built on demand by a creator registered under an
 * integer index. register must run for an index before selectEngine can use it. The first
 * selectEngine call builds the engine, and later calls return the same instance only while the
 * requested index matches. releaseEngine tears the engine down and resets the index and the
 * display mode, so a different index can be selected afterwards.
 */
package cn.briretix.prtcw;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class Engines {
    /**
     * Shared instance that callers read directly; null means no engine is live.
     */
    public static RtcEngine engine;

    public static final int MODE_16x9 = 1;
    public static final int MODE_4x3 = 2;
    public static int mCurrentMode = MODE_16x9;

    private static final int INVALID_ENGINE_INDEX = -1;

    private static int currentEngineIndex = INVALID_ENGINE_INDEX;

    /**
     * HashMap.put overwrites, so registering an index again replaces its earlier creator.
     */
    private static Map<Integer, RtcEngineCreater> engines = new HashMap<>();

    public static void register(int engineIndex, RtcEngineCreater engine) {
        engines.put(engineIndex, engine);
    }

    public static RtcEngine selectEngine(String configId, int newEngineIndex, Context context) throws Exception {
        if (engine == null) {
            RtcEngineCreater newEngine = engines.get(newEngineIndex);
            if (newEngine == null) {
                throw new Exception(String.format("Invalid engine type(%d), make sure it has been already registered.", newEngineIndex));
            }
            try {
                engine = newEngine.create(configId, context);
            } catch (Exception e) {
                throw e;
            }
            currentEngineIndex = newEngineIndex;
        } else if (currentEngineIndex != newEngineIndex) {
            throw new Exception(String.format("The engine type(%d) is not matching with current engine(%d)." +
                    "Please release engine before selecting new type RtcEngine.", newEngineIndex, currentEngineIndex));
        }

        return engine;
    }

    public static void releaseEngine() {
        mCurrentMode = MODE_16x9;
        if (engine != null) {
            engine.releaseEngine();
            engine = null;
            currentEngineIndex = INVALID_ENGINE_INDEX;
        }
    }
}
