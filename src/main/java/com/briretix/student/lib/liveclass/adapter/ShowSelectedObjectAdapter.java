/*
 * Shows the groups already chosen as removable chips in a RecyclerView. setMyData copies a list
 * into the adapter's own list. Each row's delete area first tells an optional DeleteObject
 * listener which group was removed, then drops it from the adapter's list and redraws. The
 * caller's list is therefore untouched unless the listener updates it.
 */
package com.briretix.student.lib.liveclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.model.TeacherGroupEntity;

import java.util.ArrayList;
import java.util.List;

public class ShowSelectedObjectAdapter extends RecyclerView.Adapter<ShowSelectedObjectAdapter.ViewHolder> {

    Context mContext;
    List<TeacherGroupEntity> data=new ArrayList<>();
    private DeleteObject deleteObject;
    public ShowSelectedObjectAdapter(Context context) {
        this.mContext=context;
    }

    public void setMyData(List<TeacherGroupEntity> data) {
        this.data.clear();
        this.data.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(mContext).inflate(R.layout.item_build_class_select_object,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TeacherGroupEntity myData=data.get(position);
        holder.tvName.setText(myData.getGroupName());
        // The listener captures the entity, not the position, so it still removes the right item
        // after earlier rows have shifted; remove(Object) drops the first element equal to it.
        holder.rlDelete.setOnClickListener(view->{
            // The callback runs before removal, so the listener still sees the item in this
            // adapter's list; with no listener set, the row is only removed locally.
            if(deleteObject !=null){
                deleteObject.delete(myData);
            }
            data.remove(myData);
            ShowSelectedObjectAdapter.this.notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        RelativeLayout rlDelete;
        public ViewHolder(View v){
            super(v);
            tvName=v.findViewById(R.id.tvName);
            rlDelete=v.findViewById(R.id.rlDelete);
        }
    }

    public void setMyDeleteObject(DeleteObject deleteObject){
        this.deleteObject=deleteObject;
    }
    public interface DeleteObject{
        void delete(TeacherGroupEntity myData);
    }
}
