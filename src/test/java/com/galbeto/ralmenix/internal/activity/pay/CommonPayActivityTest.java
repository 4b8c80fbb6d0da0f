/*
 * Opens the coin store as user 10000003, waits for the coin packs to load, and taps the first
 * pack. With billing left unpaid, neither the activity's success flag nor the backend balance may
 * change.
 */
package com.galbeto.ralmenix.internal.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import host.Backend;
import backend.Users;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonPayActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.login("10000003");
    }

    /**
     * Unlike idleFor, idle() runs only the tasks already due, without moving the looper clock.
     * Each of at most 200 rounds also sleeps 20 ms.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The coin store lists the packs; buying one with billing unpaid adds no coins and marks no success. */
    @Test
    public void coinStoreListsPacksAndUnpaidBuyAddsNoCoins() throws Exception {
        CommonPayActivity activity = Robolectric.buildActivity(CommonPayActivity.class).setup().get();
        await(() -> activity.getCoinAdapter().getData().size() > 0);

        activity.getCoinAdapter().getOnItemClickListener().onItemClick(activity.getCoinAdapter(), null, 0);
        // About a second of idling gives any payment callback time to arrive, since there is no
        // event to wait for when nothing should change.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(activity.paySuccess);
        // 35 is the user's starting balance in the backend data, left untouched.
        assertEquals(35, Users.of(backend.server.store).byUid("10000003").coins);
    }
}
