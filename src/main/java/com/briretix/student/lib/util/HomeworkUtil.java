package com.briretix.student.lib.util;

import android.content.Context;

import com.briretix.student.lib.activity.CheckHomeWorkActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions of homework-marking bubbles (audio and video notes).
 */
public class HomeworkUtil {

    /**
     * Turns a wished bubble position into one that lies on the page being marked: on the marking
     * screen the bubble is kept inside the current canvas, elsewhere only negative values are
     * cleared.
     */
    public static List<Integer> getXY(Context context, int x, int y) {
        if (context instanceof CheckHomeWorkActivity) {
            return ((CheckHomeWorkActivity) context).getBubbleXY(x, y);
        }
        List<Integer> xy = new ArrayList<>();
        xy.add(Math.max(0, x));
        xy.add(Math.max(0, y));
        return xy;
    }
}
