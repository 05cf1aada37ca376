/*
 * ListView adapter for TestDetail rows. setData stores the caller's list and redraws. getView
 * inflates or reuses an item_test_detail row, shows userName and a state text picked from status.
 * It binds the row's click handler again so a recycled row reports its current position.
 */
package com.briretix.student.lib.classfunction.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.api.response.TestDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * The students' submissions to a quiz: name and state (below 30 not handed in, 30 to check, above
 * 30 checked); a tap on a row tells the listener.
 */
public class TestDetailAdapter extends BaseAdapter {
    public interface ClickListener {
        void click(int position, int viewId, View itemView);
    }

    private final Context context;
    /**
     * Empty until setData, so the list shows no rows at first.
     */
    private List<TestDetail> data = new ArrayList<>();
    private ClickListener listener;

    public TestDetailAdapter(Context context) {
        this.context = context;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public List<TestDetail> getData() {
        return data;
    }

    public void setData(List<TestDetail> data) {
        this.data = data;
        notifyDataSetChanged();
    }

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
            view = LayoutInflater.from(context).inflate(R.layout.item_test_detail, parent, false);
        }
        TestDetail item = data.get(position);
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.userName);
        // For example, status 20 shows not submitted, exactly 30 shows waiting for check, and 31
        // or 40 shows checked.
        int state = item.status < 30 ? R.string.test_not_submitted : item.status == 30 ? R.string.test_wait_check : R.string.test_checked;
        ((TextView) view.findViewById(R.id.tv_status)).setText(state);
        View row = view;
        // The listener receives the row's own id and the row view, with the position captured for
        // this bind.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.click(position, v.getId(), row);
            }
        });
        return view;
    }
}
