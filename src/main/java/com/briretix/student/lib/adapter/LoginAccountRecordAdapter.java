package com.briretix.student.lib.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.R;

import java.util.ArrayList;

/**
 * The remembered login names of the login screen: tapping a name picks it, the cross next to it
 * asks to forget it (the listener decides, then calls removeItem).
 */
public class LoginAccountRecordAdapter extends RecyclerView.Adapter<LoginAccountRecordAdapter.Holder> {

    public interface Listener {
        void removeItem(String item);

        void clickedItem(String item);
    }

    private final ArrayList<String> records;
    private final Listener listener;

    public LoginAccountRecordAdapter(ArrayList<String> records, Listener listener) {
        this.records = records;
        this.listener = listener;
    }

    /** Drops the name from the list the adapter shares with its owner. */
    public void removeItem(String item) {
        int position = records.indexOf(item);
        if (position >= 0) {
            records.remove(position);
            notifyItemRemoved(position);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_login_account_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String item = records.get(position);
        holder.name.setText(item);
        holder.itemView.setOnClickListener(v -> listener.clickedItem(item));
        holder.delete.setOnClickListener(v -> listener.removeItem(item));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final View delete;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_account);
            delete = itemView.findViewById(R.id.iv_delete_account);
        }
    }
}
