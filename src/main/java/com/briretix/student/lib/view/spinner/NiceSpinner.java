/*
 * A TextView that owns a modal ListPopupWindow anchored to itself. setAdapter wraps the caller's
 * adapter, fills the popup and shows the chosen row's text. A click opens the popup. A pick stores
 * the index in both the spinner and the wrapper, rewrites the text from the dataset item, notifies
 * the listener and closes the popup.
 */
package com.briretix.student.lib.view.spinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A drop-down chooser: shows the chosen item's text; a click opens the list of the adapter's rows
 * under it, and picking a row shows that row's text and tells the item-selected listener.
 */
public class NiceSpinner extends AppCompatTextView {
    /**
     * Created once; the adapter, the height cap and the dismiss listener are all set on it.
     */
    private final ListPopupWindow popupWindow;
    private NiceSpinnerBaseAdapter adapter;
    private OnSpinnerItemSelectedListener onSpinnerItemSelectedListener;
    /**
     * Survives setAdapter calls and is reset to 0 only when the new adapter has too few rows.
     */
    private int selectedIndex;
    private int maxDisplayHeight;

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        popupWindow = new ListPopupWindow(context);
        popupWindow.setAnchorView(this);
        // A modal popup takes focus while it is shown.
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // The wrapper is told too, so its rows know the current choice.
                adapter.setSelectedIndex(position);
                // A new formatter for each pick; the text comes from the dataset item, not from
                // the row view.
                setText(new SimpleSpinnerTextFormatter().format(adapter.getItemInDataset(position)));
                if (onSpinnerItemSelectedListener != null) {
                    onSpinnerItemSelectedListener.onItemSelected(NiceSpinner.this, view, position, id);
                }
                popupWindow.dismiss();
            }
        });
        setClickable(true);
    }

    /** Shows the given adapter's rows (their own views) in the drop-down; the first row is chosen. */
    public void setAdapter(ListAdapter listAdapter) {
        adapter = new NiceSpinnerAdapterWrapper(getContext(), listAdapter, android.R.layout.simple_list_item_1,
                0, new SimpleSpinnerTextFormatter(), PopUpTextAlignment.START);
        popupWindow.setAdapter(adapter);
        // For example, index 5 with a new 3-row adapter becomes 0, while index 2 stays.
        if (selectedIndex >= adapter.getCount()) {
            selectedIndex = 0;
        }
        // Set even for an empty adapter, in which case the shown text is left as it was.
        adapter.setSelectedIndex(selectedIndex);
        if (adapter.getCount() > 0) {
            setText(new SimpleSpinnerTextFormatter().format(adapter.getItemInDataset(selectedIndex)));
        }
    }

    public int getMaxDisplayHeight() {
        return maxDisplayHeight;
    }

    /** Caps the drop-down's height in pixels (0: as tall as its rows). */
    public void setMaxDisplayHeight(int maxDisplayHeight) {
        this.maxDisplayHeight = maxDisplayHeight;
        // Zero or a negative value means wrap content.
        popupWindow.setHeight(maxDisplayHeight > 0 ? maxDisplayHeight : ListPopupWindow.WRAP_CONTENT);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
        onSpinnerItemSelectedListener = listener;
    }

    @Override
    public boolean performClick() {
        // Runs the normal click handling first, including any OnClickListener, then decides about
        // the popup.
        boolean handled = super.performClick();
        // Opens only when there are rows to show and the view is in a window.
        if (adapter != null && adapter.getCount() > 0 && isAttachedToWindow()) {
            popupWindow.show();
        }
        return handled;
    }
}
