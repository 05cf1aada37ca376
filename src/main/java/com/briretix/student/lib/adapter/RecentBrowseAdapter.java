/*
 * Shows recently browsed items as rows with a name, a relative browse time, a teacher and a
 * coloured kind label. onBindViewHolder turns the string type into a label through
 * otherTypeProcess or historyProcess, then applies validity or expiry styling, and finally lets an
 * aiStatus of 2 replace the label. Rows are appended by setData. The adapter itself handles row
 * taps as the View.OnClickListener: it reads the position tag set at bind and forwards it to the
 * listener given to setListener.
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
import com.briretix.student.lib.model.RecentBrowseBean;
import com.briretix.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class RecentBrowseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

  private LayoutInflater inflater;
  public List<RecentBrowseBean> dataList = new ArrayList<>();
  /**
   * Must be set before any row is tapped, because onClick calls it without a check.
   */
  public OnClickListener listener;

  private Context mContext;

  /**
   * Flag sent with row taps; onClick reports no other flag.
   */
  public static final int ITEM_CLICK = 0;
  public static final int MORE_IMAGE = 1;
  public static final int COLLECTION = 2;


  public RecentBrowseAdapter(Context context) {
    inflater = LayoutInflater.from(context);
    mContext = context;
  }

  /**
   * Appends to the rows already held instead of replacing them, so a refresh must call clearData
   * first.
   */
  public void setData(List<RecentBrowseBean> data) {
    dataList.addAll(data);
    notifyDataSetChanged();
  }

  public List<RecentBrowseBean> getData(){
    return dataList;
  }

  /**
   * Does not notify the RecyclerView; the notifyDataSetChanged in a following setData call covers
   * it.
   */
  public void clearData() {
    dataList.clear();
  }


  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View reView = inflater.inflate(R.layout.item_recent_browse, parent, false);
    return new ItemViewHolder(reView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    RecentBrowseBean bean = dataList.get(position);
    ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
    itemViewHolder.tv_class_name.setText(bean.getClassName());
    itemViewHolder.tv_browse_time.setText(TimeUtil.getRelativeTime(mContext, bean.getCreateTime()));
    itemViewHolder.tv_class_teacher.setText(bean.getTeacher());

    // An empty or null type gives -1 and falls to the default label; a non-numeric type makes
    // parseInt throw NumberFormatException.
    int type = -1;
    if (!TextUtils.isEmpty(bean.getType())) {
      type = Integer.parseInt(bean.getType());
    }

    switch (type) {
      case 1:
        otherTypeProcess(itemViewHolder,mContext.getResources().getString(R.string.class_file),getColor(R.color.classFile_tvColor),getColor(R.color.classFile_bg));
        break;
      case 2:
        otherTypeProcess(itemViewHolder,mContext.getResources().getString(R.string.video),getColor(R.color.video_tvColor),getColor(R.color.video_bg));
        break;
      case 7:
        historyProcess(itemViewHolder,bean);
        break;
      case 8:
        otherTypeProcess(itemViewHolder,mContext.getResources().getString(R.string.audio),getColor(R.color.audio_tvColor),getColor(R.color.audio_bg));
        break;
      // Unknown kinds with sourceWay 3 are styled as history, like type 7; all other kinds get the
      // less_title label.
      default:
        if(bean.getSourceWay() == 3){
          historyProcess(itemViewHolder,bean);
        }else{
          otherTypeProcess(itemViewHolder,mContext.getResources().getString(R.string.less_title),getColor(R.color.minClass_tvColor),getColor(R.color.minClass_bg));
        }
    }

    // History rows hide tv_invalid and, when not expired, are restyled by validProcess from
    // validState; expired history rows keep historyProcess's dimmed styling. Other rows show
    // tv_invalid when validState isn't 1 and never show the due image or a days-left text.
    if (type == 7 || bean.getSourceWay() == 3){
      itemViewHolder.tv_invalid.setVisibility(View.GONE);
      if (!bean.isExpire()) {
        validProcess(itemViewHolder,(bean.getValidState() == 1 ? true : false),bean);
      }
    }else{
      itemViewHolder.imageDue.setVisibility(View.GONE);
      itemViewHolder.tv_invalid.setVisibility(bean.getValidState() == 1 ? View.GONE : View.VISIBLE);
      itemViewHolder.tv_expire_time.setText("");
      itemViewHolder.tv_class_name.setTextColor(getColor(R.color.className_valid));
    }

    // The tag is rewritten on every bind, so a recycled row reports its current position to the
    // shared handler.
    itemViewHolder.itemView.setOnClickListener(this);
    itemViewHolder.itemView.setTag(R.id.tag_position, position);

    // Applied last, so the AI label and the valid name colour replace whatever the type and
    // validity steps set, even on invalid or expired rows.
    if (bean.getAiStatus() == 2){
      otherTypeProcess(itemViewHolder,mContext.getResources().getString(R.string.ai_wk),getColor(R.color.color_7262FD),getColor(R.color.color_107262FD));
    }

  }

  /**
   * Only reached for non-expired history rows, after historyProcess. isValid is validState == 1,
   * and the colours set here override those from historyProcess.
   */
  private void validProcess(ItemViewHolder holder,boolean isValid,RecentBrowseBean bean){
    holder.imageDue.setVisibility(isValid ? View.GONE : View.VISIBLE);
    holder.tv_class_label.setTextColor(
        isValid ? getColor(R.color.history_tvColor) : getColor((R.color.className_notValid)));
    holder.rl_browse_label.setBackgroundColor(isValid ? getColor(R.color.history_bg) : getColor(R.color.history_bg_notValid));
    holder.tv_class_name.setTextColor(isValid ? getColor(R.color.className_valid) : getColor(R.color.className_notValid));

    if (!isValid) {
      holder.tv_expire_time.setText("");
    } else {
      // Days left are hidden when the organisation setting is forever effective. Otherwise they
      // show only at 9 or fewer: for example, 5 is formatted with recentBrowse_surplus_day, while
      // 10 leaves the text empty.
      OrgSettingResp settingResp = AppLike.getAppLike().getOrgSettingResp();
      if (settingResp != null && settingResp.isForEverEffective()) {
        holder.tv_expire_time.setText("");
      } else {
        // 剩余天数超过9天时不显示
        if (bean.getSurplusTime() > 9) {
          holder.tv_expire_time.setText("");
        } else {
          String _str = String.format(mContext.getString(R.string.recentBrowse_surplus_day), bean.getSurplusTime());
          holder.tv_expire_time.setText(_str);
        }
      }
    }
  }

  /**
   * Labels the row as history and dims it when expired; its days-left rule matches validProcess.
   */
  private void historyProcess(ItemViewHolder holder,RecentBrowseBean bean){
    holder.imageDue.setVisibility(bean.isExpire() ? View.VISIBLE : View.GONE);
    holder.tv_class_label.setText(mContext.getResources().getString(R.string.history_module_name));
    holder.tv_class_label.setTextColor(
        bean.isExpire() ? getColor(R.color.className_notValid) : getColor(R.color.history_tvColor));
    holder.rl_browse_label.setBackgroundColor(
        bean.isExpire() ? getColor(R.color.history_bg_notValid) : getColor(R.color.history_bg));
    holder.tv_class_name.setTextColor(
        bean.isExpire() ? getColor(R.color.className_notValid) : getColor(R.color.className_valid));

    if (bean.isExpire()) {
      holder.tv_expire_time.setText("");
    } else {
      OrgSettingResp settingResp = AppLike.getAppLike().getOrgSettingResp();
      if (settingResp!=null && settingResp.isForEverEffective()) {
        holder.tv_expire_time.setText("");
      } else {
        if (bean.getSurplusTime() > 9) {
          holder.tv_expire_time.setText("");
        } else {
          String _str = String.format(mContext.getString(R.string.recentBrowse_surplus_day), bean.getSurplusTime());
          holder.tv_expire_time.setText(_str);
        }
      }
    }
  }

  private int getColor(int COLORID) {
    return mContext.getResources().getColor(COLORID);
  }

  /**
   * Takes already resolved colour values, not resource ids, and always resets the name to the
   * valid colour.
   */
  private void otherTypeProcess(ItemViewHolder holder,String labelName,int colorTv,int colorRl){
    holder.tv_class_label.setText(labelName);
    holder.tv_class_label.setTextColor(colorTv);
    holder.rl_browse_label.setBackgroundColor(colorRl);
    holder.tv_class_name.setTextColor(getColor(R.color.className_valid));
  }

  @Override
  public int getItemCount() {
    return dataList.size();
  }

  @Override
  public void onClick(View v) {
    // The tag holds the Integer position set in onBindViewHolder, and every tap is reported with
    // the ITEM_CLICK flag.
    int position = (int) v.getTag(R.id.tag_position);
    v.getId();
    listener.onClick(position, ITEM_CLICK, v);
  }

  public void setListener(OnClickListener listener) {
    this.listener = listener;
  }

  /**
   * Caches the row's views; tv_class_label is bound to the tv_browse_label id and tv_browse_time
   * to browse_time.
   */
  public class ItemViewHolder extends RecyclerView.ViewHolder {

    TextView tv_class_name, tv_browse_time, tv_class_teacher, tv_invalid, tv_expire_time, tv_class_label;

    RelativeLayout rl_browse_label;

    ImageView imageDue;

    ItemViewHolder(View itemView) {
      super(itemView);
      tv_class_name = (TextView) itemView.findViewById(R.id.tv_class_name);
      tv_class_label = (TextView) itemView.findViewById(R.id.tv_browse_label);
      tv_class_teacher = (TextView) itemView.findViewById(R.id.tv_class_teacher);
      tv_browse_time = (TextView) itemView.findViewById(R.id.browse_time);
      tv_invalid = (TextView) itemView.findViewById(R.id.tv_invalid);
      rl_browse_label = (RelativeLayout) itemView.findViewById(R.id.rl_browse_label);
      imageDue = (ImageView) itemView.findViewById(R.id.imageDue);
      tv_expire_time = (TextView) itemView.findViewById(R.id.tv_expire_time);
    }
  }

  /**
   * Receives the tapped row's position, a flag constant from this adapter, and the tapped view.
   */
  public interface OnClickListener {
    void onClick(int position, int flag, View view);
  }

}
