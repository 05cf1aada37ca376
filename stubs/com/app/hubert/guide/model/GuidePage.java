// Stands in for NewbieGuide's GuidePage (com.app.hubert.guide, not served here): one guide page,
// the views it highlights and their guide layouts.
package com.app.hubert.guide.model;

import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {
    private final List<HighlightOptions> options = new ArrayList<>();

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View view, HighlightOptions options) {
        this.options.add(options);
        return this;
    }

    /** A highlighted area given as a rectangle of the window. */
    public GuidePage addHighLightWithOptions(RectF rect, HighlightOptions options) {
        this.options.add(options);
        return this;
    }

    public List<HighlightOptions> options() {
        return options;
    }
}
