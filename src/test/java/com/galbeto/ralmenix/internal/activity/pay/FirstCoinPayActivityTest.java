/*
 * Taps Buy on the first-recharge offer as user 10000003 and checks what the backend's billing and
 * user records hold when payment is never completed. The test waits for the offer list, then for
 * an order to appear in billing, then gives the app about a second more. It then expects one
 * unpaid "dating_once" order, an unchanged 35-coin balance and runOutOnce still "0". The activity
 * must neither report success nor finish.
 */
package com.galbeto.ralmenix.internal.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.ralmenix.ViewIds;
import backend.PaymentRoutes;
import backend.Users;
import host.Backend;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstCoinPayActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /** First-recharge offer: Buy with billing unpaid leaves the order unpaid, adds no coins and reports no success. */
    @Test
    public void unpaidFirstRechargeAddsNoCoins() throws Exception {
        backend.login("10000003");
        FirstCoinPayActivity activity = Robolectric.buildActivity(FirstCoinPayActivity.class).setup().get();
        Backend.await(() -> !FirstCoinPayActivity.getAdapter(activity).getData().isEmpty());

        activity.findViewById(ViewIds.tvBuy).performClick();
        PaymentRoutes.Billing billing = PaymentRoutes.billing(backend.server.store);
        Backend.await(() -> !billing.orders().isEmpty());
        // The extra idling lets any late reply reach the activity before the negative checks.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<PaymentRoutes.Order> orders = billing.orders();
        // Exactly one order; a retried or doubled purchase fails here.
        assertEquals(1, orders.size());
        assertEquals("dating_once", orders.get(0).product.productId);
        assertEquals(PaymentRoutes.UNPAID, orders.get(0).payStatus);
        Users.User me = Users.of(backend.server.store).byUid("10000003");
        assertEquals(35, me.coins);
        assertEquals("0", me.runOutOnce);
        assertFalse(activity.paySuccess);
        assertFalse(activity.isFinishing());
    }
}
