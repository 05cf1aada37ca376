// Stands in for NewbieGuide's OnHighlightDrewListener (com.app.hubert.guide, not served here): lets
// the caller change the highlighted area as it is drawn.
package com.app.hubert.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
