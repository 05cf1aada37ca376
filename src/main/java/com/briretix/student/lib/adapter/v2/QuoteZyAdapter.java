/*
 * Shows a list of CommonFileEntity items in a RecyclerView, using a grid or a list row layout
 * chosen at construction, and lets the user pick one item. setData or clearData replace the
 * backing list and redraw. onBindViewHolder fills in the title, relative date and duration, and a
 * cover that depends on the entity type. It dims and disables Polyv rows and rows of other
 * non-folder, non-video types. Tapping an enabled row stores its position in checkedPosition,
 * rebinds all rows so the chosen background follows that position, and reports the position to the
 * ClickListener.
 */
package com.briretix.student.lib.adapter.v2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.briretix.student.lib.R;
import com.briretix.student.lib.model.CommonFileEntity;
import com.briretix.student.lib.util.ConstDef;
import com.briretix.student.lib.util.CoverUtil;
import com.briretix.student.lib.view.RoundImageView;
import com.briretix.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 引用作业
 */
public class QuoteZyAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Logger logger = Logger.getLogger(QuoteZyAdapter.class);
    private Context mContext;

    /**
     * Index into dataList of the chosen row, or -1 when nothing has been chosen. onBindViewHolder
     * compares it with each position to pick the highlighted background.
     */
    public int checkedPosition = -1;

    /**
     * Backing list for every row. setData copies the given items into it, so the caller's list
     * object itself is not kept.
     */
    public List<CommonFileEntity> dataList = new ArrayList<>();

    private ConstDef.RecyclerViewShowStyleType showType = ConstDef.RecyclerViewShowStyleType.GRID;

    private ClickListener mListener;

    public QuoteZyAdapter (Context context,ConstDef.RecyclerViewShowStyleType showType) {
        this.mContext = context;
        this.showType = showType;
    }

    /**
     * The list is cleared and then refilled, so any earlier items are dropped. checkedPosition is
     * left as it was.
     */
    public void setData(List<CommonFileEntity> fileEntities) {
        dataList.clear();
        dataList.addAll(fileEntities);
        notifyDataSetChanged();
    }

    public void clearData(){
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        logger.debug("onCreateViewHolder");
        // viewType is not used; the layout depends only on showType. Both layouts must contain the
        // five view ids that MyViewHolder looks up.
        if(showType == ConstDef.RecyclerViewShowStyleType.GRID){
            View view = LayoutInflater.from(mContext).inflate(R.layout.quote_zy_item_layout, parent, false);
            return new MyViewHolder(view);
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_doc_file_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MyViewHolder viewHolder = (MyViewHolder) holder;

        final int pos = position;

        CommonFileEntity commonFileEntity = dataList.get(position);
        viewHolder.titleTv.setText(commonFileEntity.getName());
        viewHolder.dateTv.setText(TimeUtil.getRelativeTime(mContext,commonFileEntity.getCreateTime()));
        // The duration is split into quotient and remainder by 60, e.g. a duration of 125 gives 2
        // and 5 for the format string.
        viewHolder.durationTv.setText(mContext.getResources().getString(R.string.record_time_minutes,
                (int) commonFileEntity.getDuration()/60, (int)commonFileEntity.getDuration()%60));

        if(commonFileEntity.getType() == ConstDef.CommonFileType.Dir.getValue()) {
            //文件夹
            viewHolder.coverImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_type_folder));
            viewHolder.coverRl.setBackgroundResource(R.color.transparent);
            viewHolder.titleTv.setAlpha(1f);
            viewHolder.dateTv.setAlpha(1f);
            viewHolder.durationTv.setAlpha(1f);
            viewHolder.itemView.setClickable(true);

            // For folders the duration text set above is replaced with the item count followed by
            // a unit string.
            viewHolder.durationTv.setText(commonFileEntity.fileCount + mContext.getString(R.string.myfile_item_unit));

        }else if(commonFileEntity.getType() == ConstDef.CommonFileType.Upime.getValue() || commonFileEntity.getType() == ConstDef.CommonFileType.RichUpime.getValue()){
            //视频

            if(commonFileEntity.getCover() != null && commonFileEntity.getCover().indexOf("http") == 0) {
                // A cover that begins with "http" is treated as a full URL and loaded as is.
                Glide.with(mContext).load(commonFileEntity.getCover()).into(viewHolder.coverImage);
            }else{
                // Otherwise the cover is a relative path, prefixed with a base taken from
                // CoverUtil according to locationPath. Values other than "qa" or "nmini" leave it
                // empty.
                String cover = "";
                if(commonFileEntity.getLocationPath().equals("qa")) {
                    cover = CoverUtil.getInstance().getQaCover() + commonFileEntity.getCover();
                }else if(commonFileEntity.getLocationPath().equals("nmini")){
                    cover = CoverUtil.getInstance().getMiniCover() + commonFileEntity.getCover();
                }

                // With no usable cover, a default picture is picked from the creation time divided
                // down by 1000, e.g. a createTime of 5,500 gives 5.
                if(cover != null && cover.length()>0) {
                    Glide.with(mContext).load(cover).into(viewHolder.coverImage);
                }else {
                    int defaultPicId;

                    long createTime = commonFileEntity.getCreateTime();
                    int createTimeInt = (int) (createTime / (1000));
                    defaultPicId = ConstDef.getDefaultPicId(createTimeInt);
                    viewHolder.coverImage.setImageResource(defaultPicId);
                }
            }

            // Video rows get the chosen background only when they are the row at checkedPosition.
            viewHolder.coverRl.setBackgroundResource(checkedPosition != position ?  R.drawable.corner_bg  : R.drawable.class_choose_layout);
            viewHolder.titleTv.setAlpha(1f);
            viewHolder.dateTv.setAlpha(1f);
            viewHolder.durationTv.setAlpha(1f);
            viewHolder.itemView.setClickable(true);

        }else if(commonFileEntity.getType() == ConstDef.CommonFileType.Polyv.getValue()) {
            //保利威视频

            if (commonFileEntity.getCover() != null && commonFileEntity.getCover().indexOf("http") == 0) {
                Glide.with(mContext).load(commonFileEntity.getCover()).into(viewHolder.coverImage);
            } else {
                //默认封面
                viewHolder.coverImage.setImageResource(R.drawable.file_type_video);
            }

            viewHolder.coverRl.setBackgroundResource(checkedPosition != position ?  R.drawable.corner_bg  : R.drawable.class_choose_layout);
            // Polyv rows are drawn at 40% opacity and marked not clickable.
            viewHolder.titleTv.setAlpha(0.4f);
            viewHolder.dateTv.setAlpha(0.4f);
            viewHolder.durationTv.setAlpha(0.4f);
            viewHolder.itemView.setClickable(false);

        }else{
            //其它文件
            if (commonFileEntity.name != null) {
                // When name is null the image is not set, so a recycled holder keeps the previous
                // row's icon.
                viewHolder.coverImage.setImageResource(ConstDef.doctypeIconWithFileName(commonFileEntity.name));
            }

            // Audio rows can still show the chosen background, although they stay disabled like
            // other file types.
            if(commonFileEntity.getType() == ConstDef.CommonFileType.AUDIO.getValue()){
                viewHolder.coverRl.setBackgroundResource(checkedPosition != position ?  R.drawable.corner_bg  : R.drawable.class_choose_layout);
            }else{
                viewHolder.coverRl.setBackgroundResource(R.color.transparent);
            }

            viewHolder.titleTv.setAlpha(0.4f);
            viewHolder.dateTv.setAlpha(0.4f);
            viewHolder.durationTv.setAlpha(0.4f);
            viewHolder.itemView.setClickable(false);

        }

        // setOnClickListener makes the view clickable again, so the state decided above is saved
        // here and restored at the end. Without this, dimmed rows would respond to taps.
        final boolean clickable = viewHolder.itemView.isClickable();
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.debug("myview click:"+pos);
                // The background is changed at once. notifyDataSetChanged then rebinds every row,
                // which removes the highlight from the previously chosen one.
                viewHolder.coverRl.setBackgroundResource(R.drawable.class_choose_layout);
                checkedPosition = pos;
                notifyDataSetChanged();

                // mListener must have been set through setListener before the first tap, or this
                // call fails.
                mListener.click(pos);

            }
        });
        viewHolder.itemView.setClickable(clickable);
    }

    public void setListener(ClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        RoundImageView coverImage;
        TextView titleTv,dateTv,durationTv;
        RelativeLayout coverRl;
        public MyViewHolder(View view) {
            super(view);
            coverImage = (RoundImageView) view.findViewById(R.id.cover_iv);
            titleTv = (TextView) view.findViewById(R.id.collect_title_tv);
            dateTv = (TextView) view.findViewById(R.id.date_tv);
            durationTv = (TextView) view.findViewById(R.id.collect_duration_tv);
            coverRl = (RelativeLayout) view.findViewById(R.id.cover_rl);

        }
    }

    /**
     * Receives the adapter position of the tapped row.
     */
    public interface ClickListener{
        void click(int position);
    }

}
