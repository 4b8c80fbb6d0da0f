/*
 * Robolectric tests of AccountRepository.updateUserDetail against the Backend rule: a refresh for
 * a stored uid returns that user, stores the coins, keeps the non-VIP flag and tells follow-count
 * listeners, while a refresh without account data returns null and writes no coins.
 */
package app.account.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import host.Backend;

import com.galbeto.ralmenix.lib_commons.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountRepositoryTest {
    @Rule
    public final Backend backend = new Backend();

    private static UserInfo updateDetail() throws InterruptedException {
        // runBlocking runs the suspend call to its end on the test thread and returns Object,
        // hence the cast.
        return (UserInfo) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> AccountRepository.INSTANCE.updateUserDetail("", c));
    }

    @Test
    public void ownDetailRefreshStoresCoinsAndTellsFollowCountListeners() throws Exception {
        AccountRepository.INSTANCE.getPreferences().getPrefs().putString("uid", "10000004");
        List<Integer> following = new ArrayList<>();
        AccountRepository.FollowCountListener listener = new AccountRepository.FollowCountListener() {
            @Override
            public void onFollowingChanged(int count) {
                following.add(count);
            }

            @Override
            public void onFollowerChanged(int count) {
            }
        };
        // listeners is static, so the finally block removes the listener to keep it out of other
        // tests.
        AccountRepository.listeners.add(listener);
        try {
            UserInfo info = updateDetail();
            assertNotNull(info);
            assertEquals("10000004", info.getUid());
            assertEquals(120, AccountRepository.INSTANCE.getPreferences().getPrefs().getInt("user_coins", 0));
            assertFalse(AccountRepository.INSTANCE.isVip());
            // List.of(2) proves the following count was sent exactly once, with the value 2.
            assertEquals(List.of(2), following);
            assertEquals(2, AccountRepository.INSTANCE.getFollowingCount());
        } finally {
            AccountRepository.listeners.remove(listener);
        }
    }

    @Test
    public void refreshWithoutAnAccountGivesNothingAndStoresNothing() throws Exception {
        // Clearing first makes the result independent of any uid stored earlier.
        AccountRepository.INSTANCE.clearUserData();
        assertNull(updateDetail());
        // Reading back the default 0 shows no coin count was written.
        assertEquals(0, AccountRepository.INSTANCE.getPreferences().getPrefs().getInt("user_coins", 0));
    }
}
