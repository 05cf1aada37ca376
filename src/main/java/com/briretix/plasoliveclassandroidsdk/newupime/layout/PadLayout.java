package com.briretix.plasoliveclassandroidsdk.newupime.layout;

import android.view.View;

/**
 * Tablet: a 16:9 board with a taller camera strip above it.
 */
public class PadLayout extends ALayoutHandler {
    public PadLayout(View container) {
        super(container);
    }

    @Override
    public Ratio initRataion() {
        return new Ratio(16.0 / 9.0, 64.0 / 9.0, 16.0 / 9.0, 4.0);
    }
}
