// Stand-in for Alibaba's crash/performance service adapter (not served): it keeps the user nick
// and writes reported errors to the app's log instead of sending them.
package com.alibaba.ha.adapter;

import android.util.Log;

public class AliHaAdapter {
    private static final AliHaAdapter INSTANCE = new AliHaAdapter();
    private String userNick;

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    public void updateUserNick(String nick) {
        userNick = nick;
    }

    public void reportCustomError(Throwable error) {
        Log.w("AliHa", "custom error (user " + userNick + ")", error);
    }
}
