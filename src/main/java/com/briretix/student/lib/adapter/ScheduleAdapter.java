/*
 * Lists schedule entries in a RecyclerView, each showing a time range, a wrapped class name, the
 * teacher and a status action chosen by comparing start and end times with the current clock.
 * setData replaces the whole list. onBindViewHolder fills each recycled MyViewHolder and tags its
 * clickable views with the row position, and onClick turns a click into that position plus a flag
 * for the listener. On a pad device the full name is shown, the status views are hidden and
 * removable entries get a delete button.
 */
package com.briretix.student.lib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.model.ScheduleEntity;
import com.briretix.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Flag values given to the listener: lookback, wait, or any other view in the row.
     */
    public static final int ITEM_LOOKBACK = 1;
    public static final int ITEM_WAIT = 2;
    public static final int ITEM_CLICK = 0;

    Context mContext;
    ArrayList<ScheduleEntity.ObjBean> dataList = new ArrayList<>();

    public ScheduleAdapter(Context context) {
        this.mContext = context;

    }

    public void setData(List<ScheduleEntity.ObjBean> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.schedule_item_layout, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;
        ScheduleEntity.ObjBean objBean = dataList.get(position);

        String hourStart = TimeUtil.format(objBean.getStartTime(), TimeUtil.formatStringYMDHM_POINT);
        String hourEnd = TimeUtil.format(objBean.getEndTime(), TimeUtil.formatStringYMDHM_POINT);

        // The formatted start and end are split on whitespace and the second piece, the part after
        // the date, is kept, then joined as "start - end".
        String start = hourStart.split("\\s+")[1];
        String end = hourEnd.split("\\s+")[1];
        String hour = start + " - " + end;

        String className = objBean.getTopic();
        // Names of up to 11 characters show as they are. Names of 12 to 20 break after the 10th
        // character, so 15 characters become 10 plus a second line of 5. Longer names show 10
        // characters, a line break, the next 10 and "...".
        if (className.length() <= 11) {
            myViewHolder.classNameTv.setText(className);
        } else if (className.length() <= 20) {

            String className1 = className.substring(0, 10);
            String className2 = className.substring(10);
            myViewHolder.classNameTv.setText(className1 + "\n" + className2);
        } else {
            String className1 = className.substring(0, 10);
            String className2 = className.substring(10, 20);
            myViewHolder.classNameTv.setText(className1 + "\n" + className2 + "...");
        }
        // On a pad the full name replaces the wrapped text.
        if (AppLike.getAppLike().isPad())
            myViewHolder.classNameTv.setText(className);
        myViewHolder.hourTv.setText(hour);
        myViewHolder.classTeacher.setText(objBean.getTeacherName());

        long startTime = objBean.getStartTime();
        long endTime = objBean.getEndTime();
        long now = System.currentTimeMillis();
        // An entry that has ended shows the lookback view; one that has not started or is in
        // progress shows the wait view.
        if (endTime < now) {
            myViewHolder.ll_lookback.setVisibility(View.VISIBLE);
            myViewHolder.tv_wait.setVisibility(View.GONE);
        }
        if (startTime > now) {
            myViewHolder.ll_lookback.setVisibility(View.GONE);
            myViewHolder.tv_wait.setVisibility(View.VISIBLE);
        }
        if (startTime < now && now < endTime) {
            myViewHolder.ll_lookback.setVisibility(View.GONE);
            myViewHolder.tv_wait.setVisibility(View.VISIBLE);
        }
        myViewHolder.ll_lookback.setOnClickListener(this);
        myViewHolder.ll_lookback.setTag(R.id.tag_position, position);

        myViewHolder.tv_wait.setOnClickListener(this);
        myViewHolder.tv_wait.setTag(R.id.tag_position, position);

        myViewHolder.itemView.setOnClickListener(this);
        myViewHolder.itemView.setTag(R.id.tag_position, position);

        // Delete is hidden on every bind and shown again only below, so recycled rows don't keep
        // it; the null checks let layouts without tv_delete work.
        if (myViewHolder.tvDelete != null)
            myViewHolder.tvDelete.setVisibility(View.GONE);
        if (myViewHolder.tvDelete != null) {
            myViewHolder.tvDelete.setOnClickListener(this);
            myViewHolder.tvDelete.setTag(R.id.tag_position, position);
        }

        //pad 可以移除不规范数据
        if (objBean.isCanRemove() && AppLike.getAppLike().isPad() && myViewHolder.tvDelete != null) {
            myViewHolder.tvDelete.setVisibility(View.VISIBLE);
        }
        //pad
        if (AppLike.getAppLike().isPad()) {
            // On a pad both status views are hidden regardless of time.
            myViewHolder.ll_lookback.setVisibility(View.GONE);
            myViewHolder.tv_wait.setVisibility(View.GONE);

        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onClick(View v) {

        // Clicks are ignored until a listener is set.
        if (listener == null) return;

        int position = (Integer) v.getTag(R.id.tag_position);
        int id = v.getId();
        // The delete view and the row itself both fall through to ITEM_CLICK.
        if (id == R.id.ll_lookback) {
            listener.onClick(position, ITEM_LOOKBACK, v);
        } else if (id == R.id.tv_wait) {
            listener.onClick(position, ITEM_WAIT, v);
        } else {
            listener.onClick(position, ITEM_CLICK, v);
        }

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView hourTv, classNameTv, classTeacher,tv_wait;
        LinearLayout ll_lookback;
        TextView tvDelete;

        /**
         * Looks up the row views once per holder; tvDelete is null when the layout has no
         * tv_delete view.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            hourTv = itemView.findViewById(R.id.date_hour_tv);
            classNameTv = itemView.findViewById(R.id.class_name_tv);
            classTeacher = itemView.findViewById(R.id.tv_classTeacher);
            ll_lookback = itemView.findViewById(R.id.ll_lookback);
            tv_wait = itemView.findViewById(R.id.tv_wait);
            tvDelete = itemView.findViewById(R.id.tv_delete);

        }
    }

    public OnClickListener listener;

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(int position, int flag, View view);
    }
}
