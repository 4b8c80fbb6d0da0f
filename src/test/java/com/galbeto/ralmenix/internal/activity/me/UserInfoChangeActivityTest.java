/*
 * Exercises the edit-profile screen for a locally saved account, 10000003, in three flows:
 * nickname, languages and interests. Each flow opens an editor from a row of the profile's option
 * list, changes values there, and returns. It then presses the profile's Save. The editors are
 * built from the intents the profile queued. The backend record is polled after Save because the
 * request completes asynchronously.
 */
package com.galbeto.ralmenix.internal.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.account.repository.AccountRepository;
import app.album.LanguageSelectAdapter;
import app.ralmenix.ViewIds;
import host.Backend;
import backend.Users;

import com.galbeto.ralmenix.internal.activity.login.UserInterestingActivity;
import com.galbeto.ralmenix.lib_commons.model.SettingOption;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoChangeActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * Only the local account is saved, with no backend.login. Its uid and token are what the
     * profile's requests carry, and English is the starting language the picker test expects.
     */
    @Before
    public void setUp() throws Exception {
        UserInfo user = new UserInfo();
        user.uid = "10000003";
        user.token = "t10000003";
        user.nickName = "Sofia";
        user.language = "English";
        AccountRepository.INSTANCE.saveUserInfo(user);
    }

    /** Edit profile: the nickname row opens the name editor; its new name is saved to the backend with Save. */
    @Test
    public void editedNicknameIsSavedOnSave() throws Exception {
        UserInfoChangeActivity activity = Robolectric.buildActivity(UserInfoChangeActivity.class).setup().get();
        Intent editor = null;
        // Clicks rows in order until one starts the name editor, so the test does not depend on
        // that row's position. Rows that start nothing, or start another screen, are passed over.
        for (int i = 0; i < activity.optionAdapter.getData().size() && editor == null; i++) {
            activity.optionAdapter.getOnItemClickListener().onItemClick(activity.optionAdapter, null, i);
            // Idling queues any intent the click posts before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Reading the next started activity also removes it, so an intent from an earlier row
            // cannot be mistaken for a later one's.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && UserNameChangeActivity.class.getName().equals(next.getComponent().getClassName())) {
                editor = next;
            }
        }
        assertNotNull("no name editor", editor);
        // A name under three letters, left with back, is not kept for Save.
        UserNameChangeActivity tooShort = Robolectric.buildActivity(UserNameChangeActivity.class, editor).setup().get();
        ((EditText) tooShort.findViewById(ViewIds.et_nickname)).setText("So");
        tooShort.onBackPressed();
        // optionModel.params holds the edits waiting for Save. "So" has only two letters, so no
        // nickname key may appear.
        assertFalse(tooShort.optionModel.params.containsKey("nickname"));
        // A second editor, built from the same intent, starts fresh rather than from the rejected
        // one.
        UserNameChangeActivity name = Robolectric.buildActivity(UserNameChangeActivity.class, editor).setup().get();
        ((EditText) name.findViewById(ViewIds.et_nickname)).setText("Sofia Rose");
        // tvCommonRight is the editor's confirm action.
        name.findViewById(ViewIds.tvCommonRight).performClick();

        // The profile's own tvCommonRight is Save.
        activity.findViewById(ViewIds.tvCommonRight).performClick();
        // Polls the backend user for up to 200 rounds of main-looper idle plus a 20 ms sleep. The
        // assertion below reports a timeout as a name mismatch.
        for (int i = 0; i < 200 && !"Sofia Rose".equals(Users.of(backend.server.store).byUid("10000003").nickname); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Sofia Rose", Users.of(backend.server.store).byUid("10000003").nickname);
    }

    /** Language picker: at most 3 languages are kept, a 4th drops the oldest; back then Save sends them to the backend. */
    @Test
    public void fourthLanguageDropsTheOldestAndSaveSendsThem() throws Exception {
        UserInfoChangeActivity profile = Robolectric.buildActivity(UserInfoChangeActivity.class).setup().get();
        // the language row (id 4) opens the picker
        profile.optionAdapter.getOnItemClickListener().onItemClick(profile.optionAdapter, null, 3);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserLanguageChangeActivity.class.getName(), next.getComponent().getClassName());
        UserLanguageChangeActivity picker = Robolectric.buildActivity(UserLanguageChangeActivity.class, next).setup().get();
        LanguageSelectAdapter languages = (LanguageSelectAdapter) ((RecyclerView) picker.findViewById(ViewIds.rv_language)).getAdapter();
        // English comes from the account saved in setUp.
        assertEquals(List.of("English"), languages.selectedLanguages);

        // Each language is clicked at its index in the adapter's data. Trace: [English] plus Hindi
        // gives [English, Hindi], Tamil gives [English, Hindi, Tamil], and French, a fourth, drops
        // English.
        for (String language : new String[] {"Hindi", "Tamil", "French"}) {
            languages.getOnItemClickListener().onItemClick(languages, null, languages.getData().indexOf(language));
        }
        // English, chosen first, made room for French
        assertEquals(List.of("Hindi", "Tamil", "French"), languages.selectedLanguages);

        // Back, not a confirm action, ends the picker here, and the selection must still reach the
        // profile's Save.
        picker.findViewById(ViewIds.ivCommonBack).performClick();
        assertTrue(picker.isFinishing());
        profile.findViewById(ViewIds.tvCommonRight).performClick();
        Users users = Users.of(backend.server.store);
        // Languages are sent comma-joined, in the order they were chosen.
        Backend.await(() -> "Hindi,Tamil,French".equals(users.byUid("10000003").language));
        assertEquals("Hindi,Tamil,French", users.byUid("10000003").language);
    }

    /** Edit profile: the interests row opens the picker in edit mode; the chosen tags come back to the profile and Save stores them on the backend. */
    @Test
    public void pickedInterestsAreSavedFromEditProfile() throws Exception {
        UserInfoChangeActivity profile = Robolectric.buildActivity(UserInfoChangeActivity.class).setup().get();
        List<?> rows = profile.optionAdapter.getData();
        // Finds the interests row by its id 7 rather than its position. The loop does not stop, so
        // every row with that id would be clicked.
        for (int i = 0; i < rows.size(); i++) {
            if (((SettingOption) rows.get(i)).getId() == 7) {
                profile.optionAdapter.getOnItemClickListener().onItemClick(profile.optionAdapter, null, i);
            }
        }
        Intent toPicker = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserInterestingActivity.class.getName(), toPicker.getComponent().getClassName());

        // Children 0 and 2 of the full tag view are picked, and the assertion below expects them
        // to be stored as "music,travel".
        UserInterestingActivity picker = Robolectric.buildActivity(UserInterestingActivity.class, toPicker).setup().get();
        ((ViewGroup) picker.findViewById(ViewIds.awAllTab)).getChildAt(0).performClick();
        ((ViewGroup) picker.findViewById(ViewIds.awAllTab)).getChildAt(2).performClick();
        // Submit must finish the picker, returning to the profile.
        picker.findViewById(ViewIds.tvSubmit).performClick();
        assertTrue(picker.isFinishing());

        profile.findViewById(ViewIds.tvCommonRight).performClick();
        // The User object is fetched once, so polling its field relies on the backend updating
        // that object in place.
        Users.User stored = Users.of(backend.server.store).byUid("10000003");
        Backend.await(() -> "music,travel".equals(stored.interests));
        assertEquals("music,travel", stored.interests);
    }
}
