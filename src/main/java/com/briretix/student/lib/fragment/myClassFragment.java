/*
 * Lists the classes from ClassGroupViewModel in a RecyclerView. The view model's LiveData is
 * observed with the view's lifecycle, then getGroups starts the load, and each update replaces
 * groups and redraws the list. The host sets an OnMasterListener, which decides the two-pane case
 * and is told when the list is empty. Without a listener the list still works, and taps open the
 * detail activity.
 */
package com.briretix.student.lib.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.classfunction.activity.StudentClassDetailActivity;
import com.briretix.student.lib.classfunction.fragment.OnMasterListener;
import com.briretix.student.lib.classfunction.logic.ClassGroupViewModel;
import com.briretix.student.lib.model.TeacherGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The student's classes. A tap shows the class beside the list in two panes, else opens the
 * student's class detail.
 */
public class myClassFragment extends BaseFragment {
    /**
     * Optional; while it is null, taps always open the detail activity and no empty-state callback
     * is made.
     */
    private OnMasterListener listener;
    /**
     * Constructed directly, so it belongs to this fragment instance alone.
     */
    private final ClassGroupViewModel model = new ClassGroupViewModel();
    /**
     * Replaced, not changed in place, on each update; the adapter reads it by position.
     */
    private List<TeacherGroupEntity> groups = new ArrayList<>();

    public void setOnMasterListener(OnMasterListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_class, container, false);
        RecyclerView list = view.findViewById(R.id.class_recycler);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_class, parent, false);
                // An empty anonymous subclass, because ViewHolder is abstract; the row's views are
                // looked up again on each bind.
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TeacherGroupEntity group = groups.get(position);
                ((TextView) holder.itemView.findViewById(R.id.tv_class_name)).setText(group.getGroupName());
                // The click captures the group bound at that moment, so a reused row opens the
                // group it last showed.
                holder.itemView.setOnClickListener(v -> open(group));
            }

            @Override
            public int getItemCount() {
                return groups.size();
            }
        };
        list.setAdapter(adapter);
        // A null result counts as an empty list, so showEmpty also fires when no data arrives.
        model.getGroupsData().observe(getViewLifecycleOwner(), data -> {
            groups = data == null ? new ArrayList<>() : data;
            adapter.notifyDataSetChanged();
            // showEmpty is only called for an empty list; nothing here tells the listener when the
            // list fills again.
            if (groups.isEmpty() && listener != null) {
                listener.showEmpty();
            }
        });
        // Starts the load; the results arrive through the observer registered above.
        model.getGroups();
        return view;
    }

    private void open(TeacherGroupEntity group) {
        // isTwoPane is asked at each tap, so the current layout decides where the class opens.
        if (listener != null && listener.isTwoPane()) {
            listener.changeItemDetail(group);
        } else {
            Intent intent = new Intent(getContext(), StudentClassDetailActivity.class);
            // The whole group goes in as an extra, which needs TeacherGroupEntity to be
            // Serializable or Parcelable.
            intent.putExtra(StudentClassDetailActivity.CLASS_MESSAGE, group);
            startActivity(intent);
        }
    }

    @Override
    public String getName() {
        return "我的班级";
    }
}
