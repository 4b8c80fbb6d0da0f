package com.galbeto.ralmenix.internal.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.account.repository.AccountRepository;
import app.album.LanguageSelectAdapter;
import app.ralmenix.ViewIds;
import host.Backend;
import backend.Users;

import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserLanguageChangeActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        UserInfo user = new UserInfo();
        user.uid = "10000003";
        user.token = "t10000003";
        user.nickName = "Sofia";
        user.language = "English";
        AccountRepository.INSTANCE.saveUserInfo(user);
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
        assertEquals(List.of("English"), languages.selectedLanguages);

        for (String language : new String[] {"Hindi", "Tamil", "French"}) {
            languages.getOnItemClickListener().onItemClick(languages, null, languages.getData().indexOf(language));
        }
        // English, chosen first, made room for French
        assertEquals(List.of("Hindi", "Tamil", "French"), languages.selectedLanguages);

        picker.findViewById(ViewIds.ivCommonBack).performClick();
        assertTrue(picker.isFinishing());
        profile.findViewById(ViewIds.tvCommonRight).performClick();
        Users users = Users.of(backend.server.store);
        Backend.await(() -> "Hindi,Tamil,French".equals(users.byUid("10000003").language));
        assertEquals("Hindi,Tamil,French", users.byUid("10000003").language);
    }
}
