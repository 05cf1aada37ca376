package com.briretix.plasoliveclassandroidsdk;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import cn.briretix.bridge.BriretixFragment;
import cn.briretix.bridge.FlutterModule;

/**
 * Base of the screens that show the board's Flutter UI (a BriretixFragment on the module's cached
 * engine).
 */
public abstract class BriretixFFActivity extends FragmentActivity {
    protected final FlutterModule flutterModule = FlutterModule.Companion.getMODULE();
    protected BriretixFragment upimeFragment;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        // The cached engine stays; the board's size and pending results of this screen go.
        flutterModule.release(false);
        super.onDestroy();
    }
}
