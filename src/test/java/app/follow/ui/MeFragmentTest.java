/*
 * Tests the Me tab of MainActivity against the Backend rule, with a user logged in before each
 * test. openMeTab builds the main screen, jumps the pager to page 2 and finds the Me fragment
 * whose view exists. It stores the activity in a field so started intents can be read later. The
 * tests check the account data and coin events, the following shortcut and the list it opens, and
 * the first and third menu rows.
 */
package app.follow.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.event.CoinUpdateEvent;
import app.ralmenix.ViewIds;
import eventbus.EventBusHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galbeto.ralmenix.MainActivity;
import com.ixnobex.feature.feedback.activity.FeedbackActivity;
import com.galbeto.ralmenix.internal.activity.me.FollowActivity;
import com.galbeto.ralmenix.internal.activity.me.SettingActivity;
import com.galbeto.ralmenix.internal.repository.FollowInfoRepository;
import com.galbeto.ralmenix.lib_commons.model.FollowInfo;

import host.Backend;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    @Rule
    public final Backend backend = new Backend();
    /**
     * Set by openMeTab and read by tests to get the next started activity.
     */
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // Every test starts logged in as 10000001; the following test logs in as another uid on
        // top of it.
        backend.login("10000001");
    }

    private MeFragment openMeTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager2) activity.findViewById(ViewIds.vpMain)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Requires a view so that only a fragment that has actually been created is returned.
            if (f instanceof MeFragment && f.getView() != null) {
                return (MeFragment) f;
            }
        }
        throw new AssertionError("no Me tab");
    }

    private String text(MeFragment me, int id) {
        return ((TextView) me.findCachedView(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheAccountFromTheBackendAndFollowsCoinEvents() throws Exception {
        MeFragment me = openMeTab();
        // the tab refreshes the account from the backend (account/detail)
        Backend.await(() -> me.meModel.liveData.getValue() != null);
        assertEquals("Priya", text(me, ViewIds.tvName));
        assertEquals("ID: 10000001", text(me, ViewIds.tvUserId));
        assertEquals(me.getString(com.galbeto.ralmenix.R.string.my_coin_num, "0"), text(me, ViewIds.tvCoins));
        // not VIP: the privilege text and no VIP icon
        assertEquals(me.getString(com.galbeto.ralmenix.R.string.acc_pri), text(me, ViewIds.tvVipInfo));
        assertEquals(View.GONE, me.findCachedView(ViewIds.ivVipIcon).getVisibility());

        // A coin event with 120 must update the coin line without another backend call.
        EventBusHelper.instance.postEvent(new CoinUpdateEvent(120));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(me.getString(com.galbeto.ralmenix.R.string.my_coin_num, "120"), text(me, ViewIds.tvCoins));
    }

    @Test
    public void followingShortcutOpensTheFollowingListFromTheBackend() throws Exception {
        // 10000004 follows 10000001 and 10000002 in the seed data; the main screen loads them first
        backend.login("10000004");
        MeFragment me = openMeTab();
        Backend.await(() -> FollowInfoRepository.INSTANCE.getFollowingList().size() == 2);
        me.findCachedView(ViewIds.vFollowing).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FollowActivity.class.getName(), next.getComponent().getClassName());
        // The shortcut passes index 0, which is checked here.
        assertEquals(0, next.getIntExtra("index", -1));

        FragmentActivity follow = Robolectric.buildActivity(FollowActivity.class, next).setup().get();
        FollowListFragment list = null;
        // Up to 200 rounds: advance the looper clock 50 ms so the delayed refresh can fire, pick
        // the resumed list fragment, and stop once its adapter holds more than one item. The 25 ms
        // sleep gives background loads time to post.
        for (int i = 0; i < 200; i++) {
            // the list refreshes 200 ms after it shows
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (Fragment f : follow.getSupportFragmentManager().getFragments()) {
                if (f instanceof FollowListFragment && f.isResumed()) {
                    list = (FollowListFragment) f;
                }
            }
            if (list != null && followAdapter(list).getData().size() > 1) {
                break;
            }
            Thread.sleep(25);
        }
        // the list's database load and network refresh both land: each follow shows once, newest first
        Backend.await(() -> false);
        java.util.List<String> uids = new java.util.ArrayList<>();
        for (Object info : followAdapter(list).getData()) {
            uids.add(((FollowInfo) info).getUid());
        }
        // Newest first: 10000002 comes before 10000001, each only once.
        assertEquals(java.util.List.of("10000002", "10000001"), uids);
    }

    private static BaseQuickAdapter<?, ?> followAdapter(FollowListFragment list) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) list.getView().findViewById(ViewIds.rv_follow_list)).getAdapter();
    }

    @Test
    public void menuItemsOpenSettingsAndFeedback() {
        MeFragment me = openMeTab();
        RecyclerView menu = (RecyclerView) me.findCachedView(ViewIds.rvItem);
        // Exact 1080×1920 measure and layout make the RecyclerView bind its rows. Without them
        // findViewByPosition has no views to return.
        menu.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        menu.layout(0, 0, 1080, 1920);
        View first = menu.getLayoutManager().findViewByPosition(0);
        assertNotNull(first);
        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        // Feedback (third item) zips the IM logs and opens the feedback form
        menu.getLayoutManager().findViewByPosition(2).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
    }
}
