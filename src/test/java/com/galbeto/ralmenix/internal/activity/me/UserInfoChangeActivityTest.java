package com.galbeto.ralmenix.internal.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.account.repository.AccountRepository;
import app.ralmenix.ViewIds;
import host.Backend;
import backend.Users;

import com.galbeto.ralmenix.lib_commons.model.UserInfo;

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

    @Before
    public void setUp() throws Exception {
        UserInfo user = new UserInfo();
        user.uid = "10000003";
        user.token = "t10000003";
        user.nickName = "Sofia";
        AccountRepository.INSTANCE.saveUserInfo(user);
    }

    /** Edit profile: the nickname row opens the name editor; its new name is saved to the backend with Save. */
    @Test
    public void editedNicknameIsSavedOnSave() throws Exception {
        UserInfoChangeActivity activity = Robolectric.buildActivity(UserInfoChangeActivity.class).setup().get();
        Intent editor = null;
        for (int i = 0; i < activity.optionAdapter.getData().size() && editor == null; i++) {
            activity.optionAdapter.getOnItemClickListener().onItemClick(activity.optionAdapter, null, i);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && UserNameChangeActivity.class.getName().equals(next.getComponent().getClassName())) {
                editor = next;
            }
        }
        assertNotNull("no name editor", editor);
        UserNameChangeActivity name = Robolectric.buildActivity(UserNameChangeActivity.class, editor).setup().get();
        ((EditText) name.findViewById(ViewIds.et_nickname)).setText("Sofia Rose");
        name.findViewById(ViewIds.tvCommonRight).performClick();

        activity.findViewById(ViewIds.tvCommonRight).performClick();
        for (int i = 0; i < 200 && !"Sofia Rose".equals(Users.of(backend.server.store).byUid("10000003").nickname); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Sofia Rose", Users.of(backend.server.store).byUid("10000003").nickname);
    }
}
