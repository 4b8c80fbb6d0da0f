/*
 * Opens another user's profile as 10000001, entered from search, and checks three things. Follow
 * must follow on the backend and relabel the button. A special follow of someone who
 * special-follows back must turn the status mutual. Switching the content tabs back to public must
 * show the public list again. The follow repository singleton is started in setUp and stopped in
 * tearDown, pairing each onCreate with an onDestroy.
 */
package com.galbeto.ralmenix.internal.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import app.call.FeedType;
import host.Backend;
import backend.Users;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.repository.FollowInfoRepository;
import com.galbeto.ralmenix.lib_commons.model.ContentData;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.login("10000001");
        // The main screen below the profile keeps the follow repository started.
        FollowInfoRepository.INSTANCE.onCreate();
    }

    @After
    public void tearDown() {
        // Stopping the singleton here keeps it from carrying over, started, into the next test.
        FollowInfoRepository.INSTANCE.onDestroy();
    }

    /** A profile opened from search shows the user; Follow follows them on the backend. */
    @Test
    public void profileLoadsAndFollowButtonFollows() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("extra_user_id", "10000003").putExtra("extra_entrance", FeedType.Query);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        TextView follow = activity.findViewById(R.id.tvFollow);
        // The label is checked only after the profile's user info has loaded.
        UserQueryActivityTest.await(() -> activity.getUserInfo() != null);
        assertEquals(activity.getString(R.string.str_follow), follow.getText().toString());

        follow.performClick();
        // The backend follow is awaited first, then the label, which changes after it.
        UserQueryActivityTest.await(() -> Users.of(backend.server.store).isFollowing("10000001", "10000003"));
        UserQueryActivityTest.await(() -> activity.getString(R.string.str_following).contentEquals(follow.getText()));
    }

    /** Special follow of a user who special-follows back ("<-"): once the backend takes it the status becomes mutual ("<>"). */
    @Test
    public void specialFollowOfAFollowedUserBecomesMutual() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("extra_user_id", "10000004").putExtra("extra_entrance", FeedType.Query);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // The status for 10000004 must already read "<-" before the click, so the click never
        // lands before the status is known.
        UserQueryActivityTest.await(() -> activity.getUserInfo() != null && "<-".equals(activity.getUserInfo().getSpecFollowStatus()));
        activity.findViewById(R.id.ivSpFollow).performClick();
        // The view model's followState is awaited first, and the user info is then checked for the
        // same value.
        UserQueryActivityTest.await(() -> "<>".equals(activity.userViewModel.followState.getValue()));
        assertEquals("<>", activity.getUserInfo().getSpecFollowStatus());
    }

    /** The profile keeps both photo lists: after the private tab, the public tab shows the public items again. */
    @Test
    public void publicTabShowsItsItemsAgainAfterThePrivateTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("extra_user_id", "10000002").putExtra("extra_entrance", FeedType.Query);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // Both the public list and the unlocked contents must be loaded before any tab switch, so
        // each tab has data to show.
        UserQueryActivityTest.await(() -> activity.getAdapter().getData().size() == 1
                && activity.contentModel.getUnlockedContents().getValue() != null);
        TabLayout tabs = activity.findViewById(R.id.tlContent);

        tabs.getTabAt(1).select();
        // Tab 1 is read at once, without waiting, so its list must already be held by the
        // activity.
        assertEquals("c5006", ((ContentData) activity.getAdapter().getData().get(0)).getItemId());
        tabs.getTabAt(0).select();
        // Back on tab 0, the public list must show its one item, c5005, again, with no new load
        // awaited.
        assertEquals(1, activity.getAdapter().getData().size());
        assertEquals("c5005", ((ContentData) activity.getAdapter().getData().get(0)).getItemId());
    }
}
