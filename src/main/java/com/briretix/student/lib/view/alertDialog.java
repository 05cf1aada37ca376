package com.briretix.student.lib.view;

import android.content.Context;
import android.view.View;

/**
 * A notice with a title and one button that closes it.
 */
public class alertDialog extends confirmDialog {
    public alertDialog(Context context, int titleRes, int contentRes, int okRes) {
        super(context, context.getString(titleRes), context.getString(contentRes), context.getString(okRes), "");
        cancelView.setVisibility(View.GONE);
    }
}
