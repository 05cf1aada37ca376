/*
 * Binds question threads to list rows, one row per entry of the list given to setData. getView
 * reuses rows through a ViewHolder kept in each view's tag. For each row it loads the first
 * detail's image in the background and shows a day header only when the thread's creation day
 * differs from the row above. It also picks a status label from the isValid flag, a reply bit in
 * the thread status and the group map from setGroupData. User roles come from AppLike.
 */
package com.briretix.student.lib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.model.QAListEntity;
import com.briretix.student.lib.model.TeacherGroupEntity;
import com.briretix.student.lib.util.ImageAsyncTask;
import com.briretix.util.TimeUtil;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class qaListAdapterNew extends BaseAdapter {
    Logger logger = Logger.getLogger(qaListAdapterNew.class);
    Context context;
    List<QAListEntity> data;
    View.OnClickListener mListener;
    /**
     * When false, every row shows the expired label and hides the tip, overriding the status and
     * role rules below.
     */
    private boolean isValid = true;
    /**
     * Keyed by the thread's group id turned into a decimal string; a thread whose group is absent
     * is labelled expired once a map is set.
     */
    Map<String, TeacherGroupEntity> groupMap;


    /**
     * Bit tested against the thread status. For example, status 9 (binary 1001) has it set and
     * counts as replied, while status 6 (binary 0110) does not.
     */
    final static int TEACHER_REPLIED = 0x0001;


    public qaListAdapterNew(Context context) {
        super();
        this.context = context;
    }


    public void setValid(boolean valid) {
        isValid = valid;
    }

    /**
     * Stores the caller's list reference and redraws, so later changes to that list appear on the
     * next refresh.
     */
    public void setData(List<QAListEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setGroupData(Map<String, TeacherGroupEntity> map) {
        this.groupMap = map;
        notifyDataSetChanged();
    }

    public List<QAListEntity> getData(){
        return data;
    }

    public void setListener(View.OnClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? position : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getView expects data to be set, because the count is zero otherwise and the list never
        // asks for a row.
        QAListEntity qaListEntity = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_qa, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listener and position tag are set on every bind because a recycled row still carries the
        // previous row's position; the listener reads tag_position to know which item was clicked.
        holder.moreImage.setOnClickListener(mListener);
        holder.moreImage.setTag(R.id.tag_position, position);

        // Reset first so a recycled row does not keep a visible tip. Teachers and assistants then
        // see it for status 6, everyone else for status 9.
        holder.mTip.setVisibility(View.INVISIBLE);
        if ((AppLike.getAppLike().isTeacher() || AppLike.getAppLike().isAssistant())&& qaListEntity.getThread().getStatus()==6){
            holder.mTip.setVisibility(View.VISIBLE);
        }
        if (!AppLike.getAppLike().isTeacher() && !AppLike.getAppLike().isAssistant()
                &&qaListEntity.getThread().getStatus()==9){
            holder.mTip.setVisibility(View.VISIBLE);
        }
        if (!isValid) holder.mTip.setVisibility(View.INVISIBLE);

        String name;

        QAListEntity.ThreadBean threadBean = qaListEntity.getThread();
        if (threadBean != null)
            name = qaListEntity.getThread().getSname();
        else
            name = "";
        holder.tvName.setText(name);

        // Cleared before the async load so a recycled row does not show the previous thread's
        // image while loading.
        holder.img.setImageDrawable(null);
        if (qaListEntity.getDetail().size() > 0) {
            ImageAsyncTask task = new ImageAsyncTask(null, qaListEntity.getDetail().get(0), holder.img, context);
            task.execute();
        }
        holder.title.setText(qaListEntity.getThread().getTopic());
        // Shows the first detail's creation time when there is one, falling back to the thread's
        // own creation time.
        if (qaListEntity.getDetail().size() > 0) {
            holder.time.setText(TimeUtil.getRelativeTime(context, qaListEntity.getDetail().get(0).getCreateTime()));
        } else {
            holder.time.setText(TimeUtil.getRelativeTime(context, qaListEntity.getThread().getCreateTime()));
        }
        // Both creation times are formatted to the same day pattern, so rows created on the same
        // day compare equal. Rows 0 and 1 from one day show the header only on row 0; a row 2 from
        // the next day shows it again.
        String currentTime = TimeUtil.format(qaListEntity.getThread().getCreateTime(), TimeUtil.formatStringYMD);
        String lastTime = "";
        if (position != 0) {
            lastTime = TimeUtil.format(data.get(position - 1).getThread().getCreateTime(), TimeUtil.formatStringYMD);
        }
        if (position == 0 || !currentTime.equals(lastTime)) {
            holder.qaDate.setVisibility(View.VISIBLE);
            // The day string is parsed back to a timestamp so the header shows a relative day
            // followed by the weekday.
            long time = TimeUtil.string2LongFormat(currentTime, TimeUtil.formatStringYMD);
            holder.qaDate.setText(TimeUtil.getRelativeTime(context, time) + " " + TimeUtil.getWeek(context, 0, currentTime));
        } else {
            holder.qaDate.setVisibility(View.GONE);
        }

        // Label priority: expired when invalid, then replied when the bit is set, else
        // not-replied. Without a group map the not-replied text uses the answered styling; with a
        // map, a missing group gives expired and a found one gives not-replied in unanswered
        // styling.
        if (!isValid) {
            holder.status.setText(context.getString(R.string.question_expire));
            holder.status.setTextColor(context.getResources().getColor(R.color.qa_unanswer));
            holder.status.setBackground(context.getResources().getDrawable(R.drawable.qa_status_unanswer));
        } else if ((qaListEntity.getThread().getStatus() & TEACHER_REPLIED) == TEACHER_REPLIED) {
            holder.status.setText(context.getString(R.string.teacher_replied));
            holder.status.setTextColor(Color.parseColor("#10BEA0"));
            holder.status.setBackground(context.getResources().getDrawable(R.drawable.qa_status_answered));
        }else {
            if (groupMap == null) {
                holder.status.setText(context.getString(R.string.teacher_not_replied));
                holder.status.setTextColor(Color.parseColor("#10BEA0"));
                holder.status.setBackground(context.getResources().getDrawable(R.drawable.qa_status_answered));
            } else {
                String group = String.valueOf(qaListEntity.getThread().getGroupId());
                TeacherGroupEntity entity = groupMap.get(group);
                if (entity == null) {
                    holder.status.setText(context.getString(R.string.question_expire));
                    holder.status.setTextColor(context.getResources().getColor(R.color.qa_unanswer));
                    holder.status.setBackground(context.getResources().getDrawable(R.drawable.qa_status_unanswer));
                }else {
                    holder.status.setText(context.getString(R.string.teacher_not_replied));
                    holder.status.setTextColor(context.getResources().getColor(R.color.qa_unanswer));
                    holder.status.setBackground(context.getResources().getDrawable(R.drawable.qa_status_unanswer));
                }
            }
        }

        return convertView;
    }


    public static class ViewHolder {
        ImageView img;
        TextView title;
        TextView time;
        TextView status;
        TextView qaDate;
        ImageView moreImage;
        TextView tvName;
        View mTip;
        long id;

        public long getId() {
            return id;
        }

        /**
         * Looks up each child once and stores itself as the view's tag, which getView casts back
         * when the row is recycled.
         */
        ViewHolder(View v) {
            img = v.findViewById(R.id.img);
            title = (TextView) v.findViewById(R.id.title);
            time = (TextView) v.findViewById(R.id.time);
            status = (TextView) v.findViewById(R.id.status);
            qaDate = (TextView) v.findViewById(R.id.qa_date);
            moreImage = (ImageView) v.findViewById(R.id.more_image);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            mTip = v.findViewById(R.id.viewTip);
            v.setTag(this);
        }
    }

}
