/*
 * Backs a ListView for choosing classes, keeping a display list and a separate list of selected
 * entries, both copied from the constructor arguments. sort moves not-started entries to the end
 * of the display list, both at construction and in setSearchData. setSelectedIndex toggles the
 * entry at a display position in or out of the selection, and getView marks each row whose entry
 * matches a selected one. Entries match by group name, start time and end time rather than by
 * object identity, so a selection still holds after setSearchData replaces the display list.
 */
package com.briretix.student.lib.teacherliveclass.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.model.TeacherGroupEntity;
import com.briretix.student.lib.util.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

public class PhoneClassAdapter extends BaseAdapter {

    Context context;
    ArrayList<TeacherGroupEntity> data = new ArrayList<>();

    private ArrayList<TeacherGroupEntity> listSelected = new ArrayList<>();
    private boolean isEnglish;

    public PhoneClassAdapter(Context context, List<TeacherGroupEntity> data, List<TeacherGroupEntity> list) {
        this.context = context;
        this.data.addAll(data);
        listSelected.addAll(list);
        // The language is read once here, so the label image follows the language at construction
        // time.
        isEnglish = TextUtils.equals(LanguageUtil.getCurrentLanguage(context),"en");
        sort();
    }

    /**
     * index is a position in the sorted display list. If the entry matches a selected one, that
     * match is removed, otherwise the entry is added. Calling it twice with the same index
     * restores the original selection.
     */
    public void setSelectedIndex(int index) {
        TeacherGroupEntity entity ;
        entity = data.get(index);
        if (containedClass(entity)) {
            listSelected.remove(getTheIndex(entity));
        } else {
            listSelected.add(entity);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list rather than a copy, so it reflects every later toggle.
     */
    public ArrayList<TeacherGroupEntity> getSelectedList() {
        return listSelected;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public TeacherGroupEntity getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row's ViewHolder stores itself as the view's tag, which is how the else branch
        // recovers it from a recycled view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_phone_select_class, null);
            holder = new ViewHolder(convertView);
        } else
            holder = (ViewHolder) convertView.getTag();
        holder.ivNotStarted.setImageResource(isEnglish?R.drawable.label_notstarted_en:R.drawable.label_notstarted);
        holder.tvClass.setText(data.get(position).getGroupName());
        boolean isContain = containedClass(data.get(position));
        holder.ivSelect.setSelected(isContain);
        holder.ivNotStarted.setVisibility(data.get(position).isNotStart()?View.VISIBLE:View.GONE);
        // Only the last row hides its R.id.view child.
        if(position==data.size()-1)
            holder.view.setVisibility(View.GONE);
        else
            holder.view.setVisibility(View.VISIBLE);
        return convertView;
    }

    /**
     * 将未开始的课程放到底部
     */
    private void sort() {
        // Partitions the list and keeps the relative order inside each group. For example, [A not
        // started, B, C not started] becomes [B, A, C].
        if(data==null||data.size()==0)
            return;
        List<TeacherGroupEntity> teacherGroupEntities=new ArrayList<>();
        for (TeacherGroupEntity e: data) {
            if(e.isNotStart())
                teacherGroupEntities.add(e);
        }
        data.removeAll(teacherGroupEntities);
        data.addAll(teacherGroupEntities);
    }

    /**
     * The selection is left untouched, so matching entries in the new data show as selected.
     */
    public void setSearchData(List<TeacherGroupEntity> data){
        this.data.clear();
        this.data.addAll(data);
        sort();
        notifyDataSetChanged();
    }

    /**
     * Linear scan of the selection: the group name is compared with equals, and the start and end
     * times with ==.
     */
    private boolean containedClass(TeacherGroupEntity entity) {
        for (TeacherGroupEntity teacherEntity : listSelected) {
            Log.e("测试数据", teacherEntity.getGroupName() + entity.getGroupName());
            if (teacherEntity.getGroupName().equals(entity.getGroupName()) &&
                    teacherEntity.getClassStartTime() == entity.getClassStartTime() &&
                    teacherEntity.getClassEndTime() == entity.getClassEndTime())
                return true;
        }
        return false;
    }

    /**
     * Returns the position in listSelected of the first entry that matches, or -1 if none does.
     * setSelectedIndex calls it only after containedClass has found a match.
     */
    private int getTheIndex(TeacherGroupEntity entity) {
        int index = -1;
        for (TeacherGroupEntity teacherEntity : listSelected) {
            if (teacherEntity.getGroupName().equals(entity.getGroupName()) &&
                    teacherEntity.getClassStartTime() == entity.getClassStartTime() &&
                    teacherEntity.getClassEndTime() == entity.getClassEndTime()) {
                index = listSelected.indexOf(teacherEntity);
                return index;
            }
        }
        return index;
    }

    public static class ViewHolder {
        TextView tvClass;
        ImageView ivSelect;
        ImageView ivNotStarted;
        View view;
        ViewHolder(View view) {
            tvClass = (TextView) view.findViewById(R.id.tvClass);
            ivSelect = (ImageView) view.findViewById(R.id.ivSelect);
            ivNotStarted = (ImageView) view.findViewById(R.id.ivNotStarted);
            this.view = view.findViewById(R.id.view);
            view.setTag(this);
        }
    }

}
