/*
 * Drives sign-up for an account whose info is not yet complete, through the base-info form and
 * then the avatar step, against the in-process backend from the Backend rule. A local account
 * carrying the backend user's uid and token is saved first, so the screen's requests are made as
 * that user. The test then fills the form and picks a birthday through the time picker dialog. It
 * checks the backend user record and the chain of started activities.
 */
package com.galbeto.ralmenix.internal.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import app.account.repository.AccountRepository;
import app.ralmenix.ViewIds;
import backend.Users;
import host.Backend;

import com.galbeto.ralmenix.MainActivity;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;
import com.galbeto.ralmenix.lib_commons.thirdlib.pickerview.view.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ui.timepicker.TimePickerDialog;

@RunWith(RobolectricTestRunner.class)
public class UserBaseInfoActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /** Sign-up of an incomplete account: name, gender and birthday are saved, then Skip on the avatar step opens the main screen. */
    @Test
    public void baseInfoIsSavedThenAvatarSkipOpensMain() throws Exception {
        // createOrFindByPhone returns the backend's User object, and the assertions below read its
        // fields directly, so they see the backend's updates to this same object.
        Users users = Users.of(backend.server.store);
        Users.User fresh = users.createOrFindByPhone("91", "9800000077");
        UserInfo account = new UserInfo();
        account.uid = fresh.uid;
        account.token = fresh.token;
        // Zero marks the local account as incomplete, the state this screen is opened for.
        account.setInfoComplete(0);
        AccountRepository.INSTANCE.saveUserInfo(account);

        UserBaseInfoActivity activity = Robolectric.buildActivity(UserBaseInfoActivity.class).setup().get();
        ((EditText) activity.findViewById(ViewIds.etName)).setText("Kabir");
        activity.findViewById(ViewIds.llBoy).performClick();
        activity.findViewById(ViewIds.tvBirthday).performClick();
        // The birthday click opens the picker as a dialog, and the latest dialog shown is taken as
        // that picker.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        WheelView years = (WheelView) picker.pickerView.getChildAt(0);
        // Calls the year wheel's listener directly with the index ten items before its end, as if
        // the user had scrolled there.
        years.onItemSelectedListener.onItemSelected(years.getItemsCount() - 10);
        picker.submitView.performClick();
        activity.findViewById(ViewIds.tvConfirm).performClick();

        // The save runs asynchronously, so the test waits until a started activity is queued
        // before reading the backend user's fields.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("Kabir", fresh.nickname);
        assertEquals("M", fresh.gender);
        // The backend must hold the same birthday value the activity kept from the picker.
        assertEquals(activity.birthday, fresh.birthday);
        assertTrue(fresh.infoComplete());
        // getNextStartedActivity removes the intent from the queue, unlike the peek used while
        // waiting.
        Intent toAvatar = shadowOf(activity).getNextStartedActivity();
        assertNotNull(toAvatar);
        assertEquals(UserAvatarActivity.class.getName(), toAvatar.getComponent().getClassName());

        UserAvatarActivity avatar = Robolectric.buildActivity(UserAvatarActivity.class, toAvatar).setup().get();
        // tvCommonRight is the Skip action on this screen, and its intent is read straight away
        // without waiting.
        avatar.findViewById(ViewIds.tvCommonRight).performClick();
        Intent toMain = shadowOf(avatar).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
    }
}
