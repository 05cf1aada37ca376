// Stands in for TriangleLabelView (jp.shts.android.library, not served here): a corner label; here
// a text view showing the label's text.
package jp.shts.android.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TriangleLabelView extends AppCompatTextView {
    public TriangleLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrimaryText(String text) {
        setText(text);
    }
}
