/*
 * Sets a view's left margin from a dp value converted to pixels. The view's layout params must be
 * ConstraintLayout ones, or the cast throws.
 */
package com.briretix.student.lib.util;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ViewUtils {

    public static void setLocation(View view, Context context, float dpLeftMargin) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.leftMargin = Res.dp2px(context, dpLeftMargin);
        view.setLayoutParams(params);
    }
}
