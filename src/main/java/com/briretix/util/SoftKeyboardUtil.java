package com.briretix.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: its height is the part of the window the
 * visible frame leaves uncovered at the bottom. The listener hears each change of height.
 */
public class SoftKeyboardUtil {
    private OnSoftKeyboardChangeListener listener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int lastHeight = -1;

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeyboardHeight, boolean visible);
    }

    public void setListener(OnSoftKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public void observeSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        final View decorView = activity.getWindow().getDecorView();
        layoutListener = () -> {
            Rect frame = new Rect();
            decorView.getWindowVisibleDisplayFrame(frame);
            int height = decorView.getRootView().getHeight() - frame.bottom;
            // Less than a sixth of the window is a navigation bar, not a keyboard.
            if (height < decorView.getRootView().getHeight() / 6) {
                height = 0;
            }
            if (height != lastHeight) {
                lastHeight = height;
                if (listener != null) {
                    listener.onSoftKeyBoardChange(height, height > 0);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void unobserverSoftBoard(Activity activity) {
        if (activity != null && layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        layoutListener = null;
    }
}
