/*
 * Shows a list of conflicting live sessions in a RecyclerView, one row per ConflictLiveResp.
 * Callers push a new list through setMyData, which refills the adapter's own list and redraws
 * every row. onBindViewHolder then reads each entry by position, fills in the topic, time and
 * class name, and styles a label by whether the entry is a live class.
 */
package com.briretix.student.lib.liveclass.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.api.response.ConflictLiveResp;

import java.util.ArrayList;
import java.util.List;

public class ConflictClassAdapter extends RecyclerView.Adapter<ConflictClassAdapter.ViewHolder> {

    Context mContext;
    /**
     * The adapter owns this list and never replaces it, so setMyData copies entries in rather than
     * keeping the caller's list; later changes to that list show up only after another setMyData
     * call.
     */
    List<ConflictLiveResp> data=new ArrayList<>();
    public ConflictClassAdapter(Context context) {
        this.mContext=context;
    }

    public void setMyData(List<ConflictLiveResp> data) {
        this.data.clear();
        this.data.addAll(data);
        // A full refresh is used because the whole content is swapped and there is no per-item
        // change information.
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(mContext).inflate(R.layout.item_layout_conflict_class,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ConflictLiveResp myData=data.get(position);
        holder.tvCourseName.setText(myData.topic);
        holder.tvClassTime.setText(myData.showClassTime(mContext));
        holder.tvClassName.setText(myData.showClassName());
        // The label text, its color and its background all branch on isLiveClass, so a live class
        // gets the first of each pair and any other entry gets the second; keep the three in step
        // when adding a type.
        holder.tvCourseLabel.setText(myData.isLiveClass()?mContext.getString(R.string.live_classroom):mContext.getString(R.string.file_live));
        holder.tvCourseLabel.setTextColor(Color.parseColor(myData.isLiveClass()?"#36be87":"#ff975b"));
        holder.tvCourseLabel.setBackgroundResource(myData.isLiveClass()?R.drawable.bg_radius_2dp_e1f5ed_10:R.drawable.bg_radius_2dp_fff3e8);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvCourseName;
        TextView tvCourseLabel;
        TextView tvClassTime;
        TextView tvClassName;
        public ViewHolder(View v){
            super(v);
            tvCourseName=v.findViewById(R.id.tvCourseName);
            tvCourseLabel=v.findViewById(R.id.tvCourseLabel);
            // These two ids are looked up through com.briretix.jssr.R, not this library's R, so the
            // inflated layout must carry ids that resolve there.
            tvClassTime=v.findViewById(com.briretix.jssr.R.id.tvClassTime);
            tvClassName=v.findViewById(com.briretix.jssr.R.id.tvClassName);
        }
    }
}
