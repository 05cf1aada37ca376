/*
 * Binds class groups as a single-selection list for the pad layout. The selected row gets a grey
 * background and a visible marker view. A red dot shows on any valid group that has pending items
 * of a type the app has turned on. Taps pass position, view id and the row view to the
 * ClickListener without changing the selection; the caller moves it through setSelectedPositon, or
 * through setSelectIndex when no redraw is wanted yet.
 */
package com.briretix.student.lib.classfunction.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.model.TeacherGroupEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级列表
 */
public class PadClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    List<TeacherGroupEntity> dataList = new ArrayList<>();
    Context mContext;
    ClickListener mListener;

    int selectedPositon = 0;

    public PadClassAdapter(Context context) {
        this.mContext = context;
    }

    public int getSelectedPositon() {
        return selectedPositon;
    }

    /**
     * Changes the selection and redraws all rows.
     */
    public void setSelectedPositon(int selectedPositon) {
        this.selectedPositon = selectedPositon;
        notifyDataSetChanged();
    }

    /**
     * Changes the selection without notifying, so rows keep their old highlight until the next
     * data change or notify.
     */
    public void setSelectIndex(int selectIndex){
        this.selectedPositon = selectIndex;
    }


    public void setData(List<TeacherGroupEntity> list) {
        // Copies the given items into the adapter's own list, so later changes to the caller's
        // list do not affect the rows.
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list, not a copy; edits to it need a notify before they show.
     */
    public List<TeacherGroupEntity> getData() {
        return dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_class_group_pad, parent, false);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        TeacherGroupEntity teacherGroupEntity = dataList.get(position);
        myViewHolder.className.setText(teacherGroupEntity.getGroupName());
        myViewHolder.itemView.setOnClickListener(this);
        myViewHolder.itemView.setTag(R.id.tag_position, position);
        myViewHolder.itemView.setTag(R.id.tag_view, myViewHolder.itemView);
        boolean isSelected = position == selectedPositon;
        myViewHolder.rlParent.setBackgroundColor(Color.parseColor(isSelected ? "#f5f6f8" : "#ffffff"));
        myViewHolder.viewSelected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        //作业红点显示配置 ，满足一定条件，才显示红点
        boolean isTaskRedShow = (
                (teacherGroupEntity.getQuestionNum() != 0 && AppLike.getAppLike().isEnableQuiz())
                        || (teacherGroupEntity.getQaNum() != 0 && !AppLike.getAppLike().isDisableQa())
                        || (teacherGroupEntity.getTextNum() != 0 && !AppLike.getAppLike().isDisableWk()))
                && teacherGroupEntity.isValid();
        // The dot needs the group to be valid and at least one of these: a non-zero quiz count
        // with quizzes enabled, a non-zero Q&A count with Q&A not disabled, or a non-zero text
        // count with that feature not disabled. For example, a valid group with qaNum 2, Q&A
        // disabled and other counts 0 gets no dot.
        myViewHolder.viewTip.setVisibility(isTaskRedShow ? View.VISIBLE : View.GONE);
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onClick(View v) {
        // Both tags are set in onBindViewHolder; mListener must be set before any tap.
        mListener.click((int) v.getTag(R.id.tag_position), v.getId(), (View) v.getTag(R.id.tag_view));
    }

    public void setListener(ClickListener listener) {
        this.mListener = listener;
    }

    public interface ClickListener {
        public void click(int position, int viewId, View itemView);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlParent;
        TextView className;
        //选中后，右侧的选中标识
        View viewSelected;
        View viewTip;

        public MyViewHolder(View view) {
            super(view);
            rlParent = (RelativeLayout) view.findViewById(R.id.rlParent);
            className = (TextView) view.findViewById(com.briretix.jssr.R.id.tvClassName);
            viewSelected = view.findViewById(R.id.viewSelected);
            viewTip = view.findViewById(R.id.viewTip);
        }
    }
}
