/*
 * Lets the user pick a time range for a history list: today, the recent seven days, the recent
 * month, or custom start and end days chosen with a date picker. Every choice writes startTime and
 * endTime in epoch milliseconds plus a function code. The launching tag in slected_time either
 * picks a preset or supplies a custom range to start from. On OK the start must come before the
 * end. The range is then sent as a broadcast or as a comma-separated string on a live-data bus,
 * depending on appLike.isStudent(), and the screen closes.
 */
package com.briretix.student.lib.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.briretix.student.lib.R;
import com.briretix.student.lib.liveclass.MyLiveDataBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectTimeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Background and text colours for presets that are not chosen versus the chosen one;
     * initAllView applies them.
     */
    public static final int NORMAL_SHAPE = R.drawable.gray_shape;
    public static final int SELECT_SHAPE = R.drawable.green_shape;

    public static final int NORMAL_COLOR = Color.parseColor("#333333");
    public static final int SELECT_COLOR = Color.parseColor("#ffffff");

    private TextView tv_today;
    private TextView tv_week;
    private TextView tv_month;

    private RelativeLayout rl_cancel;
    private RelativeLayout rl_ok;

    private RelativeLayout ll_start_time;
    private RelativeLayout ll_finish_time;

    private TextView tv_start_time;
    private TextView tv_finish_time;


    private TimePickerView timePickerView;
    private TimePickerBuilder pvTime;


    /**
     * Which end of the range the next picker selection writes: 1 for start, 2 for end.
     */
    private int label = 1;
    /**
     * Both bounds start at 0, so pressing OK before any choice fails the start-before-end check.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Holds -1 until a choice is made, then 0 for today, 1 for seven days, 2 for a month and 3 for
     * a custom range. It is delivered together with the times.
     */
    private int function = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_time);
        initView();
        initData();
    }

    private void initView() {
        tv_today = (TextView) findViewById(R.id.tv_today);
        tv_week = (TextView) findViewById(R.id.tv_week);
        tv_month = (TextView) findViewById(R.id.tv_month);
        tv_today.setOnClickListener(this);
        tv_week.setOnClickListener(this);
        tv_month.setOnClickListener(this);

        rl_cancel = (RelativeLayout) findViewById(R.id.rl_cancel);
        rl_ok = (RelativeLayout) findViewById(R.id.rl_ok);
        rl_cancel.setOnClickListener(this);
        rl_ok.setOnClickListener(this);

        ll_start_time = (RelativeLayout) findViewById(R.id.layout_start_time);
        ll_finish_time = (RelativeLayout) findViewById(R.id.layout_finish_time);
        ll_start_time.setOnClickListener(this);
        ll_finish_time.setOnClickListener(this);

        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_finish_time = (TextView) findViewById(R.id.tv_finish_time);
    }

    private void initData() {
        startTime = 0;
        endTime = 0;
        String tag = getIntent().getStringExtra("slected_time");
        logger.debug("传过来的时间为 " + (TextUtils.isEmpty(tag) ? "空" : tag));
        // Without a tag there is nothing to preset, so the screen closes at once.
        if (TextUtils.isEmpty(tag)) {
            finish();
            return;
        }
        if (TextUtils.equals(tag, getString(R.string.today))) {
            initAllView(tv_today);
            getToday();
            function = 0;
        } else if (TextUtils.equals(tag, getString(R.string.this_week))) {
            initAllView(tv_week);
            recentSevenDays();
            function = 1;
        } else if (TextUtils.equals(tag, getString(R.string.this_month))) {
            initAllView(tv_month);
            recentAMonth();
            function = 2;
        } else {
            // Any tag that is not one of the three preset labels is read as a custom range. change
            // must yield at least two parts, since get(1) on a shorter list throws.
            List<String> time = change(tag);
            tv_start_time.setText(time.get(0));
            tv_finish_time.setText(time.get(1));

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // If parsing fails, the error is only logged and the bounds keep what was set so far.
            // That leaves end at 0 and start at least as large, so OK rejects the range.
            try {
                Date date1 = sdf.parse(time.get(0));
                Date date2 = sdf.parse(time.get(1));
                startTime = definedStart(date1);
                endTime = defineEnd(date2);
                log("选择的时间为--" + startTime + "\n" + endTime);
            } catch (Exception e) {
                log("格式转换错误" + e.toString());
            }
            // Opens the picker right away. label is still 1 here, so the first pick replaces the
            // start day.
            setTime();
            function = 3;

        }
    }

    @Override
    public void onClick(View view) {
        // Preset buttons highlight themselves and compute their range at once. The start and end
        // rows clear every highlight, switch to custom mode and open a picker aimed at their end.
        switch (view.getId()) {
            case R.id.rl_cancel:
                finish();
                break;
            case R.id.tv_today:
                function = 0;
                initAllView(tv_today);
                getToday();
                break;
            case R.id.tv_week:
                function = 1;
                initAllView(tv_week);
                recentSevenDays();
                break;
            case R.id.tv_month:
                function = 2;
                initAllView(tv_month);
                recentAMonth();
                break;
            case R.id.layout_finish_time:
                initAllView(null);
                label = 2;
                if (function != 3) {
                    function = 3;
                }
                setTime();
                break;
            case R.id.layout_start_time:
                initAllView(null);
                label = 1;
                if (function != 3) {
                    function = 3;
                }
                setTime();
                break;
            case R.id.rl_ok:
                // Equal bounds also fail, so the start must be strictly earlier than the end.
                if (startTime >= endTime) {
                    Toast.makeText(SelectTimeActivity.this, setString(R.string.time_tips), Toast.LENGTH_SHORT).show();
                } else {
                    if (appLike.isStudent()) {
                        // finish only schedules the close, so the broadcast below is still sent.
                        finish();
                        //发送广播通知上一层根据时间选项查询数据
                        Intent intent = new Intent("select_time_historylesson");
                        intent.putExtra("startTime", startTime);
                        intent.putExtra("endTime", endTime);
                        intent.putExtra("function", function);
                        sendBroadcast(intent);
                    } else {
                        // Packs the values as "start,end,function", for example "1000,2000,3"; the
                        // receiver has to split on commas in this order.
                        MyLiveDataBus.get().with("refreshHistoryList").
                                setValue(startTime + "," + endTime + "," + function);
                        finish();
                    }
                }
                break;
        }
    }

    //时间选择
    private void setTime() {
        // Each call builds a new picker preset to the current date.
        Calendar selectedDate = Calendar.getInstance();

        int currentYear = selectedDate.get(Calendar.YEAR);

        Calendar startDate = Calendar.getInstance();   //起始时间
        Calendar endDate = Calendar.getInstance();     //终止时间
        // Calendar months are 0-based, so 11 is December and 0 is January. The picker therefore
        // spans January 1 three years back to December 31 two years ahead.
        endDate.set(currentYear + 2, 11, 31);
        startDate.set(currentYear - 3, 0, 1);

        // Only the year, month and day columns are shown (the first three setType flags). Start
        // picks are moved to 00:00:00 and end picks to 23:59:59, so choosing the same day for both
        // still gives a valid range.
        pvTime = new TimePickerBuilder(SelectTimeActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                switch (label) {
                    case 1:
                        tv_start_time.setText(getTime(date));
                        startTime = definedStart(date);
                        break;
                    case 2:
                        tv_finish_time.setText(getTime(date));
                        endTime = defineEnd(date);
                        break;
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText(setString(R.string.cancel))
                .setSubmitText(setString(R.string.ok))
                .setTitleSize(15)
                .setOutSideCancelable(false)
                .isCyclic(true)
                .setSubmitColor(Color.rgb(3, 199, 119))
                .setCancelColor(Color.rgb(3, 199, 119))
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)// 起始终止年月日设定
                .setLabel(setString(R.string.year), setString(R.string.month), setString(R.string.day), "时", "分", "秒")
                .isCenterLabel(false)
                .isDialog(true);
        timePickerView = pvTime.build();

        // The dialog is adjusted only when the picker returns one. It is placed full width at the
        // bottom with a light 0.1 dim.
        Dialog mDialog = timePickerView.getDialog();
        if (mDialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePickerView.getDialogContainerLayout().setLayoutParams(params);

            Window window = mDialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                window.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                window.setDimAmount(0.1f);
            }
        }
        timePickerView.show();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Same yyyy-MM-dd pattern that initData uses to parse custom days.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private String setString(int id) {
        return getResources().getString(id);
    }

    //今日
    private void getToday() {
        Calendar cd = Calendar.getInstance();

        // The day ends at 23:59:59. Milliseconds
        // are not reset and keep the current value.
        cd.set(Calendar.HOUR_OF_DAY, 23);// 控制时
        cd.set(Calendar.MINUTE, 59);// 控制分
        cd.set(Calendar.SECOND, 59);

        endTime = cd.getTime().getTime();

        // The start reuses the same calendar, so both bounds share the unreset millisecond value
        // and lie exactly 86,399,000 ms apart.
        cd.set(Calendar.HOUR_OF_DAY, 00);// 控制时
        cd.set(Calendar.MINUTE, 00);// 控制分
        cd.set(Calendar.SECOND, 00);
        startTime = cd.getTime().getTime();
        log("今日--" + startTime + "\n" + endTime);
    }

    //近7日
    public void recentSevenDays() {
        Date today = new Date();
        // The end is the current moment, not the end of today.
        endTime = today.getTime();
        Calendar cd = Calendar.getInstance();
        cd.set(Calendar.HOUR_OF_DAY, 0);// 控制时
        cd.set(Calendar.MINUTE, 0);// 控制分
        cd.set(Calendar.SECOND, 0);
        // 7 * 24 * 3600 * 1000 is int arithmetic giving 604,800,000, below the int limit of
        // 2,147,483,647; 30 days in the same form (2,592,000,000) would not fit. The start is
        // midnight seven days before today.
        startTime = cd.getTime().getTime() - 7 * 24 * 3600 * 1000;
    }

    //近一个月
    public void recentAMonth() {
        Date today = new Date();
        endTime = today.getTime();

        Calendar cd = Calendar.getInstance();
        cd.set(Calendar.HOUR_OF_DAY, 0);// 控制时
        cd.set(Calendar.MINUTE, 0);// 控制分
        cd.set(Calendar.SECOND, 0);

        Date m = cd.getTime();
        Calendar c = Calendar.getInstance();
        c.setTime(m);
        // Steps back 30 calendar days from today's midnight; for example, the 31st of a 31-day
        // month goes to the 1st of that same month.
        c.add(c.DAY_OF_MONTH, -30);// 减30天
        Date monthAgo = c.getTime();
        startTime = monthAgo.getTime();
    }

    /**
     * All local debug output goes to the error log level under one tag.
     */
    private void log(String s) {
        Log.e("时间", s);
    }

    /**
     * Splits on '-' and turns each '.' into '-', so a tag shaped yyyy.MM.dd-yyyy.MM.dd becomes two
     * yyyy-MM-dd strings for initData to parse. Days written with '-' inside would split into more
     * parts.
     */
    private List<String> change(String s) {
        String[] split1 = s.split("-");
        List<String> timeList = new ArrayList<>();
        for (int i = 0; i < split1.length; i++) {
            String shijian_start_f = split1[i].replace('.', '-');
            timeList.add(shijian_start_f);
        }
        return timeList;
    }

    private long definedStart(Date date1) {

        // Milliseconds keep their value from when the calendar was created, as in getToday.
        Calendar c = Calendar.getInstance();
        c.setTime(date1);

        c.set(Calendar.HOUR_OF_DAY, 0);// 控制时
        c.set(Calendar.MINUTE, 0);// 控制分
        c.set(Calendar.SECOND, 0);
        return c.getTime().getTime();
    }

    /**
     * Same 23:59:59 day end as getToday.
     */
    private long defineEnd(Date date2) {
        Calendar cd3 = Calendar.getInstance();
        cd3.setTime(date2);
        cd3.set(Calendar.HOUR_OF_DAY, 23);// 控制时
        cd3.set(Calendar.MINUTE, 59);// 控制分
        cd3.set(Calendar.SECOND, 59);
        return cd3.getTime().getTime();
    }

    /**
     * Resets all three presets to the normal look, then highlights selectTv. Passing null leaves
     * none highlighted, which is how the custom-range rows use it.
     */
    private void initAllView(TextView selectTv) {
        tv_today.setTextColor(NORMAL_COLOR);
        tv_today.setBackgroundResource(NORMAL_SHAPE);
        tv_week.setTextColor(NORMAL_COLOR);
        tv_week.setBackgroundResource(NORMAL_SHAPE);
        tv_month.setTextColor(NORMAL_COLOR);
        tv_month.setBackgroundResource(NORMAL_SHAPE);
        if (null != selectTv) {
            selectTv.setTextColor(SELECT_COLOR);
            selectTv.setBackgroundResource(SELECT_SHAPE);
        }

    }
}
