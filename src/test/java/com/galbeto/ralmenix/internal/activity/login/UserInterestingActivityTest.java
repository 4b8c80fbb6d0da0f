package com.galbeto.ralmenix.internal.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import app.account.repository.AccountRepository;
import app.ralmenix.ViewIds;
import backend.Users;
import host.Backend;

import com.galbeto.ralmenix.internal.activity.me.UserInfoChangeActivity;
import com.galbeto.ralmenix.lib_commons.model.SettingOption;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInterestingActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /** Edit profile: the interests row opens the picker in edit mode; the chosen tags come back to the profile and Save stores them on the backend. */
    @Test
    public void pickedInterestsAreSavedFromEditProfile() throws Exception {
        UserInfo user = new UserInfo();
        user.uid = "10000003";
        user.token = "t10000003";
        user.nickName = "Sofia";
        AccountRepository.INSTANCE.saveUserInfo(user);
        UserInfoChangeActivity profile = Robolectric.buildActivity(UserInfoChangeActivity.class).setup().get();
        List<?> rows = profile.optionAdapter.getData();
        for (int i = 0; i < rows.size(); i++) {
            if (((SettingOption) rows.get(i)).getId() == 7) {
                profile.optionAdapter.getOnItemClickListener().onItemClick(profile.optionAdapter, null, i);
            }
        }
        Intent toPicker = shadowOf(profile).getNextStartedActivity();
        assertEquals(UserInterestingActivity.class.getName(), toPicker.getComponent().getClassName());

        UserInterestingActivity picker = Robolectric.buildActivity(UserInterestingActivity.class, toPicker).setup().get();
        ((ViewGroup) picker.findViewById(ViewIds.awAllTab)).getChildAt(0).performClick();
        ((ViewGroup) picker.findViewById(ViewIds.awAllTab)).getChildAt(2).performClick();
        picker.findViewById(ViewIds.tvSubmit).performClick();
        assertTrue(picker.isFinishing());

        profile.findViewById(ViewIds.tvCommonRight).performClick();
        Users.User stored = Users.of(backend.server.store).byUid("10000003");
        Backend.await(() -> "music,travel".equals(stored.interests));
        assertEquals("music,travel", stored.interests);
    }
}
