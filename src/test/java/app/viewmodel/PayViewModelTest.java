/*
 * Drives a coin purchase through the view model. The order is created, queried while still unpaid,
 * marked paid on the test backend and queried again, and the stored coin count is read from
 * preferences after each step.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.account.repository.AccountRepository;
import host.Backend;
import backend.PaymentRoutes;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayViewModelTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() {
        backend.login("10000007");
    }

    /**
     * Reads the saved coin count; -1 is the default, so it means the count was never written.
     */
    private static int coins() {
        return AccountRepository.INSTANCE.getPreferences().getPrefs().getInt("user_coins", -1);
    }

    /** A coin order is credited only once the backend reports it paid. */
    @Test
    public void coinOrderCreditsCoinsOnlyWhenPaid() throws Exception {
        PayViewModel vm = new PayViewModel();
        vm.startPay("", "dating_coins_60", "");
        Backend.await(() -> vm.orderInfo.getValue() != null);
        String orderId = vm.orderInfo.getValue().getMOderId();
        assertNotNull(orderId);

        vm.queryCoinOrder();
        Backend.await(() -> vm.errorMessage.getValue() != null);
        assertNotNull(vm.errorMessage.getValue());
        assertEquals(-1, coins());

        // Flips the order to paid on the server side only; the view model learns of it through the
        // next query.
        PaymentRoutes.markPaid(backend.server, orderId);
        vm.queryCoinOrder();
        Backend.await(() -> coins() != -1);
        assertEquals(60, coins());
    }
}
