/*
 * Checks the coin-to-cash exchange against the test backend. A helper launches the exchange
 * coroutine in the view model's scope and waits for its result. The test runs it twice on one
 * logged-in account, so the second call sees the balance the first one left.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;

import host.Backend;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.lifecycle.ViewModelKt;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoinExchangeContinuationTest {
    @Rule
    public final Backend backend = new Backend();

    private static void exchange(BalanceViewModel vm, String specie) throws InterruptedException {
        // Cleared first so the wait below can only end on this call's result, not on the previous
        // exchange's.
        vm.cashResult.setValue(null);
        BuildersKt.launch(ViewModelKt.getViewModelScope(vm), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new CoinExchangeContinuation(vm, specie).exchange(continuation));
        Backend.await(() -> vm.cashResult.getValue() != null);
    }

    /** The me page's exchange turns an anchor's specie into cash; more than she has comes back as 6007. */
    @Test
    public void specieExchangesIntoCashWithinTheBalance() throws Exception {
        backend.login("10000001");
        BalanceViewModel vm = new BalanceViewModel();
        exchange(vm, "1000");
        assertEquals(1, vm.cashResult.getValue().status);
        assertEquals("10", vm.cashResult.getValue().data.getAddCash());
        assertEquals("250", vm.cashResult.getValue().data.getSpecie());

        // Only 250 specie remain after the first exchange, so asking for 1000 again is refused.
        exchange(vm, "1000");
        assertEquals(6007, vm.cashResult.getValue().status);
    }
}
