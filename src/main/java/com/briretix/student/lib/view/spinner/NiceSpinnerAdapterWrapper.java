/*
 * Adapts an existing ListAdapter to the spinner's base adapter by passing count, items and row
 * views straight through to it. No entry is skipped, unlike the list-backed adapter, so popup
 * positions and dataset positions match and getItem and getItemInDataset return the same object.
 * Row views come from the wrapped adapter, not from the base class.
 */
package com.briretix.student.lib.view.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public class NiceSpinnerAdapterWrapper extends NiceSpinnerBaseAdapter {

    private final ListAdapter baseAdapter;

    NiceSpinnerAdapterWrapper(Context context,
                              ListAdapter baseAdapter,
                              int resource,
                              int backgroundSelector,
                              SpinnerTextFormatter spinnerTextFormatter,
                              PopUpTextAlignment horizontalAlignment) {
        super(context, resource, backgroundSelector, spinnerTextFormatter, horizontalAlignment);
        this.baseAdapter = baseAdapter;
    }

    @Override
    public int getCount() {
        return baseAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return baseAdapter.getItem(position);
    }

    @Override
    public Object getItemInDataset(int position) {
        return baseAdapter.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return baseAdapter.getView(position, convertView, parent);
    }

}
