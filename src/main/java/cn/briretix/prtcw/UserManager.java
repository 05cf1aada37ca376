package cn.briretix.prtcw;

/**
 * Per-class user state of the plugin; dropped when the Flutter activity goes away.
 */
public class UserManager {
    private static UserManager instance;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public synchronized void dispose() {
        if (instance == this) {
            instance = null;
        }
    }
}
