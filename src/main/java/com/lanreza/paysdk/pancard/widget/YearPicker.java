package com.lanreza.paysdk.pancard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * The year wheel of DatePicker; position 0 is startYear.
 */
public class YearPicker extends NumberPicker {
    public int startYear = 1900;
    public int endYear = 2100;

    public YearPicker(Context context) {
        this(context, null);
    }

    public YearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRange(startYear, endYear);
    }

    public void setRange(int start, int end) {
        startYear = start;
        endYear = end;
        setMinValue(start);
        setMaxValue(end);
    }

    public void setCurrentPosition(int position, boolean smoothScroll) {
        setValue(startYear + position);
    }
}
