package com.lanreza.paysdk.pancard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The day wheel of DatePicker; position 0 is minDay.
 */
public class DayPicker extends NumberPicker {
    public int minDay = 1;
    public int maxDay = 31;
    public int selectedDay = 1;

    public DayPicker(Context context) {
        this(context, null);
    }

    public DayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRange(minDay, maxDay);
    }

    public void setRange(int min, int max) {
        minDay = min;
        maxDay = max;
        setMinValue(min);
        setMaxValue(max);
    }

    public void setCurrentPosition(int position, boolean smoothScroll) {
        setValue(minDay + position);
        selectedDay = getValue();
    }
}
