package com.briretix.plasoliveclassandroidsdk.view;

import android.content.Context;
import android.widget.TextView;

/**
 * A status tip over the board for the teacher.
 */
public class TeacherTip extends TextView {
    public TeacherTip(Context context) {
        super(context);
    }
}
