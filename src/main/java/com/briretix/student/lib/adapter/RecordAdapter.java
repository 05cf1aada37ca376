/*
 * Shows history class records in a RecyclerView. Each card carries a title, the teacher, a
 * formatted duration with expiry or remaining-time state, a cover image, a collection icon and an
 * optional AI badge. Callers fill the list with setData, which appends, or empty it with
 * clearData. onBindViewHolder fills each recycled ItemViewHolder and calls setDate to decide
 * whether the row opens a new day's date header. Clicks on the row, its more image and its
 * collection icon all reach this adapter's onClick, which reads the position tag set during
 * binding and forwards it with a flag to the listener given to setListener.
 */
package com.briretix.student.lib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.api.response.OrgSettingResp;
import com.briretix.student.lib.model.HistoryClassEntity;
import com.briretix.student.lib.util.Res;
import com.briretix.util.TimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    public List<HistoryClassEntity.RsBean> dataList = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Flag values passed to the listener to tell whether the row, its more image or its collection
     * icon was clicked.
     */
    public static final int ITEM_CLICK = 0;
    public static final int MORE_IMAGE = 1;
    public static final int COLLECTION = 2;


    public RecordAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    /**
     * Appends to the existing rows rather than replacing them, so a refresh needs clearData first;
     * a null list fails in addAll.
     */
    public void setData(List<HistoryClassEntity.RsBean> list) {
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public List<HistoryClassEntity.RsBean> getData() {
        return dataList;
    }


    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.recycleview_item_history_layout, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one view type is ever created, so every holder reaching this method is an
        // ItemViewHolder.
        HistoryClassEntity.RsBean entity = dataList.get(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.tvTeacherName.setText(entity.getTeacherName());
        String title = entity.getShortDesc();
        // Titles of 30 or more characters keep their first 29 and gain "...", so a 35-character
        // description shows 29 characters plus the ellipsis; empty or null titles go straight to
        // setText.
        if (!TextUtils.isEmpty(title)) {
            if (title.length() >= 30) {
                itemViewHolder.tvTitle.setText(title.substring(0, 29) + "...");

            } else {
                itemViewHolder.tvTitle.setText(title);

            }

        } else {
            itemViewHolder.tvTitle.setText(title);
        }
        StringBuilder sb = new StringBuilder();

        // A duration, read as seconds, of an hour or more is shown as hh:mm:ss with zero padding;
        // 3725 gives hours 1, minutes 62 - 60 = 2 and seconds 5, so "01:02:05".
        if (entity.getDuration() >= 3600) {
            int duration = entity.getDuration();
            int hours = duration / 3600;
            int minutes = duration / 60 - 60 * hours;
            int seconds = duration % 60;

            if (hours <= 9) {
                sb.append(0);
            }
            sb.append(hours);
            sb.append(":");
            if (minutes <= 9) {
                sb.append(0);
            }
            sb.append(minutes);
            sb.append(":");
            if (seconds <= 9) {
                sb.append(0);
            }
            sb.append(seconds);

        } else {
            // Under an hour only mm:ss is built, so 125 gives "02:05".
            int minutes = entity.getDuration() / 60;
            int seconds = entity.getDuration() % 60;
            if (minutes <= 9) {
                sb.append(0);
            }
            sb.append(minutes);
            sb.append(":");
            if (seconds <= 9) {
                sb.append(0);
            }
            sb.append(seconds);
        }

        // Expired records show the bare duration, the due marker and the not-valid title color.
        if (entity.isExpire()) {
            itemViewHolder.durationTv.setText(sb.toString());
            itemViewHolder.imageDue.setVisibility(View.VISIBLE);
            itemViewHolder.tvTitle.setTextColor(getColor(R.color.className_notValid));
        } else {
            //后台获取机构设置永久有效
            OrgSettingResp orgSettingResp = AppLike.getAppLike().getOrgSettingResp();
            // When the organisation setting marks content as permanently valid, the remaining time
            // is never shown.
            if (orgSettingResp!=null && orgSettingResp.isForEverEffective()){
                itemViewHolder.durationTv.setText(sb.toString());
            }else {
                // A surplus time above 9 shows the duration alone; 9 or less is formatted together
                // with the duration into the surplus_day string.
                if (entity.getSurplusTime() > 9) {
                    itemViewHolder.durationTv.setText(sb.toString());

                } else {
                    itemViewHolder.durationTv.setText(String.format(mContext.getString(R.string.surplus_day), sb.toString(),entity.getSurplusTime()));

                }
            }

            // Both branches set the marker visibility and the title color because a recycled
            // holder keeps the previous row's state.
            itemViewHolder.imageDue.setVisibility(View.GONE);
            itemViewHolder.tvTitle.setTextColor(getColor(R.color.className_valid));
        }



        // The cover URL is built from the file's location path and cover name, with a default
        // drawable as placeholder.
        UrlImageViewHelper.setUrlDrawable(itemViewHolder.imageCover,
                Res.getLocationUrl(dataList.get(position).getFileCommon().getLocationPath(), dataList.get(position).getFileCommon().getCover())
                , R.drawable.defaultcourseover2);

        setDate(position, entity, itemViewHolder);
        if (entity.isCollection()) {
            itemViewHolder.collection.setImageResource(R.drawable.collection_yellow);
        } else {
            itemViewHolder.collection.setImageResource(R.drawable.collection_white);
        }

        // All three views share this adapter as their listener, and the position tag tells onClick
        // which row was hit.
        itemViewHolder.itemView.setOnClickListener(this);
        itemViewHolder.moreImage.setOnClickListener(this);
        itemViewHolder.collection.setOnClickListener(this);

        itemViewHolder.itemView.setTag(R.id.tag_position, position);
        itemViewHolder.moreImage.setTag(R.id.tag_position, position);
        itemViewHolder.collection.setTag(R.id.tag_position, position);

        // The type badge is hidden first so a recycled row does not keep another record's badge;
        // only an AI status of 2 shows it again.
        TextView view = holder.itemView.findViewById(R.id.tv_type);
        view.setVisibility(View.GONE);
        if (entity.getFileCommon().getAiStatus() == 2) {
            otherTypeProcess(holder, R.string.ai_wk, R.color.color_7262FD, R.drawable.bg_material_type_ai);
        }
    }

    /**
     * Shows the type badge with the given text, text color and background resource.
     */
    private void otherTypeProcess(RecyclerView.ViewHolder holder, int string, int color, int drawable) {
        TextView view = holder.itemView.findViewById(R.id.tv_type);
        view.setVisibility(View.VISIBLE);
        view.setText(string);
        view.setTextColor(holder.itemView.getResources().getColor(color));
        view.setBackgroundResource(drawable);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvTeacherName, durationTv;
        private ImageView imageCover;
        ImageView imageDue;
        TextView dateTv;
        RelativeLayout rl2;
        ImageView moreImage;
        ImageView collection;

        public ItemViewHolder(View itemView) {

            super(itemView);
            tvTitle = itemView.findViewById(R.id.textview_title_record);
            tvTeacherName = itemView.findViewById(R.id.tv_teacher_name);
            imageCover = itemView.findViewById(R.id.image_cover_history);
            durationTv = itemView.findViewById(R.id.tv_duration);
            dateTv = itemView.findViewById(R.id.date_divider);
            rl2 = itemView.findViewById(R.id.rl2);
            moreImage = itemView.findViewById(R.id.more_image);
            collection = itemView.findViewById(R.id.image_collection);
            imageDue = itemView.findViewById(R.id.imageDue);

            // Corner radius and elevation are set in code each time a holder is created.
            CardView cc = itemView.findViewById(R.id.cardview_history);
            cc.setRadius(4f);
            cc.setCardElevation(2f);
        }
    }

    /**
     * The date header rl2 is shown only for the first row or when this row's year-month-day
     * differs from the previous row's, so rows group by day only if dataList is in date order.
     */
    private void setDate(int position, HistoryClassEntity.RsBean entity, ItemViewHolder itemViewHolder) {
        String currentDate = TimeUtil.format(entity.getCreateTime(), TimeUtil.formatStringYMD);
        // Only the first item of each day shows the date header
        if (position != 0 && currentDate.equals(TimeUtil.format(dataList.get(position - 1).getCreateTime(), TimeUtil.formatStringYMD))) {
            itemViewHolder.rl2.setVisibility(View.GONE);
        } else {
            itemViewHolder.rl2.setVisibility(View.VISIBLE);
            // The first four characters of the formatted date are compared with the current
            // calendar year: the same year shows the month-day format, any other year the full
            // date, each followed by the weekday text from TimeUtil.getWeek2.
            String year = TimeUtil.format(entity.getCreateTime(), TimeUtil.formatStringYMD).substring(0, 4);
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            if (year.equals(String.valueOf(currentYear))) {
                itemViewHolder.dateTv.setText(TimeUtil.format(entity.getCreateTime(), TimeUtil.formatStringMD_point) + " " +
                        TimeUtil.getWeek2(mContext,entity.getCreateTime(), ""));
            } else {
                itemViewHolder.dateTv.setText(TimeUtil.format(entity.getCreateTime(), TimeUtil.formatStringYMDd)
                        + " " + TimeUtil.getWeek2(mContext,entity.getCreateTime(), ""));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The position comes from the tag set in onBindViewHolder; any view other than the more
        // image and the collection icon reports ITEM_CLICK.
        int position = (Integer) v.getTag(R.id.tag_position);
        int id = v.getId();
        if (id == R.id.more_image) {
            listener.onClick(position, MORE_IMAGE,v);
        } else if (id == R.id.image_collection) {
            listener.onClick(position, COLLECTION,v);
        } else {
            listener.onClick(position, ITEM_CLICK,v);
        }
    }

    /**
     * Resolves a color resource through the context passed to the constructor.
     */
    private int getColor(int color){
        return mContext.getResources().getColor(color);
    }

    public OnClickListener listener;


    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public interface OnClickListener {
        void onClick(int position, int flag,View view);
    }
}
