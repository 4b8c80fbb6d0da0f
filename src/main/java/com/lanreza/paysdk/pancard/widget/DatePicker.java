package com.lanreza.paysdk.pancard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year, month (1 to 12) and day wheels side by side, kept within a minimum and maximum date.
 */
public class DatePicker extends LinearLayout {
    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int dayOfMonth);
    }

    public YearPicker yearPicker;
    public MonthPicker monthPicker;
    public DayPicker dayPicker;
    public OnDateSelectedListener listener;
    private final Calendar minDate = Calendar.getInstance();
    private final Calendar maxDate = Calendar.getInstance();

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearPicker = new YearPicker(context);
        monthPicker = new MonthPicker(context);
        dayPicker = new DayPicker(context);
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        addView(yearPicker, params);
        addView(monthPicker, new LayoutParams(params));
        addView(dayPicker, new LayoutParams(params));
        minDate.set(1900, Calendar.JANUARY, 1);
        NumberPicker.OnValueChangeListener changed = (picker, oldVal, newVal) -> {
            updateRanges();
            monthPicker.selectedMonth = monthPicker.getValue();
            dayPicker.selectedDay = dayPicker.getValue();
            if (listener != null) {
                listener.onDateSelected(getYear(), getMonth(), getDay());
            }
        };
        yearPicker.setOnValueChangedListener(changed);
        monthPicker.setOnValueChangedListener(changed);
        dayPicker.setOnValueChangedListener(changed);
        updateRanges();
    }

    public void setMinDate(long millis) {
        minDate.setTimeInMillis(millis);
        updateRanges();
    }

    public void setMaxDate(long millis) {
        maxDate.setTimeInMillis(millis);
        updateRanges();
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public int getYear() {
        return yearPicker.getValue();
    }

    public int getMonth() {
        return monthPicker.getValue();
    }

    public int getDay() {
        return dayPicker.getValue();
    }

    /** Narrows the month and day wheels to the days that lie between the minimum and maximum date. */
    private void updateRanges() {
        int minYear = minDate.get(Calendar.YEAR);
        int maxYear = maxDate.get(Calendar.YEAR);
        yearPicker.setRange(minYear, Math.max(minYear, maxYear));
        int year = getYear();
        int firstMonth = year == minYear ? minDate.get(Calendar.MONTH) + 1 : 1;
        int lastMonth = year == maxYear ? maxDate.get(Calendar.MONTH) + 1 : 12;
        monthPicker.setRange(firstMonth, Math.max(firstMonth, lastMonth));
        int month = getMonth();
        Calendar monthStart = Calendar.getInstance();
        monthStart.set(year, month - 1, 1);
        int firstDay = (year == minYear && month == minDate.get(Calendar.MONTH) + 1) ? minDate.get(Calendar.DAY_OF_MONTH) : 1;
        int lastDay = (year == maxYear && month == maxDate.get(Calendar.MONTH) + 1)
                ? maxDate.get(Calendar.DAY_OF_MONTH) : monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayPicker.setRange(firstDay, Math.max(firstDay, lastDay));
    }
}
