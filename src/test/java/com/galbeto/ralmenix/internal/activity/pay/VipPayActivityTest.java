/*
 * Loads the VIP page as user 10000003 and taps its first plan. With billing unpaid, neither the
 * activity's payment flag nor the backend user's VIP state may change.
 */
package com.galbeto.ralmenix.internal.activity.pay;

import static org.junit.Assert.assertFalse;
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
public class VipPayActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        backend.login("10000003");
    }

    /** The VIP page lists its plans; choosing one with billing unpaid leaves the user without VIP. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void vipPageListsPlansAndUnpaidBuyGivesNoVip() throws Exception {
        VipPayActivity activity = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        // Polls up to 200 rounds of idle plus a 20 ms sleep for the plans, and the assertion after
        // it fails if none arrived.
        for (int i = 0; i < 200 && activity.getProductAdapter().getData().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(activity.getProductAdapter().getData().isEmpty());

        // The listener takes the adapter as its first argument, so the product adapter is passed
        // back through a raw cast.
        activity.getProductAdapter().getOnItemClickListener().onItemClick((com.chad.library.adapter.base.BaseQuickAdapter) activity.getProductAdapter(), null, 0);
        // A fixed second of idling, since success is checked by its absence.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(activity.paymentSuccess);
        assertFalse(Users.of(backend.server.store).byUid("10000003").isVip());
    }
}
