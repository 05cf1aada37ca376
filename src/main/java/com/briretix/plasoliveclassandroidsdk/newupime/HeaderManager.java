package com.briretix.plasoliveclassandroidsdk.newupime;

/**
 * One per class: the users' headers of the 16:9 board. release drops it when the class screen
 * closes.
 */
public class HeaderManager {
    private static HeaderManager instance;

    public static synchronized HeaderManager getInstance() {
        if (instance == null) {
            instance = new HeaderManager();
        }
        return instance;
    }

    public void release() {
        synchronized (HeaderManager.class) {
            instance = null;
        }
    }
}
