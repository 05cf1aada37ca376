/*
 * Renders each drop-down row by reusing a recycled TextView or inflating the given layout, whose
 * root must be a TextView. It then sets the optional background, the formatted item and a gravity
 * taken from the alignment. Subclasses supply the rows through getItem and getItemInDataset.
 * selectedIndex is package-visible, so the spinner and subclasses in the package can read and set
 * it.
 */
package com.briretix.student.lib.view.spinner;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Base of the spinner's drop-down adapters: rows are the given layout's TextView showing the
 * formatted item; selectedIndex is the dataset index of the current choice.
 */
public abstract class NiceSpinnerBaseAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int resource;
    /**
     * Drawable resource for row backgrounds; 0 keeps the layout's own.
     */
    private final int backgroundSelector;
    private final SpinnerTextFormatter spinnerTextFormatter;
    private final PopUpTextAlignment horizontalAlignment;
    int selectedIndex;

    NiceSpinnerBaseAdapter(Context context, int resource, int backgroundSelector,
                           SpinnerTextFormatter spinnerTextFormatter,
                           PopUpTextAlignment horizontalAlignment) {
        this.context = context;
        this.resource = resource;
        this.backgroundSelector = backgroundSelector;
        this.spinnerTextFormatter = spinnerTextFormatter;
        this.horizontalAlignment = horizontalAlignment;
    }

    public abstract T getItemInDataset(int position);

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }

    void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled view only if it is a TextView. The inflated root is cast, so a layout
        // whose root is not a TextView throws here.
        TextView textView = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(resource, parent, false);
        if (backgroundSelector != 0) {
            textView.setBackgroundResource(backgroundSelector);
        }
        // The text comes from the subclass's getItem, turned into a string by the formatter.
        textView.setText(spinnerTextFormatter.format(getItem(position)));
        // CENTER centres both ways, while END and START keep vertical centring; any other value,
        // null included, falls back to START.
        textView.setGravity(horizontalAlignment == PopUpTextAlignment.CENTER ? Gravity.CENTER
                : horizontalAlignment == PopUpTextAlignment.END ? Gravity.END | Gravity.CENTER_VERTICAL
                : Gravity.START | Gravity.CENTER_VERTICAL);
        return textView;
    }
}
