// Stand-in for the QQ open SDK entry (not served). No QQ client is reachable from here: a share
// is logged and dropped, and share results are not handled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, Object listener) {
        Log.i("Tencent", "QQ share (app " + appId + ") not sent: " + params);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, Object listener) {
        return false;
    }

    public static boolean handleResultData(Intent data, Object listener) {
        return false;
    }
}
