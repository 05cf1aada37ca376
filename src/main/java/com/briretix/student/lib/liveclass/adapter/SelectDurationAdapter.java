/*
 * Backs a single-choice list of duration labels and keeps only the chosen position. The
 * constructor takes the starting index, setSelectedIndex moves it and redraws, and getView
 * highlights the one row whose position equals it.
 */
package com.briretix.student.lib.liveclass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briretix.student.lib.R;

import java.util.List;

public class SelectDurationAdapter extends BaseAdapter {
    Context context;
    List<String> data;
    /**
     * -1 marks no choice. No index is range-checked, so any value outside 0..count-1 simply leaves
     * every row unhighlighted.
     */
    int selectedIndex=-1;

    public SelectDurationAdapter(Context context, List<String> data,int selectedIndex) {
        this.context = context;
        this.data = data;
        this.selectedIndex=selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        this.notifyDataSetChanged();
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public String getItem(int i) {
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
            view=View.inflate(context, R.layout.item_build_class_select_duration,null);
            holder=new ViewHolder(view);
        }else {
            // Reused rows carry their holder as a tag, which is set in the ViewHolder constructor.
            holder=(ViewHolder)view.getTag();
        }
        holder.text.setText(data.get(i));
        // With selectedIndex 2, for example, only the third row gets the selected color and
        // background; every other row is reset to normal, which recycled rows need.
        boolean selected=selectedIndex==i;
        holder.text.setTextColor(context.getResources().getColor(selected?R.color.color_selected:R.color.color_normal));
        holder.rlBg.setBackgroundResource(selected?R.drawable.point_selected_bg:R.drawable.point_normal_bg);
        return view;
    }
    public static class ViewHolder{
        TextView text;
        RelativeLayout rlBg;
        ViewHolder(View v){
            text=v.findViewById(R.id.tv);
            rlBg=v.findViewById(R.id.rlBg);
            v.setTag(this);
        }
    }
}
