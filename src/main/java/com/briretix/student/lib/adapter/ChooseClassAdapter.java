/*
 * Lists the teacher's classes as check boxes and keeps the checked rows in checkPosition, a set of
 * row positions rather than class ids. setChooseClassId replaces the classes and pre-checks those
 * whose id appears in the given list. Each tap toggles one row, rebinds it, and then tells the
 * listener the position. Because the set holds positions, it stays valid only until the next
 * setChooseClassId call.
 */
package com.briretix.student.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.model.TeacherGroupEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The teacher's classes to send a message to: a tap checks or unchecks a class; checkPosition holds
 * the checked rows.
 */
public class ChooseClassAdapter extends RecyclerView.Adapter<ChooseClassAdapter.Holder> {
    public interface ClickListener {
        void onClick(int position);
    }

    /**
     * Public, so the owner reads the checked rows directly; these are indices into the current
     * classes list.
     */
    public final Set<Integer> checkPosition = new HashSet<>();
    private final Context context;
    private List<TeacherGroupEntity> classes = new ArrayList<>();
    private ClickListener listener;

    public ChooseClassAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    /** Shows the classes and checks those whose id is in ids. */
    public void setChooseClassId(List<Integer> ids, List<TeacherGroupEntity> classes) {
        this.classes = classes;
        // Old checks are dropped first, so a position from a previous list can't mark an unrelated
        // class.
        checkPosition.clear();
        for (int i = 0; i < classes.size(); i++) {
            if (ids.contains(classes.get(i).getId())) {
                checkPosition.add(i);
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_choose_class, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.name.setText(classes.get(position).getGroupName());
        holder.name.setChecked(checkPosition.contains(position));
        holder.itemView.setOnClickListener(v -> {
            int at = holder.getAdapterPosition();
            // Set.remove returns false when the row was not checked, so one call both unchecks and
            // detects the add case. If row 3 is checked, a tap removes it; if it is not, a tap
            // adds it.
            if (!checkPosition.remove(at)) {
                checkPosition.add(at);
            }
            // Only the tapped row is rebound, since no other row's check state changes.
            notifyItemChanged(at);
            if (listener != null) {
                // The listener runs after the set is updated, so it sees the new state.
                listener.onClick(at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox name;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.cb_class);
        }
    }
}
