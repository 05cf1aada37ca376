/*
 * A dialog with a single layout that dismisses itself 1.5 seconds after each time it starts.
 */
package com.briretix.student.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Dialog showing one layout that closes itself a moment after it appears.
 */
public class AutoDismissDialog extends Dialog {

    private static final long DISMISS_DELAY_MS = 1500;

    private final int layoutResId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = this::dismiss;

    public AutoDismissDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        this.layoutResId = layoutResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The timer starts on every show, so a dialog shown again closes 1500 ms after that show.
        handler.postDelayed(dismissTask, DISMISS_DELAY_MS);
    }

    @Override
    protected void onStop() {
        // Removing the pending task when the dialog stops keeps an old timer from closing a later
        // showing early.
        handler.removeCallbacks(dismissTask);
        super.onStop();
    }
}
