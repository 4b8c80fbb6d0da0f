/*
 * Adapts the time picker's date-selected event to a LongCallback, passing the value through
 * unchanged; with a null callback the event does nothing.
 */
package app.dialog2;

import ui.timepicker.TimePickerDialog;

public final class DateSelectListener implements TimePickerDialog.OnDateSelectedListener {
    public final LongCallback callback;

    @Override
    public void onDateSelected(long j) {
        LongCallback longCallback = this.callback;
        if (longCallback != null) {
            longCallback.onTimeSelected(j);
        }
    }

    public DateSelectListener(LongCallback longCallback) {
        this.callback = longCallback;
    }
}
