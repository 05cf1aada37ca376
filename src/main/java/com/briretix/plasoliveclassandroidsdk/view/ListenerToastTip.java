package com.briretix.plasoliveclassandroidsdk.view;

import android.content.Context;
import android.widget.TextView;

/**
 * A status tip over the board for a listener.
 */
public class ListenerToastTip extends TextView {
    public ListenerToastTip(Context context) {
        super(context);
    }
}
