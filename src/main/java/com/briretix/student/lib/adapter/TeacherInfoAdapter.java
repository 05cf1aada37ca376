/*
 * Binds teacher entries to rows that show an avatar, a name and a course count, and reports a row
 * tap as the teacher's id. setData replaces the list. onBindViewHolder loads each avatar with
 * Glide, using an image drawn from the teacher's name as the placeholder. It also sets a click
 * lambda that calls the TeacherDetail callback if one has been set.
 */
package com.briretix.student.lib.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briretix.student.lib.R;
import com.briretix.student.lib.api.response.GetTeacherResp;
import com.briretix.student.lib.util.ImageUtil;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.view.CircleImage;

import java.util.ArrayList;
import java.util.List;

public class TeacherInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<GetTeacherResp.TeacherInfo> dataList=new ArrayList<>();
    Context mContext;

    public TeacherInfoAdapter(Context context){
        this.mContext=context;
    }


    /**
     * Replaces all rows with the given list and redraws.
     */
    public void setData(List<GetTeacherResp.TeacherInfo> list){
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayout= LayoutInflater.from(mContext).inflate(R.layout.item_focus,parent,false);
          return new MyViewHolder(itemLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
          MyViewHolder myViewHolder= (MyViewHolder) holder;
         GetTeacherResp.TeacherInfo info=dataList.get(position);

        // The image generated from the name is shown while the avatar URL loads.
        BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), ImageUtil.createTextImage(info.name));
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(drawable);
        Glide.with(mContext)
                .load(Res.getRealImgUrl(info.avatarUrl)).apply(requestOptions).into(myViewHolder.imageHead);

         myViewHolder.tvTeacherName.setText(info.name);
         // The product count is formatted into the course_count string.
         myViewHolder.tvCourseCount.setText(String.format(mContext.getString(R.string.course_count),info.productNum));
         // The listener is replaced on each bind, so a recycled row reports the id of the teacher
         // now bound; taps before setClickInterface are ignored.
         myViewHolder.rlParent.setOnClickListener(v -> {
             if (clickInterface!=null){
                 clickInterface.goToTeacherDetail(info.id);
             }

         });

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder{
        CircleImage imageHead;
        TextView tvTeacherName,tvCourseCount;
        RelativeLayout rlParent;
        public MyViewHolder(View itemView) {
            super(itemView);
            imageHead=itemView.findViewById(R.id.imageHead);
            tvTeacherName=itemView.findViewById(R.id.tvTeacherName);
            tvCourseCount=itemView.findViewById(R.id.tvCourseCount);
            rlParent=itemView.findViewById(R.id.rlParent);
        }
    }

    /**
     * Callback for row taps; it stays null until setClickInterface is called.
     */
    public TeacherDetail clickInterface;

    public void setClickInterface(TeacherDetail clickInterface) {
        this.clickInterface = clickInterface;
    }

    public interface TeacherDetail{
        void goToTeacherDetail(int teacherId);
    }
}
