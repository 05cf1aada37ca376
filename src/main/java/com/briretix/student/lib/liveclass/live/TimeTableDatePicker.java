/*
 * Shows a month calendar for the timetable, drawn by a TimeTablePainter, with a header label
 * giving the year and month of the current page and arrows to page back and forward. Each page
 * change the calendar reports sets the header label, currentYear and currentLocalDate. From the
 * second such change on, it is also passed to the outside listener. setInitialTime chooses the
 * starting date from a millisecond timestamp, and the weekday row takes its labels from the
 * ncalendar_week_days_z array.
 */
package com.briretix.student.lib.liveclass.live;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.necer.calendar.BaseCalendar;
import com.necer.calendar.MonthCalendar;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.view.WeekBar;
import com.briretix.student.lib.R;
import com.briretix.student.lib.liveclass.history.YearListAdapter;
import com.briretix.student.lib.util.Res;
import com.briretix.util.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.apache.log4j.Logger;
import org.joda.time.LocalDate;

public class TimeTableDatePicker extends ConstraintLayout {

    private static final String TAG = "TimeTableDatePicker";
    /**
     * Used only to record a callback that arrives with a null date.
     */
    private Logger logger = Logger.getLogger(TimeTableDatePicker.class);

    ImageView tvPrevMonth, tvNextMonth;
    TextView tvYear, tvDate, tvToday;
    MonthCalendar calendarView;

    private OnCalendarChangedListener onCalendarChangedListener;

    private PopupWindow yearListPopup;
    private int currentYear;

    /**
     * Starts true so that the first non-null callback from the calendar only updates the header
     * and clears the flag; it is not forwarded to onCalendarChangedListener.
     */
    private boolean isCalendarChangeTriggeredFirst = true;

    private YearListAdapter adapter;

    private String[] months;
    private LocalDate currentLocalDate;

    public TimeTableDatePicker(@NonNull Context context) {
        super(context);
        init();
    }

    public TimeTableDatePicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeTableDatePicker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

        months = getContext().getResources().getStringArray(R.array.lc_month_list);

        // The layout must be inflated before any findViewById below, since every view and the
        // calendar come from it.
        inflate(getContext(), R.layout.time_table_date_picker, this);

        tvPrevMonth = findViewById(R.id.tvPrevMonth);
        tvNextMonth = findViewById(R.id.tvNextMonth);
        tvDate = findViewById(R.id.tvDate);
        calendarView = findViewById(R.id.calendarView);
        // The painter is set before the change listener is installed, so the calendar draws with
        // it from its first page.
        calendarView.setCalendarPainter(new TimeTablePainter(calendarView));
        WeekBar weekBar = findViewById(R.id.weekBar);
        weekBar.setWeekRes(R.array.ncalendar_week_days_z);
        calendarView.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int monthIndex, LocalDate localDate) {
                // A null date returns before anything is stored, so currentYear, currentLocalDate
                // and the first-change flag keep their previous values and nothing is forwarded.
                if (localDate == null) {
                    logger.debug("onCalendarChange localDate is null");
                    return;
                }
                Log.d(TAG, "onCalendarChange: " + year + ", " + monthIndex + ", " + localDate.toString());

                // Only logged: the header text here comes from the date itself, not from the
                // months array.
                if (monthIndex > months.length) {
                    Log.e(TAG, "onCalendarChange: monthIndex invalid: " + monthIndex);
                }

                // The first pattern is used when there is no context or when Res.isZh reports
                // true, otherwise "yyyy-MM" gives a four-digit year, a dash and a two-digit month.
                String format = getContext() == null || Res.isZh(getContext())  ? "yyyy年MM月" : "yyyy-MM";
                // The LocalDate is turned into a Date and then into milliseconds so it can go
                // through TimeUtil.format with the chosen pattern.
                String timeStr = TimeUtil.format(localDate.toDate().getTime(),format);
                tvDate.setText(timeStr);

                currentYear = year;
                currentLocalDate = localDate;


                Log.i(TAG, "onCalendarChange: isCalendarChangeTriggeredFirst " + isCalendarChangeTriggeredFirst);
                if (isCalendarChangeTriggeredFirst) {
                    isCalendarChangeTriggeredFirst = false;
                } else if (onCalendarChangedListener != null) {
                    onCalendarChangedListener.onCalendarChange(baseCalendar, year, monthIndex, localDate);
                }

            }
        });
        // The arrows only page the calendar; the header and listener are updated through the
        // change callback that follows.
        tvPrevMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.toLastPager();

            }
        });
        tvNextMonth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.toNextPager();
            }
        });

    }

    /**
     * The timestamp is formatted as yyyy-MM-dd in the default time zone and passed to the calendar
     * as a string; a null value throws on unboxing.
     */
    public void setInitialTime(Long timestamp){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        calendarView.setInitializeDate(simpleDateFormat.format(new Date(timestamp)));
    }

    private void showYearListPopup(){

        if (yearListPopup == null) {

            yearListPopup = new PopupWindow(getContext());


            RecyclerView rvYear = new RecyclerView(getContext());
            rvYear.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


            rvYear.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new YearListAdapter();
            adapter.setOnYearSelected(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer year) {
                    if (yearListPopup != null && yearListPopup.isShowing()) {
                        yearListPopup.dismiss();
                    }

                    LocalDate newDate = currentLocalDate.withYear(year);

                    calendarView.jump(newDate, true);

                    return null;
                }
            });
            rvYear.setAdapter(adapter);

            yearListPopup.setContentView(rvYear);
            yearListPopup.setWidth(tvYear.getWidth());
            yearListPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            yearListPopup.setOutsideTouchable(true);
            yearListPopup.setElevation(8f);
            yearListPopup.setBackgroundDrawable(ResourcesCompat
                    .getDrawable(getResources(), R.drawable.bg_radius_8dp, null)
            );
        }

        adapter.updateData(currentYear);

        if (!yearListPopup.isShowing()) {
            yearListPopup.showAsDropDown(tvYear);
        }

    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        if (yearListPopup != null && yearListPopup.isShowing()) {
            yearListPopup.dismiss();
        }
    }

    /**
     * Receives page changes after the first non-null one, with the calendar's arguments passed
     * through as given.
     */
    public void setOnCalendarChangedListener(OnCalendarChangedListener onCalendarChangedListener) {
        this.onCalendarChangedListener = onCalendarChangedListener;
    }
}
