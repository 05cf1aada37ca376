// Stand-in for the ncalendar library's month/week calendar (the library is not served): the month
// page of BaseCalendar, a month/week state that toMonth/toWeek switch, a jump to a yyyy-MM-dd date,
// and the library's default painter (InnerPainter), which marks the days of its point list.
package com.necer.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.necer.enumeration.CalendarState;
import com.necer.enumeration.SelectedModel;
import com.necer.listener.OnCalendarMultipleChangedListener;
import com.necer.listener.OnCalendarScrollingListener;
import com.necer.painter.InnerPainter;

import org.joda.time.LocalDate;

public class Miui9Calendar extends BaseCalendar {
    private CalendarState state = CalendarState.MONTH;

    public Miui9Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCalendarPainter(new InnerPainter(this));
    }

    public void setSelectedMode(SelectedModel selectedModel) {
    }

    public void setOnCalendarMultipleChangedListener(OnCalendarMultipleChangedListener listener) {
    }

    public void setOnCalendarScrollingListener(OnCalendarScrollingListener listener) {
    }

    public CalendarState getCalendarState() {
        return state;
    }

    public void toMonth() {
        state = CalendarState.MONTH;
    }

    public void toWeek() {
        state = CalendarState.WEEK;
    }

    /** yyyy-MM-dd */
    public void jumpDate(String date) {
        jump(LocalDate.parse(date), true);
    }
}
