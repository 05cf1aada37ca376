// Stand-in for SlantedTextView (the library is not served): a corner badge with a text and a
// background colour, drawn as a plain TextView.
package com.haozhang.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SlantedTextView extends TextView {
    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlantedTextView setSlantedBackgroundColor(int color) {
        setBackgroundColor(color);
        return this;
    }
}
