/*
 * Binds a list of strings as a single-choice filter in a RecyclerView, drawing one position at a
 * time as selected. The selected row gets setSelected(true) and a highlight text colour that
 * differs between pad and phone, while the other rows use grey. A tap only reports position, view
 * id and title to the ClickListener, so the caller must then call setSelectedPositon to move the
 * highlight.
 */
package com.briretix.student.lib.classfunction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;

import java.util.ArrayList;
import java.util.List;

public class ClassFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    List<String> dataList = new ArrayList<>();
    private Context context;
    ClickListener mListener;
    /**
     * Position drawn as selected; defaults to the first row.
     */
    int selectedPositon = 0;

    public ClassFilterAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedPositon(int selectedPositon) {
        // Skips the full redraw when the selection did not change.
        if (this.selectedPositon == selectedPositon) {
            return;
        }
        this.selectedPositon = selectedPositon;
        notifyDataSetChanged();
    }

    public void setData(List<String> data) {
        // Keeps the caller's list object itself rather than a copy, so later edits to it show
        // after the next notify.
        dataList = data;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_class_filter, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        String item = dataList.get(position);
        boolean isSelected = position == selectedPositon;
        if (AppLike.getAppLike().isPad()) {
            myViewHolder.tvContent.setTextColor(Color.parseColor(isSelected ? "#10BEA0" : "#666666"));
        } else {
            myViewHolder.tvContent.setTextColor(Color.parseColor(isSelected ? "#ffffff" : "#666666"));
        }
        myViewHolder.tvContent.setSelected(isSelected);
        myViewHolder.tvContent.setText(item);
        myViewHolder.tvContent.setOnClickListener(this);
        // onClick reads this position tag back; rebinding refreshes it when a recycled holder
        // moves to a new row.
        myViewHolder.tvContent.setTag(R.id.tag_position, position);
        myViewHolder.tvContent.setTag(R.id.tag_view, myViewHolder.itemView);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onClick(View v) {
        int index = (int) v.getTag(R.id.tag_position);
        // mListener must be set before the first tap, or this throws a NullPointerException.
        mListener.click(index, v.getId(), dataList.get(index));
    }

    public void setListener(ClickListener listener) {
        this.mListener = listener;
    }

    public interface ClickListener {
        public void click(int position, int viewId, String title);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvContent;

        public MyViewHolder(View view) {
            super(view);
            tvContent = view.findViewById(R.id.tvContent);
        }
    }
}
