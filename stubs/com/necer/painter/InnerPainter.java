// Stand-in for the ncalendar library's default day painter (the library is not served): draws each
// day's number, the selected day in blue, and a dot under the days of the point list (yyyy-MM-dd).
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws just the day number in a fixed 32px paint and a dot for listed days; the library's painter
 * also draws lunar text and holidays, styled by the calendar's attributes.
 */
public class InnerPainter implements CalendarPainter {
    private final View calendar;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> points = new ArrayList<>();

    public InnerPainter(View calendar) {
        this.calendar = calendar;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(32);
    }

    public void setPointList(List<String> list) {
        points.clear();
        points.addAll(list);
        calendar.invalidate();
    }

    @Override
    public void onDrawToday(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectedDateList) {
        draw(canvas, rectF, localDate, selectedDateList, Color.RED);
    }

    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectedDateList) {
        draw(canvas, rectF, localDate, selectedDateList, Color.BLACK);
    }

    @Override
    public void onDrawLastOrNextMonth(Canvas canvas, RectF rectF, LocalDate localDate, List<LocalDate> selectedDateList) {
        draw(canvas, rectF, localDate, selectedDateList, Color.LTGRAY);
    }

    private void draw(Canvas canvas, RectF rectF, LocalDate day, List<LocalDate> selected, int color) {
        paint.setColor(selected.contains(day) ? Color.BLUE : color);
        canvas.drawText(String.valueOf(day.getDayOfMonth()), rectF.centerX(), rectF.centerY(), paint);
        if (points.contains(day.toString())) {
            canvas.drawCircle(rectF.centerX(), rectF.bottom - rectF.height() / 6, 4, paint);
        }
    }
}
