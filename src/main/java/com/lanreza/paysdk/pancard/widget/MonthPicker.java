package com.lanreza.paysdk.pancard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The month wheel of DatePicker, months 1 to 12; position 0 is minMonth.
 */
public class MonthPicker extends NumberPicker {
    public int minMonth = 1;
    public int maxMonth = 12;
    public int selectedMonth = 1;

    public MonthPicker(Context context) {
        this(context, null);
    }

    public MonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRange(minMonth, maxMonth);
    }

    public void setRange(int min, int max) {
        minMonth = min;
        maxMonth = max;
        setMinValue(min);
        setMaxValue(max);
    }

    public void setCurrentPosition(int position, boolean smoothScroll) {
        setValue(minMonth + position);
        selectedMonth = getValue();
    }
}
