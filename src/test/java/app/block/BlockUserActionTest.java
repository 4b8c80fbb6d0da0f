/*
 * Exercises blocking in two ways. The block list screen must show users blocked on the server for
 * the signed-in uid. A report with blocking followed by an unblock must keep the backend's block
 * relation and BlockRepository's local list in agreement. Each test picks its account by writing
 * "uid" into the account preferences before calling BlockRepository.onCreate. Local list updates
 * arrive asynchronously, so the tests poll for them with await, while the coroutine calls run to
 * completion inside runBlocking.
 */
package app.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.account.repository.AccountRepository;
import app.dialog.ReportDialogRepository;
import host.Backend;
import backend.Users;

import com.galbeto.ralmenix.internal.activity.me.BlockListActivity;
import com.galbeto.ralmenix.internal.repository.BlockRepository;
import com.galbeto.ralmenix.internal.repository.UserRepository;

import host.AppStart;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockUserActionTest {
    /**
     * The rule provides the server whose store the assertions read through Users.of.
     */
    @Rule
    public final Backend backend = new Backend();

    /**
     * Polls up to 100 times. Each pass advances main-looper time by 50 ms and sleeps 20 ms of real
     * time, so background work can post its results back. On timeout it returns silently, and the
     * assertion that follows reports the failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private static boolean listed(String uid) {
        // True when any entry in the repository's block list carries the given uid.
        return BlockRepository.INSTANCE.copyBlockList().stream().anyMatch(b -> uid.equals(b.uid));
    }

    @Test
    public void blockListScreenShowsTheUsersBlockedOnTheServer() throws Exception {
        AccountRepository.INSTANCE.getPreferences().getPrefs().putString("uid", "10000007");
        BlockRepository.INSTANCE.onCreate(); // as MainActivity's lifecycle does under this screen
        BlockListActivity screen = Robolectric.buildActivity(BlockListActivity.class).setup().get();
        // The rendered text of the screen is polled until it names the blocked user. The assertion
        // then passes that text as its message, so a failure shows what was actually rendered.
        await(() -> AppStart.describe(screen).contains("Sofia"));
        assertTrue(AppStart.describe(screen), AppStart.describe(screen).contains("Sofia"));
    }

    @Test
    public void blockingFromTheReportDialogAndUnblockingKeepServerAndLocalListInStep() throws Exception {
        AccountRepository.INSTANCE.getPreferences().getPrefs().putString("uid", "10000004");
        BlockRepository.INSTANCE.onCreate();
        Users users = Users.of(backend.server.store);
        // the reported user is known from the profile the report came from
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> UserRepository.INSTANCE.getNetWorkUser("10000002", c));

        // The report is made with true as its third argument. After it, the user must appear both
        // in the server's block relation and, once await sees it, in the local list.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> ReportDialogRepository.INSTANCE.reportUser("10000002", "spam", true, c));
        await(() -> listed("10000002"));
        assertTrue(users.blocked("10000004", "10000002"));
        // With account 10000004 starting out blocking nobody, the reported user is expected as the
        // first entry of the local list.
        assertEquals("10000002", BlockRepository.INSTANCE.getBlockList().get(0).uid);

        // The unblock runs to completion inside runBlocking, so the server and local checks follow
        // at once without polling.
        BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> new BlockUnblockCoroutine("10000002").run(c));
        assertFalse(users.blocked("10000004", "10000002"));
        assertFalse(listed("10000002"));
        // Undoes the onCreate above. It runs only when every assertion before it has passed.
        BlockRepository.INSTANCE.onDestroy();
    }
}
