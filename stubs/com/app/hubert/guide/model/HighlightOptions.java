// Stands in for NewbieGuide's HighlightOptions (com.app.hubert.guide, not served here): the guide
// layout shown beside a highlighted view.
package com.app.hubert.guide.model;

public class HighlightOptions {
    private RelativeGuide relativeGuide;

    public RelativeGuide relativeGuide() {
        return relativeGuide;
    }

    public static class Builder {
        private final HighlightOptions options = new HighlightOptions();

        public Builder setRelativeGuide(RelativeGuide guide) {
            options.relativeGuide = guide;
            return this;
        }

        public HighlightOptions build() {
            return options;
        }
    }
}
