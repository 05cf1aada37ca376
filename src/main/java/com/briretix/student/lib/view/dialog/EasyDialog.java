/*
 * Wraps a PopupWindow whose content is a FrameLayout holder. The setters configure the holder, the
 * popup and the anchor, and each returns this for chaining. show() moves the layout into the
 * holder and places the popup. Without an anchor, the popup is centred on the activity window;
 * with one, it drops below the anchor, shifted sideways by the left margin minus the right one, or
 * is lifted above it for any gravity other than 1.
 */
package com.briretix.student.lib.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A popup shown beside the view it is attached to: below it for gravity 1, above it otherwise.
 */
public class EasyDialog {
    private static final int GRAVITY_BOTTOM = 1;

    private final FrameLayout frame;
    private final PopupWindow popup;
    private View layout;
    private View anchor;
    private int gravity = GRAVITY_BOTTOM;
    private int marginLeft;
    private int marginRight;

    public EasyDialog(Context context) {
        frame = new FrameLayout(context);
        // The final true makes the popup focusable from the start; setTouchOutsideDismiss can turn
        // that off.
        popup = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    /** The layout goes into the frame at show(), which turns the layout params its caller set meanwhile into the frame's own. */
    public EasyDialog setLayout(View layout) {
        this.layout = layout;
        return this;
    }

    public EasyDialog setLocationByAttachedView(View view) {
        anchor = view;
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean dismiss) {
        // Focus and outside touch are switched together, so an outside tap closes the popup only
        // while it also takes focus.
        popup.setOutsideTouchable(dismiss);
        popup.setFocusable(dismiss);
        return this;
    }

    public EasyDialog setMarginLeftAndRight(int left, int right) {
        marginLeft = left;
        marginRight = right;
        // The same margins also pad the layout inside the frame, in addition to the sideways
        // offset applied in show().
        frame.setPadding(left, 0, right, 0);
        return this;
    }

    public EasyDialog setMatchParent(boolean matchParent) {
        popup.setWidth(matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        popup.setBackgroundDrawable(new ColorDrawable(color));
        return this;
    }

    public EasyDialog show() {
        // Clears any earlier layout so show() can run again; a layout must have been set, because
        // the frame cannot add null.
        frame.removeAllViews();
        frame.addView(layout);
        if (anchor == null) {
            Context context = frame.getContext();
            // Falls back to the frame itself as the parent when the context is not an Activity.
            View parent = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : frame;
            popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        } else if (gravity == GRAVITY_BOTTOM) {
            popup.showAsDropDown(anchor, marginLeft - marginRight, 0);
        } else {
            // Measures the frame unconstrained to learn its height before the popup is shown.
            frame.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Moves up by the anchor's height plus the popup's: an anchor of 48 px and a popup of
            // 200 px give -248, so the popup's bottom meets the anchor's top.
            popup.showAsDropDown(anchor, marginLeft - marginRight, -anchor.getHeight() - frame.getMeasuredHeight());
        }
        return this;
    }

    public void dismiss() {
        popup.dismiss();
    }
}
