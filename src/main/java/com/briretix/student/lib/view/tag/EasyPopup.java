// The app's popup helper (in its own package): a small builder over PopupWindow with the members
// the app calls. Gravity codes of showAtAnchorView: vertical 0 centre, 1 above, 2 below;
// horizontal 0 centre, 1 left of, 2 right of the anchor.
package com.briretix.student.lib.view.tag;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

/**
 * Intended call order: create, setContentView, the setters, apply, then showAtAnchorView. apply()
 * installs the inflated view and the dismiss hook that removes the dim, so it has to run after
 * setContentView.
 */
public class EasyPopup {
    /**
     * One PopupWindow per instance, configured in place by the setters.
     */
    private final PopupWindow popupWindow = new PopupWindow();
    private View contentView;
    /**
     * The inflating context; dimming only works when it is an Activity.
     */
    private Context context;
    private boolean dimEnable;
    /**
     * Share of full black laid over the window: 0.7 gives alpha (int)(255 * 0.7) = 178.
     */
    private float dimValue = 0.7f;
    /**
     * The overlay drawable currently added, or null; clearDim removes exactly this one.
     */
    private ColorDrawable dimDrawable;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, int layoutId) {
        this.context = context;
        // Inflated without a parent, so the layout params on the XML root are not applied.
        contentView = LayoutInflater.from(context).inflate(layoutId, null);
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
        return this;
    }

    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        popupWindow.setFocusable(enable);
        // Focus and outside touch are always switched together.
        popupWindow.setOutsideTouchable(enable);
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        dimEnable = enable;
        return this;
    }

    public EasyPopup setDimValue(float dimValue) {
        this.dimValue = dimValue;
        return this;
    }

    public EasyPopup apply() {
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background, so only the content view is visible.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every dismiss, from code or from an outside tap, removes the dim.
        popupWindow.setOnDismissListener(this::clearDim);
        return this;
    }

    public View getContentView() {
        return contentView;
    }

    public void showAtAnchorView(View anchor, int verticalGravity, int horizontalGravity, int x, int y) {
        // Measured unconstrained before showing, so the placement can use its size.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = contentView.getMeasuredWidth();
        int h = contentView.getMeasuredHeight();
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);
        // For example, an anchor at x 100 and 80 wide with a popup 60 wide gives 40 for gravity 1,
        // 180 for 2 and 110 for 0.
        int left = loc[0] + (horizontalGravity == 1 ? -w : horizontalGravity == 2 ? anchor.getWidth() : (anchor.getWidth() - w) / 2);
        // Same rule vertically: 1 puts the popup's bottom at the anchor's top, and 2 puts its top
        // at the anchor's bottom.
        int top = loc[1] + (verticalGravity == 1 ? -h : verticalGravity == 2 ? anchor.getHeight() : (anchor.getHeight() - h) / 2);
        applyDim();
        // The coordinates are in the anchor's window, so NO_GRAVITY places from the window's
        // top-left; x and y are extra offsets.
        popupWindow.showAtLocation(anchor, android.view.Gravity.NO_GRAVITY, left + x, top + y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void applyDim() {
        if (!dimEnable || !(context instanceof Activity)) {
            return;
        }
        // Dims through the overlay of the window's root view, which is drawn above all of its
        // content.
        ViewGroup root = (ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView();
        dimDrawable = new ColorDrawable(Color.BLACK);
        // Bounds come from the root's current size, so a root that has not been laid out gets an
        // empty dim.
        dimDrawable.setBounds(0, 0, root.getWidth(), root.getHeight());
        dimDrawable.setAlpha((int) (255 * dimValue));
        // The popup is a separate window, so the overlay darkens the screen behind it but not the
        // popup itself.
        root.getOverlay().add(dimDrawable);
    }

    private void clearDim() {
        // Skipped when no dim was added.
        if (dimDrawable != null && context instanceof Activity) {
            ViewGroupOverlay overlay = ((ViewGroup) ((Activity) context).getWindow().getDecorView().getRootView()).getOverlay();
            overlay.remove(dimDrawable);
            // Cleared so a second dismiss does nothing further.
            dimDrawable = null;
        }
    }
}
