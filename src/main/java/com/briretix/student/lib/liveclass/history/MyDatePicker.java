/*
 * Wraps a MonthCalendar in a header with previous/next arrows, a month label, a year label and a
 * today label, all inflated from one layout. Each page change the calendar reports updates the
 * labels and the stored year and date. The change is passed to an outside listener from the second
 * callback on. Tapping the year opens a year list, and choosing a year jumps the calendar to the
 * same month and day in that year. The year list reads currentYear and currentLocalDate, so it
 * always works from the last page the calendar reported.
 */
package com.briretix.student.lib.liveclass.history;

import android.content.Context;
import android.os.Build;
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
import com.briretix.student.lib.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.joda.time.LocalDate;

public class MyDatePicker extends ConstraintLayout {

    private static final String TAG = "MyDatePicker";

    ImageView tvPrevMonth, tvNextMonth;
    TextView tvYear, tvMonth, tvToday;
    MonthCalendar calendarView;

    private OnCalendarChangedListener onCalendarChangedListener;

    private PopupWindow yearListPopup;
    private int currentYear;

    /**
     * Starts true so that the first callback the calendar delivers only refreshes the labels and
     * clears the flag; it is not forwarded to onCalendarChangedListener.
     */
    private boolean isCalendarChangeTriggeredFirst = true;

    private YearListAdapter adapter;

    private String[] months;
    /**
     * Set only in the calendar callback; both year lists call withYear on it, so a year can be
     * picked only after the calendar has reported a date at least once.
     */
    private LocalDate currentLocalDate;

    public MyDatePicker(@NonNull Context context) {
        super(context);
        init();
    }

    public MyDatePicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyDatePicker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){

        // Loaded before the layout is inflated so the month label can be filled as soon as the
        // calendar reports its first page.
        months = getContext().getResources().getStringArray(R.array.lc_month_list);

        inflate(getContext(), R.layout.pop_date_picker, this);

        tvPrevMonth = findViewById(R.id.tvPrevMonth);
        tvNextMonth = findViewById(R.id.tvNextMonth);
        tvYear = findViewById(R.id.tvYear);
        tvMonth = findViewById(R.id.tvMonth);
        tvToday = findViewById(R.id.tvToday);
        calendarView = findViewById(R.id.calendarView);
        calendarView.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int monthIndex, LocalDate localDate) {
                Log.d(TAG, "onCalendarChange: " + year + ", " + monthIndex + ", " + localDate.toString());

                // monthIndex is 1-based, so monthIndex 1 shows months[0] and monthIndex 12 shows
                // months[11]; values above months.length are only logged and the month label keeps
                // its old text.
                if (monthIndex <= months.length) {
                    tvMonth.setText(months[monthIndex - 1]);
                } else {
                    Log.e(TAG, "onCalendarChange: monthIndex invalid: " + monthIndex);
                }

                currentYear = year;
                currentLocalDate = localDate;
                // The year goes through a string resource with a format argument rather than plain
                // digits, so the resource decides how the year label reads.
                tvYear.setText(getContext().getString(R.string.lc_datepicker_year, year));

                Log.i(TAG, "onCalendarChange: isCalendarChangeTriggeredFirst " + isCalendarChangeTriggeredFirst);
                if (isCalendarChangeTriggeredFirst) {
                    isCalendarChangeTriggeredFirst = false;
                } else if (onCalendarChangedListener != null) {
                    onCalendarChangedListener.onCalendarChange(baseCalendar, year, monthIndex, localDate);
                }

            }
        });
        tvToday.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.jump(LocalDate.now(), true);
            }
        });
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
        // The year label is the only trigger for the year list; the popup itself is built on the
        // first tap.
        tvYear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showYearListPopup();
            }
        });

        // This second year list is part of the inflated layout and is shown in place on releases
        // before Android O, where the popup is not used; it hides itself once a year is chosen.
        rvYear = findViewById(R.id.rvYear);
        rvYear.setLayoutManager(new LinearLayoutManager(getContext()));
        yearAdapter = new YearListAdapter();
        yearAdapter.setOnYearSelected(new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer year) {
                rvYear.setVisibility(GONE);
                LocalDate newDate = currentLocalDate.withYear(year);
                calendarView.jump(newDate, true);
                return null;
            }
        });
        rvYear.setAdapter(yearAdapter);

    }

    /**
     * The millisecond timestamp is formatted as yyyy-MM-dd in the default time zone and handed to
     * the calendar as that string; a null timestamp throws when it is unboxed.
     */
    public void setInitialTime(Long timestamp){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        calendarView.setInitializeDate(simpleDateFormat.format(new Date(timestamp)));
    }

    private void showYearListPopup(){

        // The popup, its RecyclerView and adapter are built once and reused, so the width copied
        // from tvYear is the label's width at the first opening.
        if (yearListPopup == null) {

            yearListPopup = new PopupWindow(getContext());


            RecyclerView rvYear = new RecyclerView(getContext());
            rvYear.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));


            rvYear.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new YearListAdapter();
            adapter.setOnYearSelected(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer year) {
                    // Dismisses the popup before jumping so the list closes as soon as a year is
                    // picked.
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

        // Refreshed on every call so the list reflects the year of the page currently shown.
        adapter.updateData(currentYear);

        if (!yearListPopup.isShowing()) {
            // On Android O and later the popup drops down under the year label; on older releases
            // the inline list from init is refreshed and made visible instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                yearListPopup.showAsDropDown(tvYear);
            } else {
                yearAdapter.updateData(currentYear);
                rvYear.setVisibility(VISIBLE);
            }

        }

    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        // Closes a popup that is still open when the view leaves the window, so it does not stay
        // on screen without its anchor.
        if (yearListPopup != null && yearListPopup.isShowing()) {
            yearListPopup.dismiss();
        }
    }

    /**
     * The listener receives each page change after the first, with the calendar's own arguments
     * passed through unchanged.
     */
    public void setOnCalendarChangedListener(OnCalendarChangedListener onCalendarChangedListener) {
        this.onCalendarChangedListener = onCalendarChangedListener;
    }


    private YearListAdapter yearAdapter;
    private RecyclerView rvYear;
}
