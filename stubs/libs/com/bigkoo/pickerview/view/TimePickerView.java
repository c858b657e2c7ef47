// Stands in for Android-PickerView's TimePickerView: a platform DatePickerDialog then TimePickerDialog, as the type flags ask.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder b;

    public TimePickerView(TimePickerBuilder builder) {
        this.b = builder;
    }

    public void show() {
        Calendar cal = b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance();
        if (b.type[0] || b.type[1] || b.type[2]) {
            showDate(cal);
        } else {
            showTime(cal);
        }
    }

    private void showDate(final Calendar cal) {
        DatePickerDialog d = new DatePickerDialog(b.context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                cal.set(year, month, day);
                if (b.type[3] || b.type[4]) {
                    showTime(cal);
                } else {
                    submit(cal);
                }
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        if (b.startDate != null) {
            d.getDatePicker().setMinDate(b.startDate.getTimeInMillis());
        }
        if (b.endDate != null) {
            d.getDatePicker().setMaxDate(b.endDate.getTimeInMillis());
        }
        showColored(d);
    }

    private void showTime(final Calendar cal) {
        showColored(new TimePickerDialog(b.context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hour, int minute) {
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
                submit(cal);
            }
        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), true));
    }

    private void showColored(AlertDialog d) {
        d.show();
        if (b.submitColor != 0) {
            d.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(b.submitColor);
        }
        if (b.cancelColor != 0) {
            d.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(b.cancelColor);
        }
    }

    private void submit(Calendar cal) {
        if (!b.type[5]) {
            cal.set(Calendar.SECOND, 0);
        }
        cal.set(Calendar.MILLISECOND, 0);
        // The second argument is always null here, whereas Android-PickerView passes the view that
        // was clicked to confirm.
        b.listener.onTimeSelect(cal.getTime(), null);
    }
}
