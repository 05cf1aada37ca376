package cn.briretix.prtcw;

/**
 * Per-class helper state of the plugin; dropped when the Flutter activity goes away.
 */
public class UpimeHelper {
    private static UpimeHelper instance;

    public static synchronized UpimeHelper getInstance() {
        if (instance == null) {
            instance = new UpimeHelper();
        }
        return instance;
    }

    public synchronized void dispose() {
        if (instance == this) {
            instance = null;
        }
    }
}
