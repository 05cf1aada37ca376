/*
 * Shows a list of TeacherGroupResp entries in a RecyclerView, one row per entry showing its group
 * name, with each row set to a third of the screen width. setData replaces the backing list with
 * the given entries and refreshes, and clearData empties it. A tapped row is reported to the
 * ClickListener registered through setListener as its index in dataList, so setListener has to be
 * called before rows are tapped.
 */
package com.briretix.student.lib.teacherliveclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.R;
import com.briretix.student.lib.api.response.TeacherGroupResp;
import com.briretix.student.lib.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class JiaoyanzuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public List<TeacherGroupResp> dataList=new ArrayList<>();
    private ClickListener mListener;
    private Context mContext;
    public int checkedPosition=-1;
    public JiaoyanzuAdapter(Context context) {
        mContext=context;
    }

    /**
     * The entries are copied into dataList, so later changes to the caller's list do not appear
     * until setData is called again.
     */
    public void setData(List<TeacherGroupResp> data){
        dataList.clear();
        dataList.addAll(data);
        notifyDataSetChanged();
    }
    public void clearData(){
        dataList.clear();
        notifyDataSetChanged();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(mContext).inflate(R.layout.item_jiaoyanzu,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder= (MyViewHolder) holder;
        TeacherGroupResp resp=dataList.get(position);

        viewHolder.tvName.setText(resp.getGroupName());
        // The width is reset on every bind because recycled rows reuse their layout params.
        setWidth(viewHolder.llItem,mContext);

        // The position captured at bind time is the index passed to the listener.
        viewHolder.itemView.setOnClickListener(v -> {
            mListener.click(position);
        });
    }
    public void setListener(ClickListener listener) {
        mListener = listener;
    }
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        LinearLayout llItem;
        public MyViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView)itemView.findViewById(R.id.tvName);
            llItem = (LinearLayout) itemView.findViewById(R.id.llItem);
        }
    }
    public interface ClickListener{
        void click(int position);
    }

    /**
     * The cast means llItem's parent in item_jiaoyanzu must be a LinearLayout, or a
     * ClassCastException is thrown. A screen width of 1080 from ScreenUtil gives 360 per row.
     */
    private void setWidth(LinearLayout llItem,Context mContext) {
        LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) llItem.getLayoutParams();
        layoutParams.width=ScreenUtil.getScreenWidth(mContext)/3;
        llItem.setLayoutParams(layoutParams);

    }
}
