// Stands in for NewbieGuide's HighlightOptions (com.app.hubert.guide, not served here): the guide
// layout shown beside a highlighted view.
package com.app.hubert.guide.model;

import com.app.hubert.guide.listener.OnHighlightDrewListener;

public class HighlightOptions {
    private RelativeGuide relativeGuide;
    private OnHighlightDrewListener onHighlightDrewListener;

    public RelativeGuide relativeGuide() {
        return relativeGuide;
    }

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setRelativeGuide(RelativeGuide guide) {
            options.relativeGuide = guide;
            return this;
        }

        /** The listener may change the highlighted area; the stand-in draws no highlight, so it is kept only. */
        public Builder setOnHighlightDrewListener(OnHighlightDrewListener listener) {
            options.onHighlightDrewListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
