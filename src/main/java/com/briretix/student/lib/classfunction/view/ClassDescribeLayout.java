/*
 * A compound view that inflates the class detail item and fills it from a class entity through
 * showDetail: name, remarks, student count, date range, invite switch, the daily question quota
 * for non-teachers, and an expiry badge for teachers. Both constructors inflate the layout and
 * cache child views in initView, which must happen before showDetail runs. Begin and end dates
 * fall back from begin/end time to the active start/end milliseconds when they are 0, and both the
 * range text and the badge use that rule.
 */
package com.briretix.student.lib.classfunction.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.briretix.student.lib.AppLike;
import com.briretix.student.lib.R;
import com.briretix.student.lib.model.TeacherGroupEntity;
import com.briretix.util.TimeUtil;

public class ClassDescribeLayout extends LinearLayout {
    /**
     * Kept for resolving formatted strings in showDetail and the badge.
     */
    private Context context;
    private TextView class_name;
    private TextView class_expire_tv;
    private TextView class_label;
    private RelativeLayout rl_describe;
    private TextView tv_describe;
    private TextView class_stu_num;
    private TextView expire_date;
    private TextView askPerDay;
    private LinearLayout llAskPerDay;
    private LinearLayout mLlInvite;
    private Switch mSInvite;

    private ImageView mIvMore;

    public ClassDescribeLayout(Context context) {
        super(context);
        this.context = context;
        // Inflating into this view attaches the children first, so initView can find them with
        // findViewById.
        LayoutInflater.from(context).inflate(R.layout.item_class_detail, this);
        initView();
    }

    public ClassDescribeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_class_detail, this);
        initView();
    }

    private void initView(){
        class_name = findViewById(R.id.class_name);
        class_expire_tv = findViewById(R.id.class_expire_tv);
        class_label = findViewById(R.id.class_label);
        rl_describe = findViewById(R.id.rl_describe);
        tv_describe = findViewById(R.id.tv_describe);
        class_stu_num = findViewById(R.id.class_stu_num);
        expire_date = findViewById(R.id.expire_date);
        llAskPerDay = findViewById(R.id.llAskPerDay);
        askPerDay = findViewById(R.id.askPerDay);

        // The switch, invite row and more icon may be absent from the inflated layout, which is
        // why later code null-checks them.
        mSInvite = findViewById(R.id.switch_fingerline);
        mLlInvite = findViewById(R.id.ll_Invite);

        mIvMore = findViewById(R.id.iv_more);
    }
    /**
     * A null listener is ignored, leaving any earlier listener in place.
     */
    public void setOnSwitchListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        if (onCheckedChangeListener != null && mSInvite != null) {
            mSInvite.setOnCheckedChangeListener(onCheckedChangeListener);
        }
    }

    /**
     * Only ever shows the invite row; nothing here hides it again.
     */
    public void canInvit() {
        if (mLlInvite != null) {
            mLlInvite.setVisibility(VISIBLE);
        }
    }
    public void showDetail(TeacherGroupEntity entity) {
        class_name.setText(entity.getGroupName());
        isShowExpireTip(entity, class_expire_tv);
        // Empty remarks leave whatever text the view already had.
        if (!TextUtils.isEmpty(entity.getGroupRemarks())) {
            tv_describe.setText(entity.getGroupRemarks());
        }

        // The label appears only when a teacher views a class that someone else created, and in
        // that case the more icon is also hidden.
        if (entity.getCreaterId() == AppLike.getAppLike().getBriretixUserId() || !AppLike.getAppLike().isTeacher()) {
            class_label.setVisibility(GONE);
        } else {
            class_label.setVisibility(VISIBLE);
            if (mIvMore != null) {
                mIvMore.setVisibility(GONE);
            }
        }

        class_stu_num.setText(context.getString(R.string.group_student_num, entity.getSCount()));
        // Renders "start ~ end" using the year-month-day pattern, with both ends taken through the
        // zero fallback.
        expire_date.setText(TimeUtil.format(getBeginTime(entity), TimeUtil.formatStringYMD) + " ~ " + TimeUtil.format(getEndTime(entity), TimeUtil.formatStringYMD));
        // For teachers the quota row is left at its layout visibility; for others it shows
        // questions asked today over the daily limit.
        if (!AppLike.getAppLike().isTeacher()) {
            llAskPerDay.setVisibility(VISIBLE);
            askPerDay.setText(entity.getQuestionAskedToday() + "/" + entity.getQuestionPerDay());
        }

        if (mSInvite != null) {
            // Only isCanJoin == 1 checks the switch. If a listener is already set, a change in
            // checked state here also reaches that listener.
            if (entity.getIsCanJoin() == 1) {
                mSInvite.setChecked(true);
            } else {
                mSInvite.setChecked(false);
            }
        }


    }


    /**
     * Non-teachers always get the badge hidden. For teachers the order is: not started, then
     * overdue, then due within 30 days, otherwise hidden.
     */
    private void isShowExpireTip(TeacherGroupEntity entity, TextView view) {
        if (!AppLike.getAppLike().isTeacher()) {
            if (view != null) {
                view.setVisibility(GONE);
            }
            return;
        }

        long timeNow = System.currentTimeMillis();
        long activeEndMs = getEndTime(entity);

        // Integer division truncates toward zero: 36 hours left gives 1 day, while 20 hours gives
        // 0 and selects the "expires today" text.
        int daysLeft = (int) ((activeEndMs - timeNow) / 1000 / 60 / 60 / 24);

        // The not-started case is checked first, so a class whose start is still ahead is never
        // labeled overdue.
        if (getBeginTime(entity) > timeNow) {
            view.setVisibility(VISIBLE);
            view.setText(context.getString(R.string.not_start));
            view.setTextColor(Color.parseColor("#10BEA0"));
            view.setBackgroundResource(R.drawable.bg_radius_4dp_10bea0);
        } else if (activeEndMs < timeNow) {
            view.setVisibility(VISIBLE);
            view.setText(context.getString(R.string.overdue));
            view.setTextColor(Color.parseColor("#999999"));
            view.setBackgroundResource(R.drawable.bg_radius_4dp_999999);
        } else {
            // This branch sets only text and visibility, so colour and background stay as the
            // layout or an earlier call left them.
            if (daysLeft <= 30) {
                view.setVisibility(VISIBLE);
                if (daysLeft >= 1) {
                    view.setText(context.getString(R.string.expire_class_time, daysLeft));
                } else {
                    view.setText(context.getString(R.string.expire_class_today));
                }
            } else {
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * Begin time, falling back to activeStartMs when it is 0.
     */
    private long getBeginTime(TeacherGroupEntity entity) {
        long classStartTime = entity.getBeginTime();
        //为0则取 activeStartMs
        if (classStartTime == 0) {
            classStartTime = entity.getActiveStartMs();
        }
        return classStartTime;
    }

    /**
     * End time, falling back to activeEndMs when it is 0; the badge's day count and the date range
     * both depend on it.
     */
    private long getEndTime(TeacherGroupEntity entity) {
        long classEndTime = entity.getEndTime();
        //为0则取 activeEndMs
        if (classEndTime == 0) {
            classEndTime = entity.getActiveEndMs();
        }
        return classEndTime;
    }
}
