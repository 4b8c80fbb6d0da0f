/*
 * Shows up to six wheels, one per Calendar field from year down to second, and keeps one shared
 * Calendar, selected, that every wheel reads and writes. The setters for bounds, default time,
 * text size, color and display types each end in refresh. refresh walks the wheels from year down,
 * clamps each field of selected into the range allowed by the fields above it, and rebuilds that
 * wheel's items. A wheel scroll writes its field back into selected, clamps and refreshes all
 * wheels, then reports the new time to the listener.
 */
package com.galbeto.ralmenix.lib_commons.thirdlib.timepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galbeto.ralmenix.lib_commons.thirdlib.pickerview.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.thirdlib.pickerview.adapter.ListWheelAdapter;

/**
 * Row of wheels for year, month, day, hour, minute and second (the display types 0 to 5 that
 * setDisplayType names), kept inside the minimum and maximum time. Reports the chosen time in
 * milliseconds through OnDateTimeChangedListener.
 */
public class DateTimePicker extends LinearLayout {

    /**
     * Display types double as indexes into wheels and FIELDS, ordered from the largest field to
     * the smallest; range relies on that order to find the fields above a given one.
     */
    public static final int YEAR = 0;
    public static final int MONTH = 1;
    public static final int DAY = 2;
    public static final int HOUR = 3;
    public static final int MIN = 4;
    public static final int SECOND = 5;

    public static final Companion COMPANION = new Companion();

    /** Holds the display type constants (Kotlin companion of the picker). */
    public static final class Companion {
        public final int YEAR = DateTimePicker.YEAR;
        public final int MONTH = DateTimePicker.MONTH;
        public final int DAY = DateTimePicker.DAY;
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    /**
     * When false, labelOf gives every wheel an empty label, whatever year, month and day hold.
     */
    public boolean showLabel = true;

    /**
     * Label text of the year wheel; month and day below do the same for their wheels, and the
     * hour, minute and second wheels never get one.
     */
    public String year = "";

    public String month = "";

    public String day = "";

    private final WheelView[] wheels = new WheelView[6];

    /**
     * Types whose wheels are visible; the others are GONE, but refresh still clamps and sets their
     * fields.
     */
    private int[] displayTypes = {YEAR, MONTH, DAY};

    /**
     * Lower bound in epoch milliseconds; left at 0 it is the epoch itself.
     */
    private long minMillis;

    /** 0 means no maximum; the wheels then reach 100 years ahead. */
    private long maxMillis;

    /**
     * The picked time and the only state shared by all wheels; it starts at the current time.
     */
    private final Calendar selected = Calendar.getInstance();

    private int textSize = 15;

    /**
     * 0 leaves the wheels' own center text color.
     */
    private int themeColor;

