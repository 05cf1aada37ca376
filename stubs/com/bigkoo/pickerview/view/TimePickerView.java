// Stands in for the date/time picker library com.bigkoo.pickerview (not served here): a dialog with
// the platform's DatePicker (limited to the builder's range) and cancel/submit buttons; submit hands
// the picked day to the builder's listener. When the type shows hours and minutes, a TimePicker
// (24-hour) below it picks them.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final LinearLayout container;
    private final DatePicker datePicker;
    private TimePicker timePicker;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        container = new LinearLayout(options.context);
        container.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(options.context);
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        if (options.startDate != null) datePicker.setMinDate(options.startDate.getTimeInMillis());
        if (options.endDate != null) datePicker.setMaxDate(options.endDate.getTimeInMillis());
        Button cancel = new Button(options.context);
        cancel.setText(options.cancelText);
        cancel.setOnClickListener(v -> dismiss());
        Button submit = new Button(options.context);
        submit.setText(options.submitText);
        submit.setOnClickListener(this::submit);
        container.addView(cancel);
        container.addView(submit);
        container.addView(datePicker);
        if (options.type != null && options.type.length > 4 && options.type[3]) {
            TextView title = new TextView(options.context);
            title.setText(options.title);
            container.addView(title, 0);
            timePicker = new TimePicker(options.context);
            timePicker.setIs24HourView(true);
            timePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(date.get(Calendar.MINUTE));
            container.addView(timePicker);
        }
        dialog = new Dialog(options.context);
        dialog.setContentView(container);
    }

    private void submit(View v) {
        Calendar picked = Calendar.getInstance();
        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        if (timePicker != null) {
            picked.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            picked.set(Calendar.MINUTE, timePicker.getMinute());
            picked.set(Calendar.SECOND, 0);
        }
        options.listener.onTimeSelect(picked.getTime(), v);
        dismiss();
    }

    public Dialog getDialog() {
        return options.dialog ? dialog : null;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
