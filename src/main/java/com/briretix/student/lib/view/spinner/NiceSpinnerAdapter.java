/*
 * Exposes a list to the spinner popup with the selected entry hidden: positions are shifted past
 * the inherited selectedIndex, while getItemInDataset reads the raw list.
 */
package com.briretix.student.lib.view.spinner;

import android.content.Context;

import java.util.List;

public class NiceSpinnerAdapter<T> extends NiceSpinnerBaseAdapter {

    private final List<T> items;

    NiceSpinnerAdapter(Context context,
                       List<T> items,
                       int resource,
                       int backgroundSelector,
                       SpinnerTextFormatter spinnerTextFormatter,
                       PopUpTextAlignment horizontalAlignment) {
        super(context, resource, backgroundSelector, spinnerTextFormatter, horizontalAlignment);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size() - 1;
    }

    @Override
    public T getItem(int position) {
        // Rows at or after the selection skip one: with items [a, b, c] and selectedIndex 1,
        // getCount is 2, position 0 gives a and position 1 gives c.
        if (position >= selectedIndex) {
            return items.get(position + 1);
        } else {
            return items.get(position);
        }
    }

    @Override
    public T getItemInDataset(int position) {
        return items.get(position);
    }

}
