/*
 * Lists file entries in a RecyclerView for picking one, drawn either as a grid or as a list chosen
 * at construction, with folders, Upime and RichUpime entries, Polyv videos, audio and other
 * documents each drawn differently. setData replaces the rows and onBindViewHolder fills each
 * holder, dimming and greying entries that isUseful rejects. isUseful reads static flags on
 * CheckHomeWorkActivity, ZyFragmentNew and InsertMiniLessonUtil, so the same entry can be
 * selectable on one screen and dimmed on another. Tapping a selectable non-folder row toggles the
 * single selection kept in checkedPosition and redraws every row. Every tap, selectable or not, is
 * reported through the ClickListener, which setListener must supply before any row is tapped.
 */
package com.briretix.student.lib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.briretix.student.lib.R;
import com.briretix.student.lib.activity.CheckHomeWorkActivity;
import com.briretix.student.lib.fragment.ZyFragmentNew;
import com.briretix.student.lib.model.CommonFileEntity;
import com.briretix.student.lib.util.ConstDef;
import com.briretix.student.lib.util.FileUtil;
import com.briretix.student.lib.util.InsertMiniLessonUtil;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.view.RoundImageView;
import com.briretix.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

//搜索结果 或者选择作业引用
public class QuoteZyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Index of the selected row, or -1 when none is selected. It is cleared by setData.
     */
    private Context mContext;
    public List<CommonFileEntity> dataList = new ArrayList<>();
    /**
     * Row taps toggle it, and each bound position is compared with it to choose between the
     * class_choose_layout and corner_bg cover backgrounds; clearData leaves it as it was.
     */
    public int checkedPosition = -1;
    private ClickListener mListener;
    /**
     * Decides both the layout inflated in onCreateViewHolder and which detail text rows show (file
     * size or duration); the one-argument constructor keeps GRID.
     */
    private ConstDef.RecyclerViewShowStyleType showType = ConstDef.RecyclerViewShowStyleType.GRID;

    public QuoteZyAdapter(Context context) {
        this.mContext = context;
    }

    public QuoteZyAdapter(Context context, ConstDef.RecyclerViewShowStyleType type) {
        this.mContext = context;
        showType = type;
    }

    /**
     * Copies the given entries into dataList rather than keeping the caller's list, so later
     * changes to that list don't reach the adapter.
     */
    public void setData(List<CommonFileEntity> data) {

        dataList.clear();
        dataList.addAll(data);
        checkedPosition = -1;
        notifyDataSetChanged();
    }
    public void clearData(){
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts bind through the same MyViewHolder, so each one must hold every view id the
        // holder and onBindViewHolder look up.
        if(showType == ConstDef.RecyclerViewShowStyleType.GRID) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.quote_zy_item_layout, parent, false);
            return new MyViewHolder(view);
        }else{
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_doc_file_list, parent, false);
            return new MyViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The click listener below captures this bind-time position, so both the toggle and the
        // callback use the index the row had when it was last bound.
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        final CommonFileEntity objBean = dataList.get(position);

        myViewHolder.titleTv.setText(objBean.getName());
        myViewHolder.dateTv.setText(TimeUtil.getRelativeTime(mContext, objBean.getCreateTime()));


        // Folders always look enabled: full opacity, dark title, no cover frame, and their item
        // count shown in durationTv.
        if (objBean.getType() == ConstDef.CommonFileType.Dir.getValue()) {
            myViewHolder.titleTv.setTextColor(Color.parseColor("#333333"));

            myViewHolder.coverImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_type_folder));
            myViewHolder.coverRl.setBackgroundResource(R.color.transparent);
            myViewHolder.itemView.setClickable(true);
            myViewHolder.durationTv.setVisibility(View.VISIBLE);
            myViewHolder.durationTv.setText(objBean.fileCount + mContext.getString(R.string.myfile_item_unit));
            if(showType == ConstDef.RecyclerViewShowStyleType.LIST) {
                myViewHolder.iv_detail.setVisibility(View.VISIBLE);
            }
            myViewHolder.coverImage.setAlpha(1.0f);
        } else {
            // Non-folder entries are drawn by kind and then greyed when isUseful rejects them.
            myViewHolder.titleTv.setTextColor(isUseful(objBean) ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            myViewHolder.iv_detail.setVisibility(View.GONE);
            if (objBean.getType() == ConstDef.CommonFileType.Upime.getValue() || objBean.getType() == ConstDef.CommonFileType.RichUpime.getValue()) {

                // This is the placeholder resource UrlImageViewHelper shows until the remote cover
                // loads. It is picked from the creation time divided by 1000 and cut to int.
                final int coverResId = ConstDef.getDefaultPicId((int) (objBean.getCreateTime() / 1000L));
                UrlImageViewHelper.setUrlDrawable(myViewHolder.coverImage, Res.getLocationUrl(objBean.getLocationPath(), objBean.getCover()), coverResId);
                myViewHolder.coverRl.setBackgroundResource(checkedPosition == position ? R.drawable.class_choose_layout : R.drawable.corner_bg);
                myViewHolder.itemView.setClickable(true);
            } else {
                if (objBean.getType() == ConstDef.CommonFileType.Polyv.getValue()) {
                    // cover是polyv的视频缩略图
                    if (objBean.getCover() != null && objBean.getCover().indexOf("http") == 0) {
                        // Glide loads the cover only when it begins with http; a null cover or any
                        // other value falls back to the generic video icon.
                        Glide.with(mContext).load(objBean.getCover()).into(myViewHolder.coverImage);
                    } else {
                        myViewHolder.coverImage.setImageResource(R.drawable.file_type_video);
                    }
                    myViewHolder.coverRl.setBackgroundResource(checkedPosition == position ? R.drawable.class_choose_layout : R.drawable.corner_bg);
                    myViewHolder.itemView.setClickable(false);
                } else {
                    // When name is null no icon is set, so the image view keeps whatever a
                    // recycled holder last showed.
                    if (objBean.name != null) {
                        myViewHolder.coverImage.setImageResource(ConstDef.doctypeIconWithFileName(objBean.name));
                    }
                    if(objBean.getType() == ConstDef.CommonFileType.AUDIO.getValue()){
                        myViewHolder.coverRl.setBackgroundResource(checkedPosition == position ? R.drawable.class_choose_layout : R.drawable.corner_bg);
                    }else {
                        myViewHolder.coverRl.setBackgroundResource(checkedPosition == position ? R.drawable.class_choose_layout : R.drawable.corner_bg);
                    }
                    myViewHolder.itemView.setClickable(false);
                }

            }
            // LIST rows always show the size. GRID rows show duration as minutes and seconds only
            // when it is non-zero; for example, 125 passes 2 and 5 to record_time_minutes.
            if(showType == ConstDef.RecyclerViewShowStyleType.LIST){
                myViewHolder.durationTv.setVisibility(View.VISIBLE);
                myViewHolder.durationTv.setText(FileUtil.getSize(objBean.getSize()));
            }else {
                myViewHolder.durationTv.setVisibility(objBean.getDuration() != 0 ? View.VISIBLE : View.GONE);
                myViewHolder.durationTv.setText(mContext.getResources().getString(R.string.record_time_minutes, (int) objBean.getDuration() / 60, (int) objBean.getDuration() % 60));
            }
            // Rejected entries drop to 60% opacity, matching the #999999 title set above.
            myViewHolder.coverImage.setAlpha(isUseful(objBean) ? 1.0f : 0.6f);
        }
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //文件夹和不可用资源不切换选中状态，点击事件总是回调
                if (objBean.getType() != ConstDef.CommonFileType.Dir.getValue() && isUseful(objBean)) {
                    // A tap on the selected row clears the selection, and a tap on another row
                    // moves it there. notifyDataSetChanged then rebinds all rows, so the
                    // previously selected row's frame is redrawn as corner_bg.
                    if (checkedPosition != position) {
                        myViewHolder.coverRl.setBackgroundResource(R.drawable.class_choose_layout);
                        checkedPosition = position;
                    } else {
                        myViewHolder.coverRl.setBackgroundResource(R.drawable.corner_bg);
                        checkedPosition = -1;
                    }
                    notifyDataSetChanged();
                }
                mListener.click(position);
            }
        });

        // Hidden on every bind so a recycled holder doesn't keep the AI badge of an earlier row;
        // otherTypeProcess shows it again for AI entries.
        holder.itemView.findViewById(R.id.tv_type).setVisibility(View.GONE);

        // Entries with aiStatus 2 get a left-aligned title padded at the start and the ai_wk
        // badge. Other GRID rows reset gravity to centred, undoing LEFT left behind by an AI row
        // that used the holder before.
        if (objBean.getAiStatus() == 2){
            myViewHolder.titleTv.setGravity(Gravity.LEFT);
            myViewHolder.titleTv.setText("　　　" + objBean.getName());
            otherTypeProcess(holder,R.string.ai_wk,R.color.color_7262FD,R.drawable.bg_material_type_ai);
        }else {
            if(showType == ConstDef.RecyclerViewShowStyleType.GRID){
                myViewHolder.titleTv.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
            }
        }
    }

    /**
     * Takes resource ids, not resolved values: a string id, a colour id resolved here, and a
     * background drawable id.
     */
    private void otherTypeProcess(RecyclerView.ViewHolder holder,int tvText,int textColor,int bgId){
        TextView nameTv = holder.itemView.findViewById(R.id.tv_type);
        nameTv.setVisibility(View.VISIBLE);
        nameTv.setText(tvText);
        nameTv.setTextColor(holder.itemView.getResources().getColor(textColor));
        nameTv.setBackgroundResource(bgId);
    }


    public void setListener(ClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 如果用作引用到作业中，需要过滤掉不可用的资源
     */
    private boolean isUseful(CommonFileEntity objBean) {

        // The checks run in order and each can overwrite the last, so the latest matching rule
        // decides. Upime and RichUpime start as usable; the static flags add Polyv, AUDIO or Doc;
        // a name containing .xls or a zero duration can veto; a later flag can re-enable; a mini
        // book is always rejected. Example: a Doc named a.xls with ZyFragmentNew.quote and
        // InsertMiniLessonUtil.isNewMini both set becomes usable under quote, is vetoed by .xls,
        // then is re-enabled by the isNewMini rule.
        boolean isUseful = false;

        if (objBean.getType() == ConstDef.CommonFileType.Upime.getValue() ||
                objBean.getType() == ConstDef.CommonFileType.RichUpime.getValue()) {
            isUseful = true;
        }
        if (CheckHomeWorkActivity.label) {
            if (objBean.getType() == ConstDef.CommonFileType.Polyv.getValue() ||
                    objBean.getType() == ConstDef.CommonFileType.AUDIO.getValue()) {
                isUseful = true;
            }
        }

        if(ZyFragmentNew.quote){
            if (objBean.getType() == ConstDef.CommonFileType.Polyv.getValue() ||
                    objBean.getType() == ConstDef.CommonFileType.AUDIO.getValue() ||
                    objBean.getType() == ConstDef.CommonFileType.Doc.getValue()) {
                isUseful = true;
            }
            if (objBean.getName().contains(".xls")){
                isUseful = false;
            }
        }

        if (CheckHomeWorkActivity.label) {
            if (objBean.getType() == ConstDef.CommonFileType.Polyv.getValue() ||
                    objBean.getType() == ConstDef.CommonFileType.AUDIO.getValue()) {
                isUseful = true;
            }
            // Under the homework-check flag, a zero duration rejects any entry, including Upime
            // ones accepted earlier, unless the isNewMini rule below re-enables Polyv, AUDIO or
            // Doc.
            if (objBean.getDuration() == 0) {
                isUseful = false;
            }
        }
        if(InsertMiniLessonUtil.isNewMini){
            if (objBean.getType() == ConstDef.CommonFileType.Polyv.getValue() ||
                    objBean.getType() == ConstDef.CommonFileType.AUDIO.getValue() ||
                    objBean.getType() == ConstDef.CommonFileType.Doc.getValue()) {
                isUseful = true;
            }

        }
        // Checked last, so a mini book is rejected whatever the flags say.
        if (objBean.isMiniBook()){
            isUseful = false;
        }
        return isUseful;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    /**
     * Looks up the shared view ids once per holder; tv_type is the exception and is looked up
     * again on every bind.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        RoundImageView coverImage;
        TextView titleTv;
        TextView dateTv;
        TextView durationTv;
        RelativeLayout coverRl;
        ImageView iv_detail;

        public MyViewHolder(View rootView) {
            super(rootView);

            coverImage = (RoundImageView) rootView.findViewById(R.id.cover_iv);
            titleTv = (TextView) rootView.findViewById(R.id.collect_title_tv);
            dateTv = (TextView) rootView.findViewById(R.id.date_tv);
            durationTv = (TextView) rootView.findViewById(R.id.collect_duration_tv);
            coverRl = (RelativeLayout) rootView.findViewById(R.id.cover_rl);
            iv_detail = (ImageView) rootView.findViewById(R.id.iv_detail);
        }
    }

    /**
     * Receives the bound position of every tapped row, whether or not its selection changed.
     */
    public interface ClickListener {
        void click(int position);
    }


}
