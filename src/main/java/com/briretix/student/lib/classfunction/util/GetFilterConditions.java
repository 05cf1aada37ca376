package com.briretix.student.lib.classfunction.util;

import android.content.Context;

import com.briretix.student.lib.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The choices of the class list's filters: the years a class was created in, and its state.
 */
public class GetFilterConditions {
    private static final int YEARS = 5;

    /** "All", then this year and the years before it, newest first. */
    public static List<String> getFilterYear(Context context) {
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.general_all));
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < YEARS; i++) {
            list.add(String.valueOf(year - i));
        }
        return list;
    }

    public static List<String> getFilterState(Context context) {
        List<String> list = new ArrayList<>();
        list.add(context.getString(R.string.general_all));
        list.add(context.getString(R.string.not_overdue));
        list.add(context.getString(R.string.overdue));
        return list;
    }
}
