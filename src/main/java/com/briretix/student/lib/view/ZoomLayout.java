/*
 * Zooms and pans only the first child, by scale and translation around its top-left corner, so no
 * new layout is needed. The state lives in zoom, panX and panY. Every change goes through
 * zoomAround or a drag step and then apply(), which clamps the pan so the scaled child never
 * leaves a gap at the view's top or left and covers the view wherever it is large enough. Gestures
 * with two or more fingers are taken from the children and fed to a ScaleGestureDetector; a
 * one-finger move reaches onTouchEvent only if no child consumed the down.
 */
package com.briretix.student.lib.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the page and lets two fingers zoom and move it; one finger moves it when no child takes
 * the touch (no drawing tool). The content keeps its own height, so a page taller than this view
 * can be moved up and down at any zoom.
 */
public class ZoomLayout extends FrameLayout {
    /**
     * Current scale, held within [minZoom, maxZoom] by zoomAround.
     */
    private float zoom = 1f;
    private float minZoom = 1f;
    private float maxZoom = 3f;
    /**
     * The child's translation in view pixels; zero or negative after apply().
     */
    private float panX, panY;
    /**
     * Last finger or pinch-focus position, shared by drag and pinch, so each step adds only the
     * movement since the previous event.
     */
    private float lastX, lastY;
    /**
     * Cleared when a finger is added or lifted, so the next one-finger move only records its
     * position instead of jumping to the remaining finger.
     */
    private boolean dragging;
    private final ScaleGestureDetector scaleDetector;
    private ValueAnimator animator;

    public ZoomLayout(Context context) {
        this(context, null);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Resets the focus at the start of each pinch, so the first onScale adds no jump
                // to the pan.
                lastX = detector.getFocusX();
                lastY = detector.getFocusY();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The fingers' midpoint moving moves the page too.
                panX += detector.getFocusX() - lastX;
                panY += detector.getFocusY() - lastY;
                lastX = detector.getFocusX();
                lastY = detector.getFocusY();
                // The scale factor is relative to the previous event, so zoom 1.5 with factor 1.1
                // asks for 1.65.
                zoomAround(zoom * detector.getScaleFactor(), lastX, lastY);
                return true;
            }
        });
    }

    /**
     * type 0: the zoom is relative to the page's laid-out size (the only kind used).
     */
    public void setMinZoom(float minZoom, int type) {
        // type is ignored. The new bound only takes effect at the next zoom change; the current
        // zoom is not re-clamped.
        this.minZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom, int type) {
        // type is ignored here too, and the current zoom is likewise left as it is.
        this.maxZoom = maxZoom;
    }

    public float getZoom() {
        return zoom;
    }

    /** The scale the page is shown at. */
    public float getRealZoom() {
        return zoom;
    }

    /** The vertical move of the page in page units (negative once moved up). */
    public float getPanY() {
        // panY is in view pixels; dividing by zoom gives page units, so -300 at zoom 2 is -150.
        return panY / zoom;
    }

    public void zoomTo(float target, boolean animate) {
        if (animator != null) {
            // Stops a running animation, so two animators never write zoom at the same time.
            animator.cancel();
        }
        if (!animate) {
            // A focus of (0,0) keeps the page point under the view's top-left corner fixed, which
            // simply scales the pan.
            zoomAround(target, 0, 0);
            return;
        }
        animator = ValueAnimator.ofFloat(zoom, target);
        animator.setDuration(200);
        animator.addUpdateListener(a -> zoomAround((float) a.getAnimatedValue(), 0, 0));
        animator.start();
    }

    private void zoomAround(float target, float focusX, float focusY) {
        // Clamps first; for example, a target of 4 with maxZoom 3 gives 3.
        float newZoom = Math.max(minZoom, Math.min(maxZoom, target));
        // Keeps the content point under the focus in place.
        panX = focusX - (focusX - panX) * newZoom / zoom;
        // For example, focus 100, pan -50 and zoom 1 to 2 give 100 - 150*2 = -200, so page point
        // 150 still sits at 150*2 - 200 = 100.
        panY = focusY - (focusY - panY) * newZoom / zoom;
        // Assigned only after both pans, which need the old zoom for the ratio.
        zoom = newZoom;
        apply();
    }

    private void apply() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) {
            return;
        }
        // Lowest allowed pan keeps the scaled right edge at or past the view's edge; a view of
        // 1000 and a child of 1000 at zoom 2 give -1000. If the scaled child is narrower, this is
        // 0 and the child is pinned left.
        float minX = Math.min(0, getWidth() - child.getWidth() * zoom);
        // Uses the child's own laid-out height, which onMeasure leaves unbounded, so a tall page
        // can move up even at zoom 1.
        float minY = Math.min(0, getHeight() - child.getHeight() * zoom);
        panX = Math.max(minX, Math.min(0, panX));
        panY = Math.max(minY, Math.min(0, panY));
        child.setPivotX(0);
        child.setPivotY(0);
        child.setScaleX(zoom);
        child.setScaleY(zoom);
        child.setTranslationX(panX);
        child.setTranslationY(panY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children get this view's exact width and an unspecified height, so their height follows
        // their content.
        int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-clamps and reapplies after every layout, since the bounds depend on the new sizes.
        apply();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Takes the gesture from the children as soon as a second finger lands, and leaves single
        // touches with them.
        return ev.getPointerCount() > 1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event, the down included, so it can track the pointers.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and no pinch in progress. After a finger change, the
                // first move just records the position, because dragging is false.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    if (dragging) {
                        panX += event.getX() - lastX;
                        panY += event.getY() - lastY;
                        apply();
                    }
                    dragging = true;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            default:
                break;
        }
        // Always consumes, so the rest of the gesture keeps coming here.
        return true;
    }
}
