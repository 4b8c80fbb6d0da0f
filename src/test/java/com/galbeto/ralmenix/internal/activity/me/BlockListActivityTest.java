/*
 * Checks the block list screen for user 10000007. It must load the one blocked user from the
 * backend, and clicking that row's child view must remove the block on the server. setUp and
 * tearDown pair onCreate and onDestroy on the repository singleton, so no test leaves it started
 * for the next.
 */
package com.galbeto.ralmenix.internal.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galbeto.ralmenix.lib_commons.model.BlockInfo;
import host.Backend;
import backend.Users;

import com.galbeto.ralmenix.internal.repository.BlockRepository;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockListActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.login("10000007");
        // The main screen below keeps the block repository started.
        BlockRepository.INSTANCE.onCreate();
    }

    @After
    public void tearDown() {
        BlockRepository.INSTANCE.onDestroy();
    }

    /**
     * Polls up to 200 times. Each round advances the main looper's clock by 50 ms, running the
     * tasks that fall due, then sleeps 20 ms of real time for background work. It therefore gives
     * up after about 4 s real and 10 s of looper time, failing with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The block list loads the blocked user; unblocking them clears the block on the backend. */
    @Test
    public void blockListLoadsAndUnblocks() throws Exception {
        BlockListActivity activity = Robolectric.buildActivity(BlockListActivity.class).setup().get();
        await(() -> BlockListActivity.getAdapter(activity).getData().size() == 1);
        assertEquals("10000003", ((BlockInfo) BlockListActivity.getAdapter(activity).getData().get(0)).getUid());

        // Calls the adapter's child-click listener for row 0 with a null view. The backend check
        // below proves this unblocks that row's user.
        BlockListActivity.getAdapter(activity).getOnItemChildClickListener().onItemChildClick(BlockListActivity.getAdapter(activity), null, 0);
        await(() -> !Users.of(backend.server.store).blocked("10000007", "10000003"));
    }
}
