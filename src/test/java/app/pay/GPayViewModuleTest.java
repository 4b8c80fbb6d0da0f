/*
 * Exercises the VIP purchase screen against the scripted BillingClient.Testing state and the
 * Backend rule's server, logged in as 10000001. It sets a Play price, opens VipPayActivity and
 * finds the weekly product in the adapter. It taps the product once while unpaid, which must show
 * the pay error toast and leave the user non-VIP. After marking the product paid, a second tap
 * must make the server record the user as VIP. The billing test state is static, so it is reset
 * both before and after the test.
 */
package app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import host.Backend;
import backend.Users;

import com.android.billingclient.api.BillingClient;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.activity.pay.VipPayActivity;
import com.galbeto.ralmenix.lib_commons.services.pay.model.Product;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GPayViewModuleTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        BillingClient.Testing.reset();
        backend.login("10000001");
    }

    @After
    public void tearDown() {
        BillingClient.Testing.reset();
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 20 ms each time, about 4 s in
     * all. It returns the final check instead of throwing, so callers wrap it in assertTrue.
     */
    private static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    private boolean vip() {
        // Reads the VIP flag from the server's store, not from app state, so only a completed
        // server payment counts.
        return Users.of(backend.server.store).byUid("10000001").isVip();
    }

    /** VIP screen: Play prices on the products; an unpaid Play flow fails, a paid one pays the server order. */
    @Test
    public void playPurchaseOnlyPaysWhenBillingPaid() throws Exception {
        // 1990000 is the price in micros, which is 1.99 USD in the billing library's units.
        BillingClient.Testing.setPrice("dating_vip_week", "USD 1.99", 1990000L, "USD");
        VipPayActivity activity = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        BaseQuickAdapter adapter = (BaseQuickAdapter) activity.getProductAdapter();
        assertTrue(await(() -> !adapter.getData().isEmpty()));
        // If no product matches, week stays -1 and get(week) below throws
        // IndexOutOfBoundsException.
        int week = -1;
        for (int i = 0; i < adapter.getData().size(); i++) {
            // The last matching index wins if the id occurs twice.
            if ("dating_vip_week".equals(((Product) adapter.getData().get(i)).getProductId())) week = i;
        }
        Product product = (Product) adapter.getData().get(week);
        assertEquals("USD 1.99", product.getSkuPrice());

        int position = week;
        // The listener is given a null view, so the click path must not use it.
        adapter.getOnItemClickListener().onItemClick(adapter, null, position);
        String payErr = activity.getString(R.string.pay_err);
        assertTrue(await(() -> payErr.equals(ShadowToast.getTextOfLatestToast())));
        // The failed Play flow must not have paid the server order.
        assertFalse(vip());

        BillingClient.Testing.markPaid("dating_vip_week");
        adapter.getOnItemClickListener().onItemClick(adapter, null, position);
        // The same tap now succeeds once billing reports the product paid.
        assertTrue(await(this::vip));
    }
}
