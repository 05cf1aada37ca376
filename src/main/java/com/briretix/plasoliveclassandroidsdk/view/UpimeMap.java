package com.briretix.plasoliveclassandroidsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The teacher's small map of the board while it is cast: mode 0 shows the map, mode 1 hides it.
 */
public class UpimeMap extends MirrorView {
    private int mode;

    public UpimeMap(Context context) {
        super(context);
    }

    public UpimeMap(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMapView(View view) {
        setV(view);
    }

    public void switchMode() {
        mode = (mode + 1) % 2;
    }

    public int getMode() {
        return mode;
    }
}
