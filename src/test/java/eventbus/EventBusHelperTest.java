/*
 * Checks that init registers a view model on the helper's bus and that it receives coin updates
 * until onCleared. It also checks that registering and then unregistering a plain object leaves it
 * unregistered without throwing.
 */
package eventbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.call2.CallPayViewModel;
import app.event.CoinUpdateEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusHelperTest {

    @Test
    public void markedViewModelHearsCoinUpdatesUntilCleared() {
        CallPayViewModel model = new CallPayViewModel();
        model.account = "10000001";
        model.init();
        assertTrue(EventBusHelper.bus.isRegistered(model));

        EventBusHelper.instance.postEvent(new CoinUpdateEvent(77));
        assertEquals(77, model.payData.coins);

        model.onCleared();
        EventBusHelper.instance.postEvent(new CoinUpdateEvent(5));
        // After onCleared the model is unregistered, so the 5-coin event never reaches it and
        // coins stays at 77.
        assertEquals(77, model.payData.coins);
        assertFalse(EventBusHelper.bus.isRegistered(model));
    }

    @Test
    public void unmarkedObjectsAreNeitherRegisteredNorRejected() {
        Object plain = new Object();
        EventBusHelper.instance.register(plain).unregister(plain);
        assertFalse(EventBusHelper.bus.isRegistered(plain));
    }
}
