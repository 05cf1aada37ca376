/*
 * Wraps one float ValueAnimator per instance. setValueAnimator must run first, because the
 * listener methods and startAnimator all act on the animator it creates. Calling it again replaces
 * that animator, and the listeners added before are left behind.
 */
package com.briretix.student.lib.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Animates a value (a window's background alpha) from one float to another and reports each step
 * and the end.
 */
public class BackgroundAnimUtil {
    private ValueAnimator animator;

    public interface UpdateListener {
        void progress(float progress);
    }

    public interface EndListener {
        void endUpdate(Animator animator);
    }

    public static BackgroundAnimUtil getInstance() {
        return new BackgroundAnimUtil();
    }

    public void setValueAnimator(float from, float to, long duration) {
        animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
    }

    public void addUpdateListener(UpdateListener listener) {
        // The cast to Float holds because the animator is built with ofFloat, so each frame hands
        // over the current value between from and to.
        animator.addUpdateListener(animation -> listener.progress((Float) animation.getAnimatedValue()));
    }

    public void addEndListner(EndListener listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.endUpdate(animation);
            }
        });
    }

    public void startAnimator() {
        animator.start();
    }
}
