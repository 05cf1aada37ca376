/*
 * Paints each day cell of the month calendar. All three callbacks send the cell to draw with a
 * text colour: accent for today, dark for the shown month and light for the neighbouring months.
 * draw uses one shared Paint, so each step sets the style and colour it needs. setPointList swaps
 * the dates that get a dot and asks the calendar to repaint.
 */
package com.briretix.student.lib.liveclass.live;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.necer.calendar.MonthCalendar;
import com.necer.painter.CalendarPainter;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the timetable's month: the day numbers, the selected day ringed, and a dot under each
 * day that has classes (pointList, dates as yyyy-MM-dd).
 */
public class TimeTablePainter implements CalendarPainter {
    private final MonthCalendar calendar;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> pointList = new ArrayList<>();

    public TimeTablePainter(MonthCalendar calendar) {
        this.calendar = calendar;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPointList(List<String> pointList) {
        // The list is copied, so later changes to the caller's list don't alter the dots until
        // this is called again. invalidate makes them show at once.
        this.pointList = new ArrayList<>(pointList);
        calendar.invalidate();
    }

    @Override
    public void onDrawToday(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectedDateList) {
        draw(canvas, rectF, localDate, selectedDateList, Color.parseColor("#10BEA0"));
    }

    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectedDateList) {
        draw(canvas, rectF, localDate, selectedDateList, Color.parseColor("#333333"));
    }

    @Override
    public void onDrawLastOrNextMonth(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectedDateList) {
        draw(canvas, rectF, localDate, selectedDateList, Color.parseColor("#CCCCCC"));
    }

    /**
     * The order is ring, then day number, then dot, so the number is drawn over the ring.
     */
    private void draw(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectedDateList, int color) {
        if (selectedDateList.contains(localDate)) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#10BEA0"));
            // The radius is a third of the shorter side: a 90×120 cell gets a ring of radius 30.
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), Math.min(rectF.width(), rectF.height()) / 3, paint);
        }
        // FILL is set back here because the ring step left the shared paint in STROKE.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setTextSize(rectF.height() / 3);
        // The text size is a third of the cell height and the baseline sits height/8 below the
        // centre. A 120-high cell gets 40-pixel digits with the baseline 15 pixels below the
        // centre.
        canvas.drawText(String.valueOf(localDate.getDayOfMonth()), rectF.centerX(), rectF.centerY() + rectF.height() / 8, paint);
        // The date is matched as text, so pointList entries must be in exactly this yyyy-MM-dd
        // form.
        if (pointList.contains(localDate.toString("yyyy-MM-dd"))) {
            paint.setColor(Color.parseColor("#FF7474"));
            // The dot sits height/6 above the bottom with radius height/16. A 96-high cell gets a
            // dot of radius 6 whose centre is 16 above the bottom.
            canvas.drawCircle(rectF.centerX(), rectF.bottom - rectF.height() / 6, rectF.height() / 16, paint);
        }
    }
}
