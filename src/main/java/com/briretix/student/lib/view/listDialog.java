/*
 * Shows a ListView of strings in a dialog, using the platform's one-line row. A row tap dismisses
 * the dialog first, then passes the row's position, an index into the list given to setData, to
 * the listener. Without a listener, a tap only closes the dialog.
 */
package com.briretix.student.lib.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A dialog listing choices; a tap closes it and reports the chosen row.
 */
public class listDialog extends Dialog {
    public interface OnClickListener {
        void onClick(int position);
    }

    private final ListView list;
    private OnClickListener listener;

    public listDialog(Context context) {
        super(context);
        list = new ListView(context);
        setContentView(list);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Closes first, so the listener already runs with the dialog dismissed.
            dismiss();
            if (listener != null) {
                listener.onClick(position);
            }
        });
    }

    public void setData(List<String> items) {
        // Each call replaces the whole adapter; the rows show the strings exactly as given.
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
    }

    public void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }
}
