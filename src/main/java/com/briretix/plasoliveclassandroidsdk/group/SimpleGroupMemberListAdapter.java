/*
 * Lists users as padded TextViews showing getName, diffed by DiffUtil so a submitted list updates
 * only the rows that differ.
 */
package com.briretix.plasoliveclassandroidsdk.group;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cn.briretix.data.User;

/**
 * A group card's member strip: each member's name.
 */
public class SimpleGroupMemberListAdapter extends ListAdapter<User, RecyclerView.ViewHolder> {
    public SimpleGroupMemberListAdapter() {
        super(new DiffUtil.ItemCallback<User>() {
            @Override
            public boolean areItemsTheSame(@NonNull User a, @NonNull User b) {
                // Rows match by login name; a user without one matches nothing, so DiffUtil treats
                // that row as removed and added on every submit.
                return a.getLoginName() != null && a.getLoginName().equals(b.getLoginName());
            }

            @Override
            public boolean areContentsTheSame(@NonNull User a, @NonNull User b) {
                // Matched rows are compared with User.equals to decide whether to bind them again.
                return a.equals(b);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView name = new TextView(parent.getContext());
        name.setPadding(8, 0, 8, 0);
        // ViewHolder is abstract, hence the empty subclass; its itemView is the TextView cast back
        // in onBindViewHolder.
        return new RecyclerView.ViewHolder(name) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getItem(position).getName());
    }
}
