/*
 * Binds class groups into cards that show the name, student count, date range, an expiry badge and
 * per-type pending counts. Each card reports taps on the whole card and on its more button to one
 * ClickListener, which tells them apart by view id and also gets the tapped view back. Which
 * counts and whether the task row appear depend on the group's counts, its validity and app-wide
 * feature switches read from AppLike. The teacher flag also decides the expiry badge and whether
 * back-stage classes show a label in place of the more button.
 */
package com.briretix.student.lib.classfunction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.classfunction.util.ClassUtil;
import com.briretix.student.lib.model.TeacherGroupEntity;
import com.briretix.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class TeacherClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    List<TeacherGroupEntity> dataList = new ArrayList<>();
    Context mContext;
    TeacherClassAdapter.ClickListener mListener;

    public TeacherClassAdapter(Context context) {
        this.mContext = context;

    }

    /**
     * Copies the items into the adapter's own list; getData returns that same internal list.
     */
    public void setData(List<TeacherGroupEntity> list) {
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public List<TeacherGroupEntity> getData() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View inflate = LayoutInflater.from(mContext).inflate(R.layout.class_message_item, parent, false);
        return new MyViewHolder(inflate);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        TeacherGroupEntity teacherGroupEntity = dataList.get(position);
        myViewHolder.className.setText(teacherGroupEntity.getGroupName());
        myViewHolder.stuNum.setText(mContext.getString(R.string.group_student_num
                , teacherGroupEntity.getSCount()));
        isShowExpireTip(teacherGroupEntity, myViewHolder.expireTv);
        myViewHolder.classDate.setText(TimeUtil.format(teacherGroupEntity.getBeginTime(), TimeUtil.formatStringYMD)
                + " ~ " +
                TimeUtil.format(teacherGroupEntity.getEndTime(), TimeUtil.formatStringYMD));
        myViewHolder.itemView.setOnClickListener(this);
        myViewHolder.moreImage.setOnClickListener(this);
        myViewHolder.itemView.setTag(R.id.tag_position, position);
        myViewHolder.itemView.setTag(R.id.tag_view, myViewHolder.itemView);
        // The more button carries itself under tag_view, so a tap on it reports the button rather
        // than the card, and its viewId differs too.
        myViewHolder.moreImage.setTag(R.id.tag_position, position);
        myViewHolder.moreImage.setTag(R.id.tag_view, myViewHolder.moreImage);

        // Each count line is hidden when its count is 0 or its feature is off; quizzes use an
        // enable switch, while Q&A and text use disable switches.
        if (teacherGroupEntity.getQaNum() == 0 || AppLike.getAppLike().isDisableQa()) {
            myViewHolder.tvTutorCount.setVisibility(View.GONE);
        } else {
            String text = String.format(mContext.getString(R.string.tutor_count), teacherGroupEntity.getQaNum());
            myViewHolder.tvTutorCount.setVisibility(View.VISIBLE);
            // Colours only the count digits inside the formatted string; see setRichText.
            myViewHolder.tvTutorCount.setText(setRichText(mContext, text, R.color.color_ff545c, teacherGroupEntity.getQaNum()));

        }
        if (teacherGroupEntity.getQuestionNum() == 0 || !AppLike.getAppLike().isEnableQuiz()) {//考试开关，可见开关
            myViewHolder.tvTestCount.setVisibility(View.GONE);
        } else {
            String text = String.format(mContext.getString(R.string.test_count), teacherGroupEntity.getQuestionNum());
            myViewHolder.tvTestCount.setVisibility(View.VISIBLE);
            myViewHolder.tvTestCount.setText(setRichText(mContext, text, R.color.color_ff545c, teacherGroupEntity.getQuestionNum()));

        }

        if (teacherGroupEntity.getTextNum() == 0 || AppLike.getAppLike().isDisableWk()) {
            myViewHolder.tvMaterialCount.setVisibility(View.GONE);
        } else {
            String text = String.format(mContext.getString(R.string.material_count), teacherGroupEntity.getTextNum());
            myViewHolder.tvMaterialCount.setVisibility(View.VISIBLE);
            myViewHolder.tvMaterialCount.setText(setRichText(mContext, text, R.color.color_ff545c, teacherGroupEntity.getTextNum()));

        }
        //作业
        boolean isTaskShow = (((teacherGroupEntity.getQaNum() != 0 && !AppLike.getAppLike().isDisableQa()) ||
                (teacherGroupEntity.getQuestionNum() != 0 && AppLike.getAppLike().isEnableQuiz()) ||
                (teacherGroupEntity.getTextNum() != 0 && !AppLike.getAppLike().isDisableWk())) && teacherGroupEntity.isValid());
        // The task row and its divider show together, under the same rule as the three count lines
        // plus the group being valid. A group with counts but isValid() false hides the row even
        // though its count lines were made visible.
        myViewHolder.ll_task.setVisibility(isTaskShow ? View.VISIBLE : View.GONE);
        myViewHolder.divider.setVisibility(isTaskShow ? View.VISIBLE : View.GONE);

        //班级为后台班级
        if (AppLike.getAppLike().isTeacher() && ClassUtil.isBackStage(teacherGroupEntity)) {
            myViewHolder.tvBackStage.setVisibility(View.VISIBLE);
            myViewHolder.moreImage.setVisibility(View.GONE);
        } else {
            myViewHolder.tvBackStage.setVisibility(View.GONE);
            myViewHolder.moreImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 班级到期提醒
     */
    private void isShowExpireTip(TeacherGroupEntity teacherGroupEntity, TextView view) {
        long currentTime = System.currentTimeMillis();
        long endTime = teacherGroupEntity.getEndTime();
        // Whole days left, truncated toward zero: 36 hours left gives 1 and 20 hours gives 0. The
        // value is negative for ended classes, but those are caught before it is used.
        int expireDays = (int) ((endTime - currentTime) / 1000 / 60 / 60 / 24);
        // Order matters: not-started is checked first, then ended, and only a running class
        // reaches the day countdown.
        if (teacherGroupEntity.getBeginTime() > currentTime) {
            view.setVisibility(View.VISIBLE);
            view.setText(this.mContext.getString(R.string.not_start));
            view.setTextColor(Color.parseColor("#10BEA0"));
            view.setBackgroundResource(R.drawable.bg_radius_4dp_10bea0);
        } else if (endTime < currentTime) {
            view.setVisibility(View.VISIBLE);
            view.setText(this.mContext.getString(R.string.overdue));
            view.setTextColor(Color.parseColor("#999999"));
            view.setBackgroundResource(R.drawable.bg_radius_4dp_999999);
        } else {
            // Running classes get the red style. Non-teachers see no badge, and teachers see it
            // only within 30 days of the end, as a day count from 1 up or a today message at 0.
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            view.setTextColor(Color.parseColor("#FE5250"));
            view.setBackgroundResource(R.drawable.bg_radius_4dp_1afe5250);
            if (!AppLike.getAppLike().isTeacher()) {
                view.setVisibility(View.INVISIBLE);
                return;
            }
            if (expireDays <= 30) {
                view.setVisibility(View.VISIBLE);
                if (expireDays >= 1) {
                    view.setText(this.mContext.getString(R.string.expire_class_time, expireDays));
                } else {
                    view.setText(this.mContext.getString(R.string.expire_class_today));
                }
            } else {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onClick(View v) {
        mListener.click((int) v.getTag(R.id.tag_position), v.getId(), (View) v.getTag(R.id.tag_view));
    }

    public void setListener(TeacherClassAdapter.ClickListener listener) {
        this.mListener = listener;
    }

    public interface ClickListener {
        public void click(int position, int viewId, View itemView);
    }

    /**
     * Resolves color as a resource id and colours the first occurrence of the number's digits in
     * text; for "3 tests" and number 3, the span covers index 0 to 1. The first match wins, so an
     * earlier digit run containing those digits would be coloured instead. If the digits are
     * absent, indexOf gives -1 and setSpan rejects the range.
     */
    public static CharSequence setRichText(Context context, String text, int color, int number) {
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        String numString = String.valueOf(number);
        int index = text.indexOf(numString);

        span.setSpan(new ForegroundColorSpan(context.getColor(color)), index, index + numString.length()
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView className;
        TextView stuNum;
        TextView classDate;
        ImageView bossIv;
        ImageView moreImage;
        TextView expireTv;
        TextView tvTutorCount;
        TextView tvTestCount;
        TextView tvMaterialCount;
        LinearLayout ll_task;
        View divider;
        TextView tvBackStage;

        public MyViewHolder(View view) {
            super(view);
            className = (TextView) view.findViewById(R.id.class_name);
            stuNum = (TextView) view.findViewById(R.id.class_stu_num);
            classDate = (TextView) view.findViewById(R.id.expire_date);
            bossIv = (ImageView) view.findViewById(R.id.boss_image);
            moreImage = (ImageView) view.findViewById(R.id.more_image);
            expireTv = (TextView) view.findViewById(R.id.class_expire_tv);
            tvTutorCount = view.findViewById(R.id.tvTutorCount);
            tvTestCount = view.findViewById(R.id.tvTestCount);
            tvMaterialCount = view.findViewById(R.id.tvMaterialCount);
            ll_task = (LinearLayout) view.findViewById(R.id.ll_task);
            divider = view.findViewById(R.id.divider);
            divider.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            tvBackStage = view.findViewById(R.id.tvBackStage);
        }
    }
}
