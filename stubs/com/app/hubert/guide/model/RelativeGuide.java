// Stands in for NewbieGuide's RelativeGuide (com.app.hubert.guide, not served here): a guide
// layout placed beside the highlight; subclasses move it through offsetMargin.
package com.app.hubert.guide.model;

import android.view.View;
import android.view.ViewGroup;

public class RelativeGuide {
    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;
    }

    private final int layout;
    private final int gravity;

    public RelativeGuide(int layout, int gravity, int padding) {
        this.layout = layout;
        this.gravity = gravity;
    }

    public int layout() {
        return layout;
    }

    protected void offsetMargin(MarginInfo marginInfo, ViewGroup viewGroup, View view) {
        marginInfo.gravity = gravity;
    }

    /** Places the guide view: the margins after offsetMargin. */
    public MarginInfo place(ViewGroup viewGroup, View view) {
        MarginInfo marginInfo = new MarginInfo();
        offsetMargin(marginInfo, viewGroup, view);
        return marginInfo;
    }
}
