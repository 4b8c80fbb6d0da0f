/*
 * Checks following through FollowInfoRepository. Following a user who was first loaded from the
 * network adds the relation on the backend and raises the account's following count by exactly
 * one. Following a user the account blocked on the server delivers the server's error text to the
 * registered follow error listeners. setUp stores the uid and signs in to the IM before calling
 * onCreate, and tearDown calls onDestroy. follow returns before its work ends, so outcomes are
 * awaited by polling.
 */
package app.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.account.repository.AccountRepository;
import host.Backend;
import backend.Users;

import com.galbeto.ralmenix.internal.repository.FollowInfoRepository;
import com.galbeto.ralmenix.internal.repository.UserRepository;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FollowUserCoroutineTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        // This uid is the account that follow acts as. The second test overwrites it after setUp
        // has run.
        AccountRepository.INSTANCE.getPreferences().getPrefs().putString("uid", "10000004");
        NIMClient.getService(AuthService.class).login(new LoginInfo("10000004", "yx10000004"));
        FollowInfoRepository.INSTANCE.onCreate(); // as MainActivity's lifecycle does
    }

    @After
    public void tearDown() {
        FollowInfoRepository.INSTANCE.onDestroy();
    }

    /**
     * Polls up to 100 times, advancing looper time by 50 ms and sleeping 20 ms per pass. It
     * returns silently on timeout and leaves the assertions to fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void followingAKnownUserFollowsOnTheServerAndCountsIt() throws Exception {
        // The target user is loaded from the network before following, so follow acts on a user
        // the repository already knows.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> UserRepository.INSTANCE.getNetWorkUser("10000003", c));
        // The count is captured first. For example, a starting count of 2 must become exactly 3,
        // which rules out a double increment.
        int before = AccountRepository.INSTANCE.getFollowingCount();
        FollowInfoRepository.INSTANCE.follow("10000003");
        await(() -> AccountRepository.INSTANCE.getFollowingCount() == before + 1);
        assertTrue(Users.of(backend.server.store).isFollowing("10000004", "10000003"));
        assertEquals(before + 1, AccountRepository.INSTANCE.getFollowingCount());
    }

    @Test
    public void followingABlockedUserReportsTheServersError() throws Exception {
        List<String> errors = new ArrayList<>();
        // Only onError records anything; results and warnings are ignored, so the list holds error
        // messages alone.
        TextResultCallback listener = new TextResultCallback() {
            @Override
            public void onResult(boolean refresh, String msg) {
            }

            @Override
            public void onWarning(String msg) {
            }

            @Override
            public void onError(String msg) {
                errors.add(msg);
            }
        };
        // followErrorListeners is a static collection shared by all tests, so the listener is
        // removed in finally even when an assertion throws.
        FollowInfoRepository.followErrorListeners.add(listener);
        try {
            // 10000007 blocked 10000003 on the server
            AccountRepository.INSTANCE.getPreferences().getPrefs().putString("uid", "10000007");
            FollowInfoRepository.INSTANCE.follow("10000003");
            await(() -> !errors.isEmpty());
            // Exactly one error is expected, and it must carry the server's own message text.
            assertEquals(List.of("user is blocked"), errors);
        } finally {
            FollowInfoRepository.followErrorListeners.remove(listener);
        }
    }
}
