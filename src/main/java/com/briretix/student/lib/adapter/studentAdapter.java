/*
 * Binds students to list rows, inflating a pad or phone layout depending on AppLike. Each row
 * shows the name, login name, join time and a Glide-loaded avatar, with a placeholder drawn from
 * the name. A badge appears for group types 0 and 1. The more area and the phone-only delete and
 * reset actions report the view and row position to OnMoreClickListener. Delete is shown only on
 * phone, to the class creator, when creating classes is not disabled and the student's group type
 * is 2.
 */
package com.briretix.student.lib.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.model.Student;
import com.briretix.student.lib.util.ImageUtil;
import com.briretix.student.lib.util.Res;
import com.briretix.util.TimeUtil;

import java.util.List;

import org.apache.log4j.Logger;

public class studentAdapter extends BaseAdapter {

    Logger logger = Logger.getLogger(studentAdapter.class);

    Context context;
    List<Student> data;
    OnMoreClickListener mListener;
    private int createrId;//创建老师的id
    /**
     * On pad, true hides the more area in every row.
     */
    private boolean expired = false;

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public studentAdapter(Context context) {
        super();
        this.context = context;
    }

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        mListener = listener;
    }

    public void setCreaterId(int userId) {
        this.createrId = userId;
    }

    public void setData(List<Student> data) {
        // A null list is ignored, keeping the previous data and skipping the redraw.
        if (null == data) {
            return;
        }
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Student getItem(int position) {
        // Returns null for an out-of-range position or missing data, whereas getId and getType
        // index the list directly.
        return data != null && position < data.size() && position >= 0 ? data.get(position) : null;
    }

    public int getId(int position) {
        return data.get(position).getId();
    }

    public int getType(int position) {
        return data.get(position).getGroupType();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Student s = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // The ViewHolder repeats the same isPad check, so the phone-only views exist only in
            // the phone layout.
            convertView = View.inflate(context, AppLike.getAppLike().isPad() ? R.layout.item_student : R.layout.item_student_phone, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reset on every bind because tapping the more area turns the icon green, and a recycled
        // row would otherwise keep that state.
        holder.iv_more.setImageResource(R.drawable.more);
        holder.name.setText(s.getName());
        holder.loginName.setText(s.getLoginName());
        setAddClassTime(s.getJoinTime(), holder.addClass);
        // The bitmap made from the name shows until Glide finishes loading the avatar URL resolved
        // by Res.
        Bitmap bitmap = ImageUtil.createTextImage(s.getName());
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        RequestOptions options = new RequestOptions();
        options.placeholder(drawable);
        Glide.with(context)
                .load(Res.getRealImgUrl(s.getAvatarUrl())).apply(options)
                .into(holder.head);
        // Group type 1 gets the s_type_market badge and 0 gets s_type_boss; any other value hides
        // the badge.
        if (s.getGroupType() == 1) {
            holder.market.setVisibility(View.VISIBLE);
            holder.market.setBackgroundResource(R.drawable.s_type_market);
        } else if (s.getGroupType() == 0) {
            holder.market.setVisibility(View.VISIBLE);
            holder.market.setBackgroundResource(R.drawable.s_type_boss);
        } else {
            holder.market.setVisibility(View.GONE);
        }
        // Only the pad changes the more area here; on phone it was hidden when the holder was
        // built.
        if (AppLike.getAppLike().isPad()) {
            holder.rlMore.setVisibility(expired ? View.GONE : View.VISIBLE);
        }
        if (null != mListener) {
            // Each lambda captures this bind's position, and rebinding replaces the handlers a
            // recycled row carried from its earlier position.
            holder.rlMore.setOnClickListener(v -> {
                holder.iv_more.setImageResource(R.drawable.ic_more_green);
                mListener.onMoreClick(v, position);
            });
            // Both fields stay null on pad, since the holder looks them up only for the phone
            // layout.
            if (null != holder.tvDelete) {
                holder.tvDelete.setOnClickListener(v -> mListener.onMoreClick(v, position));
            }
            if (null != holder.tvReset) {
                holder.tvReset.setOnClickListener(v -> mListener.onMoreClick(v, position));
            }
        }
        // getType(position) equal to 2 is the group type that allows deletion; the divider is
        // shown or hidden together with tvDelete.
        if (!AppLike.getAppLike().isPad() && createrId == AppLike.getAppLike().getBriretixUserId()
                && !AppLike.getAppLike().isDisableTeacherCreateClass()
                && getType(position) == 2) {
            if (null != holder.tvDelete) {
                holder.tvDelete.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != holder.tvDelete) {
                holder.tvDelete.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public interface OnMoreClickListener {
        void onMoreClick(View v, int position);
    }

    public void setAddClassTime(long time, TextView tv) {
        // A zero join time clears the text.
        if (0 != time) {
            // Puts the add_class_date label and the relative join time, separated by two spaces.
            String date = TimeUtil.getRelativeTime(context, time);
            tv.setText(context.getString(R.string.add_class_date) + "  " + date);
        } else {
            tv.setText("");
        }
    }

    public static class ViewHolder {

        TextView name, loginName, addClass;
        View market;
        ImageView head, iv_more;
        RelativeLayout rlMore;
        TextView tvDelete, tvReset;
        View divider;

        /**
         * On phone it hides the more area and looks up delete, reset and divider; on pad those
         * stay null.
         */
        ViewHolder(View v) {
            name = (TextView) v.findViewById(R.id.tv_name);
            loginName = (TextView) v.findViewById(R.id.tv_login_name);
            market = v.findViewById(R.id.market);
            head = (ImageView) v.findViewById(R.id.iv_head);
            addClass = (TextView) v.findViewById(R.id.tv_add_class);
            rlMore = v.findViewById(R.id.rlMore);
            iv_more = v.findViewById(R.id.iv_more);
            if (!AppLike.getAppLike().isPad()) {
                rlMore.setVisibility(View.GONE);
                tvDelete = v.findViewById(R.id.tvDelete);
                tvReset = v.findViewById(R.id.tvReset);
                divider = v.findViewById(R.id.divider);
            }
            v.setTag(this);
        }
    }


}
