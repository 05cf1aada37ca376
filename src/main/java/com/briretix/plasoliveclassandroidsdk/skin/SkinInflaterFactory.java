/*
 * Installed by setFactory when the activity's inflater has no factory yet, it creates each
 * inflated view (through the activity first, else by class name) and records the ones tagged
 * skin_bg in a static list of weak references. SkinHelper.setSkin calls applySkin, which recolours
 * every live recorded view and prunes the dead ones.
 */
package com.briretix.plasoliveclassandroidsdk.skin;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.briretix.plasoliveclassandroidsdk.view.data.SkinBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Inflater hook of the board screens: views inflated with android:tag="skin_bg" take the current
 * skin's background colour, now and at every skin change. Other views are left to the inflater.
 */
public class SkinInflaterFactory implements LayoutInflater.Factory2 {
    private static final String SKIN_TAG = "skin_bg";
    /**
     * Static and weak, so it spans all activities without keeping their views alive.
     */
    private static final List<WeakReference<View>> skinViews = new ArrayList<>();
    private final Activity activity;

    private SkinInflaterFactory(Activity activity) {
        this.activity = activity;
    }

    public static void setFactory(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A LayoutInflater accepts a factory only once, so an existing one is left in place.
        if (inflater.getFactory() == null) {
            inflater.setFactory2(new SkinInflaterFactory(activity));
        }
    }

    static void applySkin(SkinBean skin) {
        // Walks backwards so removing a cleared reference doesn't skip the next entry.
        for (int i = skinViews.size() - 1; i >= 0; i--) {
            View view = skinViews.get(i).get();
            if (view == null) {
                skinViews.remove(i);
            } else {
                view.setBackgroundColor(skin.backgroundColor);
            }
        }
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = activity.onCreateView(parent, name, context, attrs);
        if (view == null) {
            // Names without a dot are platform classes: "TextView" becomes
            // android.widget.TextView, while "View" and "ViewStub" go under android.view.
            String prefix = name.indexOf('.') >= 0 ? null
                    : ("View".equals(name) || "ViewStub".equals(name) ? "android.view." : "android.widget.");
            try {
                view = activity.getLayoutInflater().cloneInContext(context).createView(name, prefix, attrs);
            } catch (Exception e) {
                // Null hands creation back to the inflater, and the skin tag check is skipped for
                // that view.
                return null;
            }
        }
        if (view != null && SKIN_TAG.equals(view.getTag())) {
            skinViews.add(new WeakReference<>(view));
            view.setBackgroundColor(SkinHelper.getCurrentSkin().backgroundColor);
        }
        return view;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return onCreateView(null, name, context, attrs);
    }
}
