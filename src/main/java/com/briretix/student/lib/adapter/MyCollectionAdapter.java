/*
 * Binds collected courses (CollectionBean) into RecyclerView rows, each wrapped in a SlidingMenu
 * that has a side menu. setData appends to the shared list, and onBindViewHolder formats the
 * duration text. It then picks the label style from the item's type and sourceWay, applies expiry
 * styling, and finally lets an aiStatus of 2 override the label. Menu and content clicks are
 * passed to the registered OnClickListener with the position captured at bind time. The menu
 * recorded through holdOpenMenu is closed by closeOpenMenu before a menu click is reported.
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

import androidx.recyclerview.widget.RecyclerView;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.api.response.OrgSettingResp;
import com.briretix.student.lib.model.CollectionBean;
import com.briretix.student.lib.view.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

/**                                             
 * 我的收藏的适配器                                 
 */
public class MyCollectionAdapter extends RecyclerView.Adapter<MyCollectionAdapter.MyViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Receives row clicks; while null, clicks are silently dropped.
     */
    private OnClickListener mOnClickListener;
    public MyCollectionAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    /**
     * Backing list for every row; getData returns this same live list, so callers that change it
     * must notify the adapter themselves.
     */
    private List<CollectionBean> mData = new ArrayList<>();

    /**
     * Menu recorded by holdOpenMenu so that closeOpenMenu can shut it later.
     */
    private SlidingMenu mOpenMenu;

    /**
     * Only stored and returned for callers; nothing in this adapter reads it.
     */
    private SlidingMenu mScrollingMenu;

    public SlidingMenu getScrollingMenu() {
        return mScrollingMenu;
    }

    public void setScrollingMenu(SlidingMenu scrollingMenu) {
        mScrollingMenu = scrollingMenu;
    }

    public void holdOpenMenu(SlidingMenu slidingMenu){
        mOpenMenu = slidingMenu;
    }

    /**
     * The reference is cleared only after closing a menu that was still open, so a menu that is
     * already closed stays recorded.
     */
    public void closeOpenMenu(){
        if(mOpenMenu != null){
            if(mOpenMenu.isOpen()) {
                mOpenMenu.closeMenu();
                mOpenMenu = null;
            }
        }
    }

    /**
     * 设置数据
     * @param list
     */
    public void setData(List<CollectionBean> list){
        // Appends without removing duplicates; to reload, call clearData first, then this method,
        // which triggers the refresh.
        mData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 获取全部数据
     * @return List<CollectionBean>
     */
    public List<CollectionBean> getData() {
        return mData;
    }

    /**
     * 清空数据
     */
    public void clearData(){
        // No notify here, so the list keeps showing old rows until a later notify such as the one
        // in setData.
        mData.clear();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_my_collection,parent,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // A position past the list leaves the recycled row showing whatever it was last bound to.
        if(position >= mData.size())
            return;
        final CollectionBean wrapperCollection = mData.get(position);
        holder.tv_class_name.setText(wrapperCollection.getClass_name());
        holder.tv_class_teacher.setText(wrapperCollection.getClass_teacher());
        StringBuilder duringText = new StringBuilder();
        // One hour or more is shown as HH:MM:SS, e.g. 3725 s gives h=1, m=62-60=2, s=5, so
        // "01:02:05"; more than 99 hours just prints more hour digits.
        if (wrapperCollection.getClass_duration() >= 3600){
            int md= wrapperCollection.getClass_duration();
            int h = md/3600;
            int m = md/60-h*60;
            int s = md%60;
            if (h<= 9){
                duringText.append(0);
            }
            duringText.append(h);
            duringText.append(":");
            if (m<= 9){
                duringText.append(0);
            }
            duringText.append(m);
            duringText.append(":");
            if (s<= 9){
                duringText.append(0);
            }
            duringText.append(s);
            holder.tv_class_duration.setText(duringText.toString());
        } else {
            // Under an hour is shown as MM:SS, e.g. 125 s gives "02:05" and 0 gives "00:00".
            int m = wrapperCollection.getClass_duration()/60;
            int s = wrapperCollection.getClass_duration()% 60;
            if (m<= 9){
                duringText.append(0);
            }
            duringText.append(m);
            duringText.append(":");
            if (s<= 9){
                duringText.append(0);
            }
            duringText.append(s);
            holder.tv_class_duration.setText(duringText.toString());
        }
        // Both handlers report the position captured at bind time, not the holder's current
        // adapter position.
        holder.rl_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any menu left open elsewhere is closed before the menu click is reported.
                closeOpenMenu();
                if (mOnClickListener != null) {
                    mOnClickListener.onMenuClick(position);
                }
            }
        });
        holder.slidingMenu.setCustomOnClickListener(new SlidingMenu.CustomOnClickListener() {
            @Override
            public void onClick() {
                if (mOnClickListener != null) {
                    mOnClickListener.onContentClick(position);
                }
            }
        });
        // A null or empty type becomes -1 and falls to the default branch; a non-numeric type
        // makes Integer.parseInt throw NumberFormatException.
        int type = -1;
        if (!TextUtils.isEmpty(wrapperCollection.getType())){
            type = Integer.parseInt(wrapperCollection.getType());
        }
        // Types 1, 2 and 8 get a fixed label and colors, and type 7 gets history styling; any
        // other type gets history styling when sourceWay is 3, otherwise the less_title label.
        switch (type){
            case 1:// 教学专辑
                otherTypeProcess(holder,mContext.getResources().getString(R.string.class_file),getColor(R.color.classFile_tvColor),getColor(R.color.classFile_bg));
                break;
            case 2://分集视频
                otherTypeProcess(holder,mContext.getResources().getString(R.string.video),getColor(R.color.video_tvColor),getColor(R.color.video_bg));
                break;
            case 7:// 历史
                historyProcess(holder,wrapperCollection,duringText.toString());
                break;
            case 8:// 音频
                otherTypeProcess(holder,mContext.getResources().getString(R.string.audio),getColor(R.color.audio_tvColor),getColor(R.color.audio_bg));
                break;
            default:
                if (wrapperCollection.getSourceWay() == 3){
                    historyProcess(holder,wrapperCollection,duringText.toString());
                } else {
                    otherTypeProcess(holder,mContext.getResources().getString(R.string.less_title),getColor(R.color.minClass_tvColor),getColor(R.color.minClass_bg));
                }
                break;
        }
        // History rows hide tv_valid and are restyled by validProcess only while not expired,
        // which overwrites the colors historyProcess set. Other rows show tv_valid unless
        // validState is 1, and reset the due icon and name color.
        if (type == 7 || wrapperCollection.getSourceWay() == 3){
            holder.tv_valid.setVisibility(View.GONE);
            if (!wrapperCollection.isExpire()){
                validProcess(holder,wrapperCollection.getValidState() != 1,wrapperCollection,duringText.toString());
            }
        } else {
            holder.tv_valid.setVisibility(wrapperCollection.getValidState() == 1 ? View.GONE : View.VISIBLE);
            holder.imageDue.setVisibility(View.GONE);
            holder.tv_class_name.setTextColor(getColor(R.color.className_valid));
        }
        // Runs last, so it replaces whatever label text and colors the branches above chose.
        if (wrapperCollection.getAiStatus() == 2) {

            otherTypeProcess(holder, mContext.getResources().getString(R.string.ai_wk), getColor(R.color.color_7262FD),
                    getColor(R.color.color_107262FD));
        }
    }

    /** 非分钟班的过期 */
    private void validProcess(MyViewHolder holder, boolean validState,CollectionBean wrapperCollection,String duringText){
        // Here validState true means the row is invalid (the caller passes validState != 1). In
        // that case the due icon and greyed colors are shown and the plain duration is kept.
        holder.imageDue.setVisibility(validState? View.VISIBLE : View.GONE);
        holder.tv_class_label.setTextColor(validState ? getColor(R.color.className_notValid) : getColor(R.color.history_tvColor));
        holder.rl_class_label.setBackgroundColor(validState ? getColor(R.color.history_bg_notValid) : getColor(R.color.history_bg));
        holder.tv_class_name.setTextColor(validState ? getColor(R.color.className_notValid) : getColor(R.color.className_valid));
        if (validState) {
            holder.tv_class_duration.setText(duringText);
        } else {
            // The org setting may be null, in which case the remaining-days check below decides.
            OrgSettingResp orgSettingResp = AppLike.getAppLike().getOrgSettingResp();
            if (orgSettingResp != null && orgSettingResp.isForEverEffective()) {
                holder.tv_class_duration.setText(duringText);
            } else {
                // More than 9 days left keeps the plain duration; 9 or fewer formats
                // R.string.surplus_day with the duration text and the day count, e.g. 5.
                if (wrapperCollection.getSurplusTime() > 9) {
                    holder.tv_class_duration.setText(duringText);
                } else {
                    holder.tv_class_duration.setText(String.format(mContext.getString(R.string.surplus_day),duringText,wrapperCollection.getSurplusTime()));
                }
            }
        }
    }

    private void historyProcess(MyViewHolder holder, CollectionBean wrapperCollection,String duringText){
        // Same duration rules as validProcess, but keyed on isExpire instead of validState.
        holder.tv_class_label.setText(mContext.getResources().getString(R.string.history_module_name));
        holder.tv_class_label.setTextColor(wrapperCollection.isExpire() ? getColor(R.color.className_notValid) : getColor(R.color.history_tvColor));
        holder.rl_class_label.setBackgroundColor(wrapperCollection.isExpire() ? getColor(R.color.history_bg_notValid) : getColor(R.color.history_bg));
        holder.imageDue.setVisibility(wrapperCollection.isExpire() ? View.VISIBLE : View.GONE);
        holder.tv_class_name.setTextColor(wrapperCollection.isExpire() ? getColor(R.color.className_notValid) : getColor(R.color.className_valid));
        if (wrapperCollection.isExpire() ){
            holder.tv_class_duration.setText(duringText);
        } else {
            OrgSettingResp orgSettingResp = AppLike.getAppLike().getOrgSettingResp();
            if ( orgSettingResp != null && orgSettingResp.isForEverEffective()) {
                holder.tv_class_duration.setText(duringText);
            } else {
                if (wrapperCollection.getSurplusTime() > 9) {
                    holder.tv_class_duration.setText(duringText);
                } else {
                    holder.tv_class_duration.setText(String.format(mContext.getString(R.string.surplus_day),duringText, wrapperCollection.getSurplusTime()));
                }
            }
        }
    }

    private int getColor(int color){
        // Resolves a color resource id through the context's Resources into a packed color int.
        return mContext.getResources().getColor(color);
    }

    /** 设置专辑、分集进行显示 */
    private void otherTypeProcess(MyViewHolder holder,String class_label,int tv_color,int tv_bg){
        // Changes only the label and the name color; the due icon and duration text keep what
        // earlier steps set.
        holder.tv_class_label.setText(class_label);
        holder.tv_class_label.setTextColor(tv_color);
        holder.rl_class_label.setBackgroundColor(tv_bg);
        holder.tv_class_name.setTextColor(getColor(R.color.className_valid));
    }

    /**
     * Caches the views of item_my_collection once per holder; tv_valid is looked up from the
     * tv_invalid2 id.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_class_name;
        TextView tv_class_label;
        TextView tv_class_teacher;
        TextView tv_class_duration;
        RelativeLayout content;
        SlidingMenu slidingMenu;
        RelativeLayout rl_menu;
        TextView tv_valid;
        RelativeLayout rl_class_label; // 课程标签的布局
        ImageView imageDue;

        MyViewHolder(View itemView){
            super(itemView);
            tv_class_name = (TextView) itemView.findViewById(R.id.tv_class_name);
            tv_class_label = (TextView) itemView.findViewById(R.id.tv_class_label);
            tv_class_teacher = (TextView) itemView.findViewById(R.id.tv_class_teacher);
            tv_class_duration = (TextView) itemView.findViewById(R.id.tv_class_duration);
            content = (RelativeLayout) itemView.findViewById(R.id.content);
            slidingMenu = (SlidingMenu) itemView.findViewById(R.id.slidingMenu);
            rl_menu = (RelativeLayout) itemView.findViewById(R.id.rl_menu);
            tv_valid = itemView.findViewById(R.id.tv_invalid2);
            rl_class_label = itemView.findViewById(R.id.rl_class_label);
            imageDue =  itemView.findViewById(R.id.imageDue);
        }
    }

    public void setOnClickListener(OnClickListener clickListener){
        mOnClickListener = clickListener;
    }

    /**
     * Positions passed here are the ones captured in onBindViewHolder.
     */
    public interface OnClickListener{
        //点击右侧的菜单
        void onMenuClick(int position);
        //点击内容
        void onContentClick(int position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
