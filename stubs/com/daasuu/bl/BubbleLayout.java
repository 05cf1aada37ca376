// Stand-in for BubbleLayout (the library is not served): a speech-bubble frame; the arrow's
// position is kept, the bubble drawn as a plain frame.
// Stands in for BubbleLayout (com.daasuu.bl, not served here): a frame drawn as a speech bubble
// whose arrow points to one side; here a rounded frame that keeps room on the arrow's side.
package com.daasuu.bl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {
    private float arrowPosition;
    private static final int ARROW = 12;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BubbleLayout setArrowPosition(float arrowPosition) {
        this.arrowPosition = arrowPosition;
        invalidate();
        return this;
    }
    public BubbleLayout setArrowDirection(ArrowDirection direction) {
        int arrow = (int) (ARROW * getResources().getDisplayMetrics().density);
        setPadding(direction == ArrowDirection.LEFT ? arrow : 0, direction == ArrowDirection.TOP ? arrow : 0,
                direction == ArrowDirection.RIGHT ? arrow : 0, direction == ArrowDirection.BOTTOM ? arrow : 0);
        return this;
    }
}
