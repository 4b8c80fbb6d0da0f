/*
 * Covers the content viewer opened from a user's profile. The first test records every content
 * list request as visibility and page. It checks that reaching the last loaded item asks for one
 * more page, then stops. The second test logs in as a user with coins but no VIP and taps locked
 * items. The item that costs too much must stay locked with a toast. The other must be bought,
 * charged, and shown unlocked both in the viewer and in the profile's unlocked list.
 */
package com.galbeto.ralmenix.internal.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.call.FeedType;
import backend.BackendServer;
import backend.Users;
import host.Backend;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.repository.FollowInfoRepository;
import com.galbeto.ralmenix.lib_commons.model.ContentData;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserContentShowActivityTest {
    private static final String CONTENT_LIST = "/api/dating-api/content/list";

    @Rule
    public final Backend backend = new Backend();

    /** The content/list requests the app made, each as "visibility:page". */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        backend.login("10000001");
        // The main screen below the profile keeps the follow repository started.
        FollowInfoRepository.INSTANCE.onCreate();
        // The original route is taken first so the wrapper can record each request and then
        // delegate, leaving replies unchanged.
        BackendServer.Route list = backend.server.routeFor(CONTENT_LIST);
        backend.server.route(CONTENT_LIST, call -> {
            requests.add(call.param("visibility") + ":" + call.param("page"));
            return list.handle(call);
        });
    }

    @After
    public void tearDown() {
        FollowInfoRepository.INSTANCE.onDestroy();
    }

    /** The viewer opened from a profile asks page 2 at the last loaded item, appends it, and asks no more once next is 0. */
    @Test
    public void lastItemLoadsPageTwoOnce() throws Exception {
        Users users = Users.of(backend.server.store);
        // With these 14 added, the profile shows 10 items first and the viewer ends at 15, so page
        // 2 carries 5 and reports no next page.
        for (int i = 0; i < 14; i++) {
            users.addContent("10000003", "picture", Users.MEDIA_PATH + "?key=seed/content/v" + i + ".jpg", 0, 0);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("extra_user_id", "10000003").putExtra("extra_entrance", FeedType.Query);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // Waits for the profile's first page of 10 before tapping item 0.
        UserQueryActivityTest.await(() -> profile.getAdapter().getData().size() == 10);
        profile.getAdapter().getOnItemClickListener().onItemClick(profile.getAdapter(), null, 0);
        Intent viewerIntent = shadowOf(profile).getNextStartedActivity();
        // Clears the profile's own requests so only the viewer's are counted.
        requests.clear();

        UserContentShowActivity viewer = Robolectric.buildActivity(UserContentShowActivity.class, viewerIntent).setup().get();
        ViewPager2 pager = viewer.findViewById(R.id.vpContent);
        // Item 9 is the last loaded one, the point that must trigger page 2.
        pager.setCurrentItem(9, false);
        UserQueryActivityTest.await(() -> pager.getAdapter().getItemCount() == 15);
        pager.setCurrentItem(14, false);
        // A further request, if the app made one, reaches the backend well within this second.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // Exactly one request, for visibility 0 and page 2.
        assertEquals(Collections.singletonList("0:2"), requests);
        assertEquals(15, pager.getAdapter().getItemCount());
    }

    /** Sofia (35 coins, not VIP) on Priya's locked pages: the video (50) stays locked with the toast; the picture (30) is bought on a tap, shown, and unlocked in the profile's list. */
    @Test
    public void tapOnLockedPageBuysItsItem() throws Exception {
        // Logging in as 10000003 here replaces the 10000001 login from setUp.
        backend.login("10000003");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("extra_user_id", "10000001").putExtra("extra_entrance", FeedType.Query);
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        ((TabLayout) profile.findViewById(R.id.tlContent)).getTabAt(1).select();
        Backend.await(() -> profile.getAdapter().getData().size() == 2);
        List<List<ContentData>> lists = new ArrayList<>();
        // observeForever receives the current value at once if there is one, so a size of 2 later
        // means one new emission after the purchase.
        profile.contentModel.getUnlockedContents().observeForever(lists::add);
        profile.getAdapter().getOnItemClickListener().onItemClick(profile.getAdapter(), null, 0);
        UserContentShowActivity viewer = Robolectric.buildActivity(UserContentShowActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        ViewPager2 pager = viewer.findViewById(R.id.vpContent);
        // ViewPager2's first child is its inner RecyclerView, which gives access to each page's
        // view holder.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);

        View video = pages.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("50", ((TextView) video.findViewById(R.id.tvPrice)).getText().toString());
        // 50 is above the 35 coins, so the tap must end in the recharge toast with the lock still
        // shown.
        video.performClick();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Not enough coins, please recharge", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, video.findViewById(R.id.ivLock).getVisibility());

        pager.setCurrentItem(1, false);
        // Idling binds the page at position 1 before its holder is read.
        shadowOf(Looper.getMainLooper()).idle();
        View picture = pages.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, picture.findViewById(R.id.ivLock).getVisibility());
        picture.performClick();
        Backend.await(() -> lists.size() == 2);
        // The view holder is looked up again, since the page can be rebound after the purchase.
        assertEquals(View.GONE, pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivLock).getVisibility());
        // 35 minus the picture's price of 30 leaves 5.
        assertEquals(5, Users.of(backend.server.store).byUid("10000003").coins);
        // The second emission's second item is the bought picture.
        assertFalse(lists.get(1).get(1).getLock());
    }
}
