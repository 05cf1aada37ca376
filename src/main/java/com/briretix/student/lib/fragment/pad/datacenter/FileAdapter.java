/*
 * Each row is the TextView from item_file_tab itself, reused through convertView. getView sets the
 * row's text, sets its selected state by comparing with mSelected and attaches a click listener
 * that passes the position to OnItemClick.
 */
package com.briretix.student.lib.fragment.pad.datacenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briretix.student.lib.R;

import java.util.List;

/**
 * The resource center's tab labels, one row each, with one row shown as selected. A tap reports
 * the row's position; the caller decides whether it becomes the selection (setDefSelect).
 */
public class FileAdapter extends BaseAdapter {

    private final List<String> mNames;
    private final Context mContext;
    /**
     * -1 means no selection until setDefSelect is called, because no row position equals it.
     */
    private int mSelected = -1;
    private OnItemClick mOnItemClick;

    public FileAdapter(List<String> names, Context context) {
        mNames = names;
        mContext = context;
    }

    /**
     * Redraws all rows, so the old selection clears and the new one shows; a position outside the
     * list leaves every row unselected.
     */
    public void setDefSelect(int position) {
        mSelected = position;
        notifyDataSetChanged();
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    @Override
    public int getCount() {
        return mNames.size();
    }

    @Override
    public String getItem(int position) {
        return mNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The item layout's root must be a TextView, or this cast fails.
        TextView name = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.item_file_tab, parent, false));
        name.setText(getItem(position));
        name.setSelected(position == mSelected);
        // A new listener is set on each bind, so a reused row reports its current position.
        name.setOnClickListener(v -> {
            if (mOnItemClick != null) {
                mOnItemClick.onItemClick(position);
            }
        });
        return name;
    }

    public interface OnItemClick {
        void onItemClick(int position);
    }
}
