/*
 * Builds and shows two picker dialogs. showDatePicker fills a TimePickerDialog.Builder with a
 * title, column types, theme color, confirm text and a DateSelectListener, stores it as the shared
 * default builder, and shows the dialog. showWheelPicker inflates a wheel layout into a full-width
 * bottom dialog, wires cancel to dismiss and save to report the selected string, and returns the
 * shown dialog.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.galbeto.ralmenix.lib_commons.thirdlib.pickerview.view.WheelView;

import java.util.Iterator;
import java.util.List;

import app.R;
import app.thirdlib.pickerview.adapter.ListWheelAdapter;
import ui.timepicker.TimePickerDialog;
import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class PickerDialogs {

    // about 18 years before now
    public static final long baseTime = (System.currentTimeMillis() - 568080000000L);

    public static final void showDatePicker(Context context, LongCallback longCallback, boolean z, List<Integer> list, int i2) {
        // Kotlin default-argument mask: bit 4 replaces z with false and bit 8 replaces list with
        // 0, 1, 2, whatever was passed; for example i2 = 12 uses both defaults and i2 = 0 uses
        // neither.
        if ((i2 & 4) != 0) {
            z = false;
        }
        if ((i2 & 8) != 0) {
            // default display types
            list = CollectionsKt.listOf(new Integer[]{0, 1, 2});
        }
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "displayList");
        Intrinsics.checkNotNullParameter(context, "context");
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder(context);
        // Each call replaces the shared static builder with this new one.
        TimePickerDialog.defaultBuilder = builder;
        Intrinsics.checkNotNull(builder);
        String string2 = context.getString(R.string.comm_plz_sel_date);
        Intrinsics.checkNotNullExpressionValue(string2, "context.getString(R.string.comm_plz_sel_date)");
        Intrinsics.checkNotNullParameter(string2, "value");
        builder.title = string2;
        Intrinsics.checkNotNullParameter(list, "types");
        Intrinsics.checkNotNullParameter(list, "$this$toIntArray");
        // Copies the types into an int array in list order.
        int[] iArr = new int[list.size()];
        int i = 0;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            iArr[i] = ((Number) it.next()).intValue();
            i++;
        }
        builder.displayTypes = iArr;
        builder.themeColor = context.getColor(R.color.colorPrimary);
        TimePickerDialog.OnDateSelectedListener dateSelectListener = new DateSelectListener(longCallback);
        String string = builder.context.getString(R.string.comm_confirm);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.comm_confirm)");
        Intrinsics.checkNotNullParameter(string, "text");
        builder.callback = dateSelectListener;
        builder.confirmText = string;
        // Only when z is true do the default and max values both become baseTime; otherwise the
        // builder keeps its own.
        if (z) {
            builder.defaultMillis = baseTime;
            builder.maxMillis = baseTime;
        }
        new TimePickerDialog(builder.context, builder).show();
    }

    public static final Dialog showWheelPicker(Context context, List<String> list, int i, StringCallback stringCallback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(list, "data");
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_picker, null);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(inflate, "contentView");
        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(inflate);
        Window window = dialog.getWindow();
        // 80 is Gravity.BOTTOM; with width -1 (MATCH_PARENT), height -2 (WRAP_CONTENT) and zero
        // decor padding, the dialog spans the screen width at the bottom.
        window.setGravity(80);
        window.setBackgroundDrawableResource(R.color.transparent);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams windowAttributes = window.getAttributes();
        windowAttributes.gravity = 80;
        windowAttributes.width = -1;
        windowAttributes.height = -2;
        window.setAttributes(windowAttributes);
        WheelView wheelView = inflate.findViewById(R.id.view_wheel);
        Button button = inflate.findViewById(R.id.btn_cancel);
        Button button2 = inflate.findViewById(R.id.btn_save);
        button.setOnClickListener(new DismissClickListener(dialog));
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // getOrNull yields null for an empty list or an out-of-range index, so nothing is
                // reported, yet the dialog still closes.
                String selected = (String) CollectionsKt.getOrNull(list, wheelView.getCurrentItem());
                if (selected != null && stringCallback != null) {
                    stringCallback.onSelected(selected);
                }
                dialog.dismiss();
            }
        });
        wheelView.setTextSize(20.0f);
        wheelView.setMaxTextWidth(context.getResources().getDisplayMetrics().widthPixels);
        wheelView.setLineSpacingMultiplier(2.0f);
        wheelView.setCyclic(false);
        Intrinsics.checkNotNullExpressionValue(wheelView, "wheelView");
        wheelView.setCurrentItem(i);
        wheelView.setAdapter(new ListWheelAdapter<>(list));
        dialog.setContentView(inflate);
        // Back presses and outside touches are ignored, so only the two buttons close it.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
