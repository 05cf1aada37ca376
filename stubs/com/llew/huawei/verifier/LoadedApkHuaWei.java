// Stand-in for the huawei verifier hook (not served). The hook works around a receiver limit of
// Huawei's Android 5.1 system; this stand-in leaves the system as it is.
package com.llew.huawei.verifier;

import android.app.Application;

public class LoadedApkHuaWei {
    public static void hookHuaWeiVerifier(Application application) {
    }
}
