/*
 * Shows the chosen teachers by name, each with a delete area, in a RecyclerView that reuses the
 * same row layout as the selected-group chips. setMyData copies the given list in. A delete tap
 * notifies an optional DeleteObject listener first, then removes that teacher from the adapter's
 * own list and refreshes every row.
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
import com.briretix.student.lib.api.response.GetTeacherResp;

import java.util.ArrayList;
import java.util.List;

public class ShowSelectedTeacherAdapter extends RecyclerView.Adapter<ShowSelectedTeacherAdapter.ViewHolder>{

    Context mContext;
    /**
     * Kept separate from the caller's list, so deletions here change the caller's data only
     * through the listener.
     */
    List<GetTeacherResp.TeacherInfo> data=new ArrayList<>();
    private DeleteObject deleteObject;
    public ShowSelectedTeacherAdapter(Context context) {
        this.mContext=context;
    }

    public void setMyData(List<GetTeacherResp.TeacherInfo> data) {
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
        GetTeacherResp.TeacherInfo myData=data.get(position);
        holder.tvName.setText(myData.name);
        // Bound to the TeacherInfo object rather than its position, so a tap removes that entry
        // even after rows above it have been removed; removal uses equals and takes the first
        // match.
        holder.rlDelete.setOnClickListener(view->{
            if(deleteObject !=null){
                deleteObject.delete(myData);
            }
            data.remove(myData);
            ShowSelectedTeacherAdapter.this.notifyDataSetChanged();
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
        void delete(GetTeacherResp.TeacherInfo myData);
    }
}
