// Stand-in for the ncalendar library's calendar base (the library is not served): one page (a
// month of 6 x 7 day cells, Sunday first) with one selected date. Paging, jumping, a tap on a day
// and the first showing select a date and tell the listener; the painter draws each cell.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.CalendarPainter;

import org.joda.time.LocalDate;

import java.util.Collections;

/**
 * Draws one month as a 6 by 7 grid starting on the Sunday on or before the 1st. The painter is
 * called separately for today, days of the selected month and outside days. Taps, paging, jumps
 * and attaching all go through select, which stores the one date, redraws and tells the listener.
 */
public abstract class BaseCalendar extends View {
    private CalendarPainter painter;
    private OnCalendarChangedListener listener;
    private LocalDate selected = LocalDate.now();

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCalendarPainter(CalendarPainter painter) {
        this.painter = painter;
        invalidate();
    }

    public CalendarPainter getCalendarPainter() {
        return painter;
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
    }

    /** yyyy-MM-dd */
    public void setInitializeDate(String date) {
        select(LocalDate.parse(date));
    }

    public void toLastPager() {
        select(selected.minusMonths(1).withDayOfMonth(1));
    }

    public void toNextPager() {
        select(selected.plusMonths(1).withDayOfMonth(1));
    }

    public void jump(LocalDate date, boolean selectIt) {
        select(date);
    }

    private void select(LocalDate date) {
        selected = date;
        invalidate();
        if (listener != null) {
            listener.onCalendarChange(this, date.getYear(), date.getMonthOfYear(), date);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        select(selected);
    }

    private LocalDate firstCell() {
        LocalDate first = selected.withDayOfMonth(1);
        return first.minusDays(first.getDayOfWeek() % 7);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            int column = (int) (event.getX() * 7 / getWidth());
            int row = (int) (event.getY() * 6 / getHeight());
            select(firstCell().plusDays(row * 7 + Math.min(column, 6)));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (painter == null) {
            return;
        }
        float w = getWidth() / 7f;
        float h = getHeight() / 6f;
        LocalDate day = firstCell();
        for (int i = 0; i < 42; i++, day = day.plusDays(1)) {
            RectF cell = new RectF(i % 7 * w, i / 7 * h, (i % 7 + 1) * w, (i / 7 + 1) * h);
            if (day.equals(LocalDate.now())) {
                painter.onDrawToday(canvas, cell, day, Collections.singletonList(selected));
            } else if (day.getMonthOfYear() == selected.getMonthOfYear()) {
                painter.onDrawCurrentMonthOrWeek(canvas, cell, day, Collections.singletonList(selected));
            } else {
                painter.onDrawLastOrNextMonth(canvas, cell, day, Collections.singletonList(selected));
            }
        }
    }
}
