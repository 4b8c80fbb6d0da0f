/*
 * Checks that cancelling the birthday date picker closes the dialog without calling the pick
 * callback. The helper opens the picker through PickerDialogs, lets the main looper show it and
 * returns the latest dialog, which must be a TimePickerDialog.
 */
package ui.timepicker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.dialog2.PickerDialogs;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TimePickerDialogTest {

    private static TimePickerDialog openBirthdayPicker(List<Long> picked) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the picker is built, so the dialog is created under a
        // MaterialComponents theme.
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light);
        // as UserInfoChangeActivity opens it for the birthday
        PickerDialogs.showDatePicker(activity, picked::add, true, null, 8);
        // Runs any posted work so the dialog is showing before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return (TimePickerDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    // confirming is covered by app.dialog2.PickerDialogsTest (the birthday form)
    public void cancelClosesWithoutReporting() {
        List<Long> picked = new ArrayList<>();
        TimePickerDialog dialog = openBirthdayPicker(picked);
        assertTrue(dialog.isShowing());

        dialog.cancelView.performClick();

        // The callback adds each picked value to the list, so an empty list means nothing was
        // reported.
        assertTrue(picked.isEmpty());
        assertFalse(dialog.isShowing());
    }
}
