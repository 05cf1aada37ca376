package com.briretix.plasoliveclassandroidsdk.newupime.layout;

import android.view.View;

/**
 * Phone in landscape: a 16:9 board with the camera strip above it.
 */
public class PhoneLayout extends ALayoutHandler {
    public PhoneLayout(View container) {
        super(container);
    }

    @Override
    public Ratio initRataion() {
        return new Ratio(16.0 / 9.0, 112.0 / 9.0, 16.0 / 9.0, 2.0);
    }
}
