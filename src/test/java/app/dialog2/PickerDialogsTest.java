/*
 * Exercises two pickers through their dialogs. The birthday picker is opened from
 * UserBaseInfoActivity's birthday field and submitted untouched. The field must then show
 * PickerDialogs.baseTime as a date, and the activity's birthday must be set. The wheel picker is
 * opened directly with a list, a start index and a callback. Save must pass the shown item to the
 * callback, while cancel passes nothing; both close the dialog.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import app.ralmenix.ViewIds;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.activity.login.UserBaseInfoActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The birthday date picker (opens at, and stops at, 18 years ago) and the wheel picker. */
@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest {

    @Test
    public void birthdayPickerOpensEighteenYearsBackAndFillsTheForm() {
        UserBaseInfoActivity activity = Robolectric.buildActivity(UserBaseInfoActivity.class).setup().get();
        TextView birthday = activity.findViewById(ViewIds.tvBirthday);
        birthday.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Submitting without moving the wheels keeps the start date, which is baseTime.
        picker.findViewById(R.id.dialog_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected text uses yyyy-MM-dd with Locale.US, so the form must format the same way
        // for the strings to match.
        String expected = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(PickerDialogs.baseTime));
        assertEquals(expected, birthday.getText().toString());
        assertTrue(activity.birthday > 0);
        assertFalse(picker.isShowing());
    }

    @Test
    public void wheelPickerSavesTheShownItemAndCancelSavesNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        List<String> picked = new ArrayList<>();
        // Start index 1 shows "b". picked::add records each value the callback receives.
        Dialog dialog = PickerDialogs.showWheelPicker(activity, Arrays.asList("a", "b", "c"), 1, picked::add);
        dialog.findViewById(R.id.btn_save).performClick();
        assertEquals(Arrays.asList("b"), picked);
        assertFalse(dialog.isShowing());

        // Reuses the same list, so after cancel it must still hold only the earlier "b".
        Dialog again = PickerDialogs.showWheelPicker(activity, Arrays.asList("a", "b"), 0, picked::add);
        again.findViewById(R.id.btn_cancel).performClick();
        assertEquals(1, picked.size());
        assertFalse(again.isShowing());
    }
}
