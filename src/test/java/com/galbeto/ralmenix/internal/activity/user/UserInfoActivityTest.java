package com.galbeto.ralmenix.internal.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.account.repository.AccountRepository;
import app.call.FeedType;
import app.network2.ServerSetting;
import backend.BackendServer;
import backend.Users;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.repository.FollowInfoRepository;
import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.withSeedData();
        System.setProperty(ServerSetting.PROPERTY, server.start(0));
        // Services built for an earlier test's server are dropped.
        service.locator.ServiceLocator.cache.clear();
        UserInfo user = new UserInfo();
        user.uid = "10000001";
        user.token = "t10000001";
        AccountRepository.INSTANCE.saveUserInfo(user);
        // The main screen below the profile keeps the follow repository started.
        FollowInfoRepository.INSTANCE.onCreate();
    }

    @After
    public void tearDown() {
        FollowInfoRepository.INSTANCE.onDestroy();
        server.stop();
    }

    /** A profile opened from search shows the user; Follow follows them on the backend. */
    @Test
    public void profileLoadsAndFollowButtonFollows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("extra_user_id", "10000003").putExtra("extra_entrance", FeedType.Query);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        TextView follow = activity.findViewById(R.id.tvFollow);
        UserQueryActivityTest.await(() -> activity.getUserInfo() != null);
        assertEquals(activity.getString(R.string.str_follow), follow.getText().toString());

        follow.performClick();
        UserQueryActivityTest.await(() -> Users.of(server.store).isFollowing("10000001", "10000003"));
        UserQueryActivityTest.await(() -> activity.getString(R.string.str_following).contentEquals(follow.getText()));
    }
}
