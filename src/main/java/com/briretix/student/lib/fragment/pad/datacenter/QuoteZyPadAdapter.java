/*
 * Shows a list of FileCommon items in a RecyclerView as either a grid or a list, with one layout
 * for all rows chosen from the adapter-wide showType. setData copies the caller's list into
 * dataList and refreshes the view. onBindViewHolder resets each recycled row, styles it by file
 * type, PPT or video status and AI status, and attaches a click handler. Clicking a selectable
 * file toggles the shared checkedPosition and redraws every row. Files whose status allows it are
 * then passed to the ClickListener given to setListener, which is called without a null check and
 * so must be set before rows are clicked.
 */
package com.briretix.student.lib.fragment.pad.datacenter;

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
import com.briretix.student.lib.api.response.FileCommon;
import com.briretix.student.lib.util.ConstDef;
import com.briretix.student.lib.util.Res;
import com.briretix.student.lib.view.RoundImageView;
import com.briretix.util.TimeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class QuoteZyPadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; GRID maps to LAYOUT_GRID and every other style
     * maps to LAYOUT_LIST.
     */
    private static final int LAYOUT_GRID = 1;
    private static final int LAYOUT_LIST = 2;

    /**
     * Backing list for getItemCount and onBindViewHolder; setData and clearData change its
     * contents but never replace the list object, so an outside reference to it sees later
     * updates.
     */
    public List<FileCommon> dataList = new ArrayList<>();

    private Context mContext;
    private ClickListener mListener;
    /**
     * -1 means no row is selected; a selectable row whose index equals this value gets the
     * class_choose_layout background when bound.
     */
    public int checkedPosition = -1;//现在选中的位置，点击之后多设置

    private ConstDef.RecyclerViewShowStyleType showType = ConstDef.RecyclerViewShowStyleType.GRID;//默认的类型

    public QuoteZyPadAdapter(Context context, ConstDef.RecyclerViewShowStyleType type) {
        mContext = context;
        showType = type;
    }

    public ConstDef.RecyclerViewShowStyleType getShowType() {
        return showType;
    }

    /**
     * Only rows bound after this call use the new layout, because this setter does not notify the
     * adapter.
     */
    public void setShowType(ConstDef.RecyclerViewShowStyleType showType) {
        this.showType = showType;
    }

    /**
     * A null list is ignored and the current rows stay; checkedPosition is not reset here, so an
     * index selected in the old data stays selected in the new data.
     */
    public void setData(List<FileCommon> arrayList) {
        if (arrayList == null) {
            return;
        }
        dataList.clear();
        dataList.addAll(arrayList);
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so one adapter never mixes grid and list rows.
        return showType == ConstDef.RecyclerViewShowStyleType.GRID ? LAYOUT_GRID : LAYOUT_LIST;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both layouts are wrapped in MyViewHolder, so each layout must provide the ids it looks
        // up; on bind, every one of those views except tvStatus is used without a null check.
        if (viewType == LAYOUT_GRID) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.quote_zy_item_layout, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_doc_file_list_pad, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int position) {
        final int layout_type = getItemViewType(position);
        final MyViewHolder holder = (MyViewHolder) mHolder;
        // Each bind first resets text colors, visibility and any pending Glide load, because a
        // recycled holder keeps whatever the previous row set.
        final FileCommon objBean = dataList.get(position);

        holder.titleTv.setText(objBean.getName());
        holder.titleTv.setTextColor(Color.parseColor("#333333"));//设置为标准字体颜色
        holder.dateTv.setTextColor(Color.parseColor("#888888"));//设置为标准字体颜色
        holder.durationTv.setVisibility(View.VISIBLE);
        // Cancels any Glide request still loading into this reused image, so a cover from an
        // earlier row cannot appear in this one.
        Glide.with(mContext).clear(holder.coverImage);

        long ct = objBean.getCreateAt();

        if (showType == ConstDef.RecyclerViewShowStyleType.GRID) {
            holder.titleTv.setGravity(Gravity.CENTER);
        }

        // createAt is preferred and createTime is the fallback; when both are 0 the date line is
        // hidden.
        if (ct == 0) {
            ct = objBean.getCreateTime();
        }

        holder.dateTv.setVisibility(View.VISIBLE);
        if (ct != 0) {
            String dateStr = TimeUtil.getRelativeTime(mContext, ct);
            holder.dateTv.setText(dateStr);
        } else {
            holder.dateTv.setVisibility(View.GONE);
        }

        // tvStatus is hidden here for non-PPT items; for files, setPPTOrVideoStatus sets it again
        // later in the bind.
        if (!objBean.isPPT()) {
            if( holder.tvStatus != null )
                holder.tvStatus.setVisibility(View.GONE);
        }
        /** 文件夹处理 */
        if (objBean.getType() == ConstDef.CommonFileType.Dir.getValue()) {
            if (showType == ConstDef.RecyclerViewShowStyleType.LIST)
                holder.iv_detail.setVisibility(View.VISIBLE);

            // 设置选中背景和非选中背景
            holder.coverImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.file_type_folder));
            holder.coverRl.setBackgroundResource(R.color.transparent);
            holder.itemView.setClickable(true);//文件夹为 可点击

            // A folder with fileCount 0 falls back to taskNum, so fileCount 0 and taskNum 4 gives
            // "4" followed by the unit string; the text is set even though the view is hidden.
            int fileCount = objBean.getFileCount();
            if (fileCount == 0)
                fileCount = objBean.getTaskNum();

            holder.durationTv.setVisibility(View.GONE);
            holder.durationTv.setText(fileCount + mContext.getString(R.string.myfile_item_unit));
        } else {
            holder.iv_detail.setVisibility(View.GONE);

            // 普通文件处理
            if (objBean.getType() == ConstDef.CommonFileType.Upime.getValue() || objBean.getType() == ConstDef.CommonFileType.RichUpime.getValue()) {
                // 图片文件
                int garyValue = (int)(objBean.getCreateTime() / 1000);
                UrlImageViewHelper.setUrlDrawable(holder.coverImage,
                        Res.getLocationUrl(objBean.getLocationPath(), objBean.getCover()),ConstDef.getDefaultPicId(garyValue));
                // 设置选中背景和非选中背景
                holder.coverRl.setBackgroundResource(checkedPosition != position ? R.drawable.corner_bg : R.drawable.class_choose_layout);
                holder.itemView.setClickable(true);//图片 可点击
            } else if (objBean.getType() == ConstDef.CommonFileType.Polyv.getValue()) {
                // Only covers that start with "http" are loaded with Glide; a null cover or any
                // other cover shows the generic video icon.
                if (objBean.getCover() != null && objBean.getCover().indexOf("http") == 0) {
                    Glide.with(mContext).load(objBean.getCover()).into(holder.coverImage);
                } else {
                    holder.coverImage.setImageResource(R.drawable.file_type_video);
                }

                // 设置选中背景和非选中背景
                holder.coverRl.setBackgroundResource(checkedPosition != position ? R.drawable.corner_bg : R.drawable.class_choose_layout);
                holder.itemView.setClickable(false);
            } else if (objBean.getType() == ConstDef.CommonFileType.H5.getValue()) {
                holder.coverImage.setImageResource(R.drawable.ic_icon_h5_40);
                holder.coverRl.setBackgroundResource(R.color.transparent);
            } else {
                // The icon is chosen from the file name by ConstDef.doctypeIconWithFileName; a
                // null name sets no icon in this branch.
                if (objBean.getName() != null)
                    holder.coverImage.setImageResource(ConstDef.doctypeIconWithFileName(objBean.getName()));

                // 设置选中背景和非选中背景
                if (objBean.getType() == ConstDef.CommonFileType.AUDIO.getValue()) {
                    holder.coverRl.setBackgroundResource(checkedPosition != position ? R.drawable.corner_bg : R.drawable.class_choose_layout);
                } else {
                    holder.coverRl.setBackgroundResource(R.color.transparent);
                }

                holder.itemView.setClickable(false);//文档类型默认为 不可点击
            }

            // Grid rows split the duration into minutes and seconds, so 125 gives 2 and 5 for the
            // record_time_minutes format; a duration of 0 hides the line.
            if (showType == ConstDef.RecyclerViewShowStyleType.GRID) {
                if (objBean.getDuration() != 0) {
                    holder.durationTv.setVisibility(View.VISIBLE);
                    String timeStr = mContext.getResources().getString(R.string.record_time_minutes,
                            objBean.getDuration() / 60, objBean.getDuration() % 60);
                    holder.durationTv.setText(timeStr);
                } else {
                    holder.durationTv.setVisibility(View.GONE);
                }
            } else {
                // 列表显示文件大小
                holder.durationTv.setText(getSize(objBean.getSize()));
            }

            // 设置ppt和视频文件状态
            setPPTOrVideoStatus(holder, objBean, layout_type);

            // 文章（图文）和小书置灰显示
            if (objBean.getType() == ConstDef.CommonFileType.H5.getValue() || objBean.isMiniBook()) {
                // #66333333 is the normal title gray with partial alpha, so H5 and mini book rows
                // look faded; these colors override any set by setPPTOrVideoStatus.
                holder.durationTv.setVisibility(View.GONE);
                holder.titleTv.setTextColor(Color.parseColor("#66333333"));
                holder.dateTv.setTextColor(Color.parseColor("#66333333"));
            }
        }

        // The listener captures this bind's objBean and position; every selection change calls
        // notifyDataSetChanged, which rebinds each row with a fresh listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Folders are never selected; image types are always selectable, and Polyv and
                // audio files are also selectable while CheckHomeWorkActivity.label is true.
                if (objBean.getType() != ConstDef.CommonFileType.Dir.getValue()) {
                    boolean canChecked = objBean.getType() == ConstDef.CommonFileType.Upime.getValue() || objBean.getType() == ConstDef.CommonFileType.RichUpime.getValue();
                    if (CheckHomeWorkActivity.label) {
                        canChecked = canChecked || objBean.getType() == ConstDef.CommonFileType.Polyv.getValue() || objBean.getType() == ConstDef.CommonFileType.AUDIO.getValue();
                    }
                    if (canChecked) {
                        // Clicking the selected row resets the selection to -1, and clicking any
                        // other selectable row selects it; notifyDataSetChanged then rebinds all
                        // rows so the old highlight is removed.
                        if (checkedPosition != position) {
                            holder.coverRl.setBackgroundResource(R.drawable.class_choose_layout);
                            checkedPosition = position;
                        } else {
                            holder.coverRl.setBackgroundResource(R.drawable.corner_bg);
                            checkedPosition = -1;
                        }
                        notifyDataSetChanged();
                    }
                }

                // Only PPT files with pptStatus 0 or 3 and videos with status 1 reach the
                // listener, and H5 items never do; a selection change above still happens before
                // these returns.
                if (objBean.isPPT() && (objBean.pptStatus != 0 && objBean.pptStatus != 3)) {
                    return;
                }

                if (objBean.isVideo() && (objBean.status != 1)) {
                    return;
                }

                if (objBean.getType() == ConstDef.CommonFileType.H5.getValue()) {
                    return;
                }

                mListener.click(objBean);

            }
        });
    }

    /**
     * 根据ppt或者视频状态设置对应状态
     */
    private void setPPTOrVideoStatus(final MyViewHolder holder, FileCommon objBean, int layout_type) {
        // Resets the title color and hides tvStatus first, so rows with no PPT or video status
        // keep the normal look.
        holder.titleTv.setTextColor(Color.parseColor("#333333"));//设置为标准字体颜色
        setPPTOrVideoTextStatus(holder.tvStatus, 0, true);
        if (objBean.isPPT()) {
            if (objBean.pptStatus == 1) {
                holder.titleTv.setTextColor(Color.parseColor("#999999"));//设置为灰色字体
                holder.coverImage.setImageResource(R.drawable.ic_ppt_parsing);
                setPPTOrVideoTextStatus(holder.tvStatus, R.string.doc_parsing, false);

            } else if (objBean.pptStatus == 2) {
                holder.titleTv.setTextColor(Color.parseColor("#999999"));//设置为灰色字体
                holder.coverImage.setImageResource(R.drawable.ic_ppt_parse_fail);
                setPPTOrVideoTextStatus(holder.tvStatus, R.string.doc_parse_fail, false);
            }
        } else if (objBean.isVideo()) {
            // Videos start with the generic video icon; status 2 or 0 swaps in a status icon and a
            // gray title, and any other status loads an http cover with Glide.
            holder.coverImage.setImageResource(R.drawable.file_type_video);
            if (objBean.status == 2) {
                holder.titleTv.setTextColor(Color.parseColor("#999999"));//设置为灰色字体
                holder.coverImage.setImageResource(R.drawable.ic_audit_fail);
                setPPTOrVideoTextStatus(holder.tvStatus, R.string.video_audit_fail, false);

            } else if (objBean.status == 0) {
                holder.titleTv.setTextColor(Color.parseColor("#999999"));//设置为灰色字体
                holder.coverImage.setImageResource(R.drawable.ic_auditing);
                setPPTOrVideoTextStatus(holder.tvStatus, R.string.video_auditing, false);

            } else {
                if (objBean.getCover() != null && objBean.getCover().indexOf("http") == 0) {
                    Glide.with(mContext).load(objBean.getCover()).into(holder.coverImage);
                } else {
                    holder.coverImage.setImageResource(R.drawable.file_type_video);
                }
            }
        }
        // tv_type is hidden on every bind and shown again only for aiStatus 2; the lookup has no
        // null check, so both item layouts need a view with that id.
        TextView textView = (TextView) holder.itemView.findViewById(R.id.tv_type);
        textView.setVisibility(View.GONE);


        if (objBean.getAiStatus() == 2) {
            holder.titleTv.setGravity(Gravity.LEFT);
            if (showType == ConstDef.RecyclerViewShowStyleType.GRID) {
                // In grid mode the name gets three full-width spaces (U+3000) in front, and
                // otherTypeProcess then shows tv_type with the ai_wk text, color and background.
                holder.titleTv.setText("\u3000\u3000\u3000" + objBean.getName());
            }
            otherTypeProcess(holder, R.string.ai_wk, R.color.color_7262FD, R.drawable.bg_material_type_ai);
        }

    }

    /**
     * Looks up tv_type on each call; backColor goes to setBackgroundResource, so any drawable or
     * color resource id works there.
     */
    private void otherTypeProcess(RecyclerView.ViewHolder holder, int textString, int textColor, int backColor) {
        TextView textView = (TextView) holder.itemView.findViewById(R.id.tv_type);
        textView.setVisibility(View.VISIBLE);
        textView.setText(textString);
        textView.setTextColor(holder.itemView.getResources().getColor(textColor));
        textView.setBackgroundResource(backColor);
    }

    /**
     * 设置ppt和视频文件的状态值和颜色
     */
    private void setPPTOrVideoTextStatus(TextView tvStatus, int strId, boolean isBold) {
        // A null tvStatus is skipped because a layout may lack that view; strId 0 hides the label,
        // and isBold only picks the text color, #333333 when true and #999999 when false.
        if (tvStatus != null) {
            tvStatus.setVisibility(strId == 0 ? View.GONE : View.VISIBLE);
            if (strId != 0)
                tvStatus.setText(strId);
            tvStatus.setTextColor(Color.parseColor(isBold ? "#333333" : "#999999"));
        }
    }

    /**
     * 设置item点击事件
     */
    public void setListener(ClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the FileCommon of a clicked row that passed the status checks in onBindViewHolder.
     */
    public interface ClickListener {
        void click(FileCommon fileVO);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        RoundImageView coverImage;
        RelativeLayout coverRl;
        TextView titleTv;
        TextView dateTv;
        TextView durationTv;
        TextView tvStatus;
        ImageView iv_detail;

        public MyViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover_iv);
            titleTv = (TextView) itemView.findViewById(R.id.collect_title_tv);
            dateTv = (TextView) itemView.findViewById(R.id.date_tv);
            durationTv = (TextView) itemView.findViewById(R.id.collect_duration_tv);
            coverRl = (RelativeLayout) itemView.findViewById(R.id.cover_rl);
            iv_detail = (ImageView) itemView.findViewById(R.id.iv_detail);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }
    }

    /**
     * Uses integer division to find the largest unit the size reaches, then divides as float and
     * formats with two decimals; 1536 gives 1536 / 1024 = 1 and so "1.50 KB", while 5 gives "5 B".
     */
    public String getSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数

        if (size / (1024 * 1024 * 1024) >= 1L) {
            return df.format((float) size / (1024 * 1024 * 1024)) + " GB";
        }
        if (size / (1024 * 1024) >= 1L) {
            return df.format((float) size / (1024 * 1024)) + " MB";
        }
        if (size / 1024 >= 1L) {
            return df.format((float) size / 1024) + " KB";
        } else {
            return size + " B";
        }
    }
}