    private OnDateTimeChangedListener listener;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Wheels are made for all six types whatever is displayed, each with zero width and weight
        // 1, so the visible ones share the row equally.
        for (int i = 0; i < wheels.length; i++) {
            WheelView wheel = new WheelView(context);
            wheel.setCyclic(false);
            // The loop index is copied so each listener knows which field its wheel edits.
            final int type = i;
            wheel.setOnItemSelectedListener(index -> onWheelSelected(type, index));
            wheels[i] = wheel;
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0F));
        }
        refresh();
    }

    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(DateTimePicker picker, long millis);
    }

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener) {
        this.listener = listener;
        // Reports the starting value at once, so a confirm without scrolling gets it.
        if (listener != null) {
            listener.onDateTimeChanged(this, getMillisecond());
        }
    }

    public long getMillisecond() {
        return selected.getTimeInMillis();
    }

    public void setDisplayType(int[] types) {
        // A null or empty array keeps the previous types, but the wheels are still rebuilt.
        if (types != null && types.length > 0) {
            this.displayTypes = types;
        }
        refresh();
    }

    public void setMinMillisecond(long millis) {
        this.minMillis = millis;
        // The selection is pulled up to the new minimum if it now lies below it.
        clampAndRefresh();
    }

    public void setMaxMillisecond(long millis) {
        this.maxMillis = millis;
        // A new maximum of 0 lifts the cap to 100 years from now.
        clampAndRefresh();
    }

    /** 0 keeps the current time. */
    public void setDefaultMillisecond(long millis) {
        if (millis != 0L) {
            selected.setTimeInMillis(millis);
        }
        // The given or kept time is clamped, so a default before the minimum shows the minimum.
        clampAndRefresh();
    }

    public void setTextSize(int size) {
        this.textSize = size;
        refresh();
    }

    public void setThemeColor(int color) {
        this.themeColor = color;
        refresh();
    }

    private long upperBound() {
        // Without a maximum the cap is recomputed on each call, so it moves with the clock.
        if (maxMillis != 0L) {
            return maxMillis;
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, 100);
        return c.getTimeInMillis();
    }

    private void clampAndRefresh() {
        long millis = selected.getTimeInMillis();
        // The minimum is checked first: if the bounds cross, a time below the minimum ends up at
        // the minimum.
        if (millis < minMillis) {
            selected.setTimeInMillis(minMillis);
        } else if (millis > upperBound()) {
            selected.setTimeInMillis(upperBound());
        }
        refresh();
    }

    private boolean shown(int type) {
        for (int t : displayTypes) {
            if (t == type) {
                return true;
            }
        }
        return false;
    }

    /** First and last value of a field, given the fields above it as selected now. */
    private int[] range(int type) {
        Calendar min = Calendar.getInstance();
        min.setTimeInMillis(minMillis);
        Calendar max = Calendar.getInstance();
        max.setTimeInMillis(upperBound());
        int field = FIELDS[type];
        // The defaults are the field's own limits for the selected date, e.g. days 1 to 29 in
        // February of a leap year.
        int low = selected.getActualMinimum(field);
        int high = selected.getActualMaximum(field);
        boolean sameAboveMin = true;
        boolean sameAboveMax = true;
        // Each flag stays true only while every larger field equals that bound's; for YEAR the
        // loop does not run.
        for (int above = 0; above < type; above++) {
            sameAboveMin &= selected.get(FIELDS[above]) == min.get(FIELDS[above]);
            sameAboveMax &= selected.get(FIELDS[above]) == max.get(FIELDS[above]);
        }
        if (type == YEAR) {
            low = min.get(Calendar.YEAR);
            high = max.get(Calendar.YEAR);
        } else {
            // Example: minimum 15 March 2020 and selected 20 March 2020. For MONTH the year
            // matches, so months start at March (2). For DAY the year and month match, so days
            // start at 15.
            if (sameAboveMin) {
                low = min.get(field);
            }
            if (sameAboveMax) {
                high = max.get(field);
            }
        }
        // If the bounds leave low above high, the range shrinks to low alone, so it is never
        // empty.
        return new int[]{low, Math.max(low, high)};
    }

    private String labelOf(int type) {
        if (!showLabel) {
            return "";
        }
        switch (type) {
            case YEAR:
                return year;
            case MONTH:
                return month;
            case DAY:
                return day;
            default:
                return "";
        }
    }

    /** Rebuilds every wheel from the selected time, the range and the display options. */
    public void refresh() {
        // Going from year down matters: each field is clamped before the range of the next smaller
        // field is computed from it.
        for (int type = 0; type < wheels.length; type++) {
            WheelView wheel = wheels[type];
            // Stops at the first wheel not yet created.
            if (wheel == null) {
                return;
            }
            wheel.setVisibility(shown(type) ? VISIBLE : GONE);
            int[] r = range(type);
            // Calendar months count from 0; the wheel shows them from 1.
            int shift = type == MONTH ? 1 : 0;
            List<Integer> items = new ArrayList<>();
            for (int v = r[0]; v <= r[1]; v++) {
                items.add(v + shift);
            }
            // The field is clamped into the range and written back, e.g. day 31 with a range of 1
            // to 30 becomes 30.
            int value = Math.max(r[0], Math.min(r[1], selected.get(FIELDS[type])));
            selected.set(FIELDS[type], value);
            wheel.setAdapter(new ListWheelAdapter<>(items));
            // The item index is the offset from the first value of the range.
            wheel.setCurrentItem(value - r[0]);
            wheel.setTextSize(textSize);
            wheel.setLabel(labelOf(type));
            if (themeColor != 0) {
                wheel.setTextColorCenter(themeColor);
            }
        }
    }

    private void onWheelSelected(int type, int index) {
        int[] r = range(type);
        int field = FIELDS[type];
        if (type == YEAR || type == MONTH) {
            // Keeps the day inside the new month, e.g. 31 March to February.
            int dayOfMonth = selected.get(Calendar.DAY_OF_MONTH);
            // Setting the day to 1 first stops the year or month change from rolling an overlong
            // day into the next month.
            selected.set(Calendar.DAY_OF_MONTH, 1);
            // r[0] + index undoes refresh's offset. For MONTH r[0] is zero-based, so with a range
            // starting at March (2), index 0 sets month 2, shown as 3.
            selected.set(field, r[0] + index);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(dayOfMonth, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selected.set(field, r[0] + index);
        }
        // Clamping and refreshing come before the listener, so it gets the bounded time and the
        // smaller wheels show their narrowed ranges.
        clampAndRefresh();
        if (listener != null) {
            listener.onDateTimeChanged(this, getMillisecond());
        }
    }
}
