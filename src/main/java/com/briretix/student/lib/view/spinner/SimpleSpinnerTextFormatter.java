package com.briretix.student.lib.view.spinner;

import android.text.Spannable;
import android.text.SpannableString;

/**
 * Implementation of {@link SpinnerTextFormatter} which simply calls {@link
 * Object#toString()} and wraps the result in a {@link SpannableString}.
 */
public class SimpleSpinnerTextFormatter implements SpinnerTextFormatter {

    @Override
    public Spannable format(Object item) {
        // No styling is applied; a null item throws NullPointerException here.
        return new SpannableString(item.toString());
    }
}
