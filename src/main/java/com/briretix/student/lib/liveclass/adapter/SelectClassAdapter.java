/*
 * Backs a multi-select list of teacher groups, with rows taken from data and the highlight state
 * from a separate listSelected. The constructor copies the initial selection, then reorders data
 * in place so that not-started groups sit last. Positions passed to setSelectedIndex therefore
 * refer to that sorted order, and the caller's own list is reordered too. Each tap toggles one
 * group in or out and redraws, and getSelectedList hands back the working selection.
 */
package com.briretix.student.lib.liveclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.model.TeacherGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class SelectClassAdapter extends BaseAdapter {
    Context context;
    List<TeacherGroupEntity> data;
    /**
     * Membership is tested with contains and remove, so it goes by TeacherGroupEntity.equals and
     * not by position.
     */
    private List<TeacherGroupEntity> listSelected=new ArrayList<>();
    public SelectClassAdapter(Context context, List<TeacherGroupEntity> data,List<TeacherGroupEntity> selectedData) {
        this.context = context;
        this.data = data;
        listSelected.addAll(selectedData);
        sort();
    }

    public void setSelectedIndex(int index) {
        TeacherGroupEntity group=data.get(index);
        if(listSelected.contains(group)){
            listSelected.remove(group);
        }else {
            listSelected.add(group);
        }
        this.notifyDataSetChanged();
    }

    public List<TeacherGroupEntity> getSelectedList(){
        // Returns the live internal list, not a copy, so edits by the caller change which rows
        // show as selected.
        return listSelected;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public TeacherGroupEntity getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if(view==null){
            view=View.inflate(context, R.layout.item_build_class_select_class,null);
            holder=new ViewHolder(view);
        }else {
            // This works because the ViewHolder constructor stores itself as the tag of each view
            // it is built on.
            holder=(ViewHolder)view.getTag();
        }
        holder.text.setText(data.get(i).getGroupName());
        boolean selected=listSelected.contains(data.get(i));
        holder.text.setTextColor(context.getResources().getColor(selected?R.color.color_selected:R.color.color_normal));
        holder.rlBg.setBackgroundResource(selected?R.drawable.point_selected_bg:R.drawable.point_normal_bg);
        holder.iv.setVisibility(selected?View.VISIBLE:View.GONE);
        holder.tvNotStarted.setVisibility(data.get(i).isNotStart()?View.VISIBLE:View.GONE);
        return view;
    }

    /**
     * 将班级排序，未开始的置后
     */
    private void sort(){
        if(data==null||data.size()==0){
            return;
        }
        List<TeacherGroupEntity> last=new ArrayList<>();
        for(TeacherGroupEntity entity:data){
            if(entity.isNotStart()){
                last.add(entity);
            }
        }
        // A stable split: for [A, B*, C, D*], where * means not started, last is [B, D]; removal
        // leaves [A, C], and appending gives [A, C, B, D].
        data.removeAll(last);
        data.addAll(last);
    }

    public static class ViewHolder{
        TextView text;
        RelativeLayout rlBg;
        ImageView iv;
        TextView tvNotStarted;
        ViewHolder(View v){
            text=v.findViewById(R.id.tv);
            rlBg=v.findViewById(R.id.rlBg);
            iv=v.findViewById(R.id.iv);
            tvNotStarted=v.findViewById(R.id.tvNotStarted);
            v.setTag(this);
        }
    }
}
