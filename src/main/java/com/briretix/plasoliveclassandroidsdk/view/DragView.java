/*
 * Lets the user drag the top-most visible child under the finger: onInterceptTouchEvent picks that
 * child on down and takes over the gesture once the finger moves, and onTouchEvent then shifts it
 * by translation, clamped by moveTo. Children keep their taps, since nothing is intercepted until
 * a move passes the slop.
 */
package com.briretix.plasoliveclassandroidsdk.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layer whose children (e.g. enlarged camera views) the user drags around. They stay inside it
 * and, while the linked source view (the camera strip) shows, below that view.
 */
public class DragView extends FrameLayout {
    private View srcView;
    private View dragged;
    private float lastX;
    private float lastY;

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void linkSrcView(View srcView) {
        this.srcView = srcView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragged = findChildAt(event.getX(), event.getY());
            // Raw screen coordinates, so moving the child doesn't shift the reference point.
            lastX = event.getRawX();
            lastY = event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dragged != null) {
            // Pixels either axis must move before a drag starts; smaller moves stay with the child
            // as taps.
            int slop = 8;
            return Math.abs(event.getRawX() - lastX) > slop || Math.abs(event.getRawY() - lastY) > slop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a dragged child the event is left to the parent.
        if (dragged == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            moveTo(dragged, dragged.getTranslationX() + event.getRawX() - lastX, dragged.getTranslationY() + event.getRawY() - lastY);
            lastX = event.getRawX();
            lastY = event.getRawY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragged = null;
        }
        return true;
    }

    private View findChildAt(float x, float y) {
        // Starts from the last child, which draws on top; the hit rect includes the child's
        // translation.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            Rect rect = new Rect();
            child.getHitRect(rect);
            if (child.getVisibility() == VISIBLE && rect.contains((int) x, (int) y)) {
                return child;
            }
        }
        return null;
    }

    private void moveTo(View child, float x, float y) {
        int top = 0;
        if (srcView != null && srcView.getVisibility() == VISIBLE) {
            int[] src = new int[2];
            int[] self = new int[2];
            srcView.getLocationOnScreen(src);
            getLocationOnScreen(self);
            // Bottom of the source view in this view's coordinates, never above this view's top.
            top = Math.max(0, src[1] + srcView.getHeight() - self[1]);
        }
        // Keeps the child within the width: with width 1000 and a child 200 wide at left 100,
        // translation X stays in [-100, 700].
        child.setTranslationX(Math.max(-child.getLeft(), Math.min(x, getWidth() - child.getWidth() - child.getLeft())));
        child.setTranslationY(Math.max(top - child.getTop(), Math.min(y, getHeight() - child.getHeight() - child.getTop())));
    }
}
