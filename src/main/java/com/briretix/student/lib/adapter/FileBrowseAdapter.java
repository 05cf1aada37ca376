/*
 * Shows a fixed list of five quote sources whose labels come from NAMES. A tap reports only the
 * row index, so the listener maps index to source by the order of NAMES.
 */
package com.briretix.student.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.R;

/**
 * The file sources to quote from, one row each: my collection, my mini-lessons, my files, the
 * teaching-research groups and the organisation's files. A tap reports the row index.
 */
public class FileBrowseAdapter extends RecyclerView.Adapter<FileBrowseAdapter.ViewHolder> {

    /**
     * The order here is the contract with the listener: index 0 is the first entry and index 4 the
     * last.
     */
    private static final int[] NAMES = {R.string.my_collect, R.string.my_mini, R.string.my_file,
            R.string.teach_group, R.string.org_file};

    private final Context mContext;
    private final Listener mListener;

    public FileBrowseAdapter(Context context, Listener listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_file_browse, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.name.setText(NAMES[position]);
        // The index is read at tap time; it can be NO_POSITION (-1) if the row is no longer bound.
        holder.itemView.setOnClickListener(v -> mListener.itemClicked(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        // The count is fixed by NAMES, not by any data set.
        return NAMES.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }

    public interface Listener {
        void itemClicked(int index);
    }
}
