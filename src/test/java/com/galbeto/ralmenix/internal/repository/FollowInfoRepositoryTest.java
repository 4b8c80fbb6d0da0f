/*
 * Exercises the FollowInfoRepository singleton against the test backend, signed in as 10000001.
 * onCreate fetches the following list into memory and into the local database. cancelFollow
 * removes a user from the server, from the cached list and from the following count seen through
 * BalanceViewModel. Because the repository is a shared INSTANCE, each test ends with onDestroy.
 */
package com.galbeto.ralmenix.internal.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import com.galbeto.ralmenix.internal.database.RalmenixDataBase;

import app.account.repository.AccountRepository;
import app.viewmodel.BalanceViewModel;
import backend.Users;
import host.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowInfoRepositoryTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        backend.login("10000001");
    }

    @After
    public void tearDown() {
        // The singleton outlives each test, so it is shut down after every one.
        FollowInfoRepository.INSTANCE.onDestroy();
    }

    /** The main screen's first start fetches the following list; the page is kept in memory and saved in ralmenix.db. */
    @Test
    public void firstStartFetchesFollowingAndSavesIt() throws Exception {
        FollowInfoRepository.INSTANCE.onCreate();
        // This loop only sleeps and never idles the main looper: up to 250 rounds of 20 ms, about
        // 5 s, for the list to fill.
        for (int i = 0; i < 250 && FollowInfoRepository.INSTANCE.getFollowingList().isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertEquals("10000004", FollowInfoRepository.INSTANCE.getFollowingList().get(0).getUid());
        int rows = 0;
        // The database row can appear after the in-memory list fills, so the row count is polled
        // too. It runs up to 100 rounds of 20 ms and opens a fresh query each round.
        for (int i = 0; i < 100 && rows == 0; i++) {
            Thread.sleep(20);
            try (Cursor c = RalmenixDataBase.getInstance(RuntimeEnvironment.getApplication())
                    .getOpenHelper().getReadableDatabase().query("select uid from follow_user where uid = ?", new Object[]{"10000004"})) {
                rows = c.getCount();
            }
        }
        assertTrue("follow page not saved", rows == 1);
    }

    /** Unfollow from the me tab's list: the server drops the follow, the cached page loses the user and the following count moves. */
    @Test
    public void unfollowDropsTheUserAndUpdatesTheCount() throws Exception {
        BalanceViewModel balance = new BalanceViewModel();
        balance.setObserving(true);
        FollowInfoRepository.INSTANCE.onCreate();
        Backend.await(() -> !FollowInfoRepository.INSTANCE.getFollowingList().isEmpty());
        // Starting from 2, the unfollow should leave the count at 1, which the assertion reads
        // through balance.onlineCount.
        AccountRepository.INSTANCE.setFollowingCount(2);
        FollowInfoRepository.INSTANCE.cancelFollow("10000004");
        Backend.await(() -> FollowInfoRepository.INSTANCE.getFollowingList().isEmpty() && balance.onlineCount.getValue() != null);
        assertTrue(FollowInfoRepository.INSTANCE.getFollowingList().isEmpty());
        assertEquals(Integer.valueOf(1), balance.onlineCount.getValue());
        assertFalse(Users.of(backend.server.store).isFollowing("10000001", "10000004"));
        balance.setObserving(false);
    }
}
