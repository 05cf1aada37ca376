/*
 * ListView adapter for ExamList rows. setData swaps in the list and the current status, then
 * redraws. getView inflates or reuses a row and fills in the quiz name and the submission count.
 * It then binds both click handlers again on every call, so a recycled row reports its new
 * position rather than its old one.
 */
package com.briretix.student.lib.classfunction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.api.response.ExamList;

import java.util.ArrayList;
import java.util.List;

/**
 * A class's quizzes: name, submissions and state. A tap on the row tells the listener with the
 * row's id, a tap on its "more" button with R.id.rl_more.
 */
public class TestDataAdapter extends BaseAdapter {
    public interface ClickListener {
        void click(int position, int type, View view);
    }

    private final Context context;
    private final boolean isTeacher;
    /**
     * Starts empty, so getCount is 0 before setData. setData stores the caller's list itself, so
     * getData returns that same list.
     */
    private List<ExamList> data = new ArrayList<>();
    private ClickListener listener;

    public TestDataAdapter(Context context, boolean isTeacher) {
        this.context = context;
        this.isTeacher = isTeacher;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public List<ExamList> getData() {
        return data;
    }

    /** currentStatus: 1 published, 2 unpublished (the unpublished rows show no submissions). */
    public void setData(List<ExamList> data, int currentStatus) {
        this.data = data;
        this.currentStatus = currentStatus;
        notifyDataSetChanged();
    }

    private int currentStatus;

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_test_data, parent, false);
        }
        ExamList exam = data.get(position);
        // The name comes from the first examInfo entry; a null or empty examInfo leaves the row's
        // name blank.
        String name = exam.examInfo != null && !exam.examInfo.isEmpty() ? exam.examInfo.get(0).name : "";
        ((TextView) view.findViewById(R.id.tv_name)).setText(name);
        TextView count = view.findViewById(R.id.tv_status);
        // Visible only when isTeacher is true and the status is not 2; for students or unpublished
        // quizzes the count stays hidden.
        count.setVisibility(isTeacher && currentStatus != 2 ? View.VISIBLE : View.GONE);
        // The text is set even when hidden. The format receives submitNum first, then total, e.g.
        // 3 and 40.
        count.setText(context.getString(R.string.test_submit_count, exam.submitNum, exam.total));
        // row and v are the same view here, so the listener gets the row's own id together with
        // the row.
        View row = view;
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.click(position, v.getId(), row);
            }
        });
        // This handler reports R.id.rl_more in place of a view id and passes the button, not the
        // row.
        view.findViewById(R.id.rl_more).setOnClickListener(v -> {
            if (listener != null) {
                listener.click(position, R.id.rl_more, v);
            }
        });
        return view;
    }
}
