package com.briretix.student.lib.view.spinner;

import android.text.Spannable;

/**
 * Used to create a SpannableString of the currently selected item in the
 * Spinner. This allows fonts, font-sizes, etc to be set for the Spinner item
 * view.
 */
public interface SpinnerTextFormatter<T> {

    /**
     * Given the currently selected item in the Spinner, return the Spannable
     * representing this item, which will be placed in the view for the Spinner.
     *
     * @param selectedItem The currently selected item from the list of items
     * @return Spannable the currently selected item wrapped in a {@link
     * SpannableString}, possibly with other styling
     */
    Spannable format(T selectedItem);
}
