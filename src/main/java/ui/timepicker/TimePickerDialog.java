/*
 * A bottom-sheet dialog that shows a DateTimePicker set up from a Builder and hands the picked
 * time, in milliseconds, to the builder's listener when submit is clicked. onCreate inflates the
 * layout, looks up the views, and copies the builder's title, button texts, label flag, date
 * strings, display types, range, default time and theme color into them. The picker's change
 * listener keeps selectedMillis current, and onClick passes that value on. onStart expands the
 * sheet to its full height.
 */
package ui.timepicker;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.R;

import com.galbeto.ralmenix.lib_commons.thirdlib.timepicker.DateTimePicker;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class TimePickerDialog extends BottomSheetDialog implements View.OnClickListener {
    public static Builder defaultBuilder;

    public BottomSheetBehavior<FrameLayout> behavior;

    public Builder builder;

    public TextView titleView;

    public DateTimePicker pickerView;

    public TextView submitView;

    public TextView cancelView;

    public LinearLayout contentLayout;

    /**
     * Changed only by the picker's change listener, so it stays 0 until the picker reports a
     * change.
     */
    public long selectedMillis;

    public TimePickerDialog(Context context, Builder builder) {
        super(context);
        if (this.builder == null) {
            this.builder = new Builder(context);
        }

        // onCreate reads this builder's fields without a null check, so the builder passed here
        // must be non-null before the dialog is shown.
        this.builder = builder;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs. A cancel click only dismisses.
        this.dismiss();
        if (v.getId() == R.id.dialog_submit) {
            Builder current = this.builder;
            if (current != null) {
                OnDateSelectedListener listener = current.callback;
                if (listener != null) {
                    listener.onDateSelected(this.selectedMillis);
                }
            }
        } else if (v.getId() == R.id.dialog_cancel) {
            Builder current = this.builder;
        }
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView wraps the layout in the sheet container, so design_bottom_sheet exists
        // for the lookup below.
        this.setContentView(R.layout.dialog_time_picker);
        super.onCreate(savedInstanceState);
        FrameLayout bottomSheetInternal = (FrameLayout) this.getDelegate().findViewById(R.id.design_bottom_sheet);
        // Clearing the container's background lets the rounded drawable set on linear_bg show its
        // corners.
        bottomSheetInternal.setBackgroundColor(Color.TRANSPARENT);
        this.cancelView = findViewById(R.id.dialog_cancel);
        this.submitView = findViewById(R.id.dialog_submit);
        this.pickerView = findViewById(R.id.dateTimePicker);
        this.titleView = findViewById(R.id.tv_title);
        this.contentLayout = findViewById(R.id.linear_bg);
        this.behavior = BottomSheetBehavior.from(bottomSheetInternal);
        LinearLayout content = this.contentLayout;
        ViewGroup.LayoutParams contentParams = content.getLayoutParams();
        // Keeps the content's current width and height but zeroes every margin.
        LinearLayout.LayoutParams base = new LinearLayout.LayoutParams(contentParams);
        base.setMargins(0, 0, 0, 0);
        this.contentLayout.setLayoutParams(base);
        this.contentLayout.setBackgroundResource(R.drawable.comm_shape_bg_top_round_white_15);
        // A null or empty title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(this.builder.title)) {
            this.titleView.setText(this.builder.title);
        }

        if (this.cancelView != null) {
            this.cancelView.setText(this.builder.cancelText);
        }

        if (this.submitView != null) {
            this.submitView.setText(this.builder.confirmText);
        }

        DateTimePicker labelPicker = this.pickerView;
        // The picker takes these values as fields, and they apply only once refresh() is called,
        // which is why each group is followed by refresh.
        labelPicker.showLabel = this.builder.showLabel;
        labelPicker.refresh();
        DateTimePicker datePicker = this.pickerView;
        String year = this.builder.year;
        String month = this.builder.month;
        String day = this.builder.day;
        datePicker.year = year;
        datePicker.month = month;
        datePicker.day = day;
        datePicker.refresh();
        // With no display types given, {0, 1, 2} is used and written back into the builder, so a
        // later dialog built from the same builder reuses it.
        if (this.builder.displayTypes == null) {
            DateTimePicker.Companion companion = DateTimePicker.COMPANION;
            this.builder.displayTypes = new int[]{0, 1, 2};
        }

        this.pickerView.setDisplayType(this.builder.displayTypes);
        // The range runs from 0 up to builder.maxMillis. Both maxMillis and defaultMillis stay 0
        // unless the caller sets them.
        this.pickerView.setMinMillisecond(0L);
        this.pickerView.setMaxMillisecond(this.builder.maxMillis);
        this.pickerView.setDefaultMillisecond(this.builder.defaultMillis);
        this.pickerView.setTextSize(15);
        // A themeColor of 0 means the picker and submit text keep their layout colors.
        if (this.builder.themeColor != 0) {
            this.pickerView.setThemeColor(this.builder.themeColor);
            this.submitView.setTextColor(this.builder.themeColor);
        }

        this.cancelView.setOnClickListener(this);
        this.submitView.setOnClickListener(this);
        this.pickerView.setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
            @Override
            public void onDateTimeChanged(DateTimePicker picker, long millis) {
                TimePickerDialog.this.selectedMillis = millis;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // behavior is set in onCreate. Forcing STATE_EXPANDED here shows the whole sheet at once
        // rather than only its peek height.
        if (behavior != null)
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

    }

    /**
     * Settings that onCreate reads once. Labels are shown by default, the button texts come from
     * string resources, and the date strings start empty.
     */
    public static final class Builder {
        public Context context;

        public boolean showLabel;

        public String title;

        public long maxMillis;

        public long defaultMillis;

        public String cancelText;

        public String confirmText;

        public OnDateSelectedListener callback;

        public String day;

        public String month;

        public String year;

        public int[] displayTypes;

        public int themeColor;

        public Builder(Context context) {
            this.context = context;
            this.showLabel = true;

            String cancel = context.getString(R.string.comm_cancel);
            this.cancelText = cancel;
            String confirm = this.context.getString(R.string.comm_confirm);
            this.confirmText = confirm;
            String blank = "";
            this.year = blank;
            this.month = blank;
            this.day = blank;
        }
    }

    /**
     * Receives selectedMillis when the submit view is clicked.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(long millisecond);
    }

}
