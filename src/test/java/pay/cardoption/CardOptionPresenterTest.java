/*
 * Checks that the saved-card screen, opened from the native pay screen, lists the order's saved
 * cards between two non-card rows in a set order. The order reaches PayNativeActivity as an extra,
 * and CardOptionActivity is then started from it with only the order id and built from the very
 * intent it sent. The shared PaymentCache.cards list is cleared under its own lock before and
 * after each test, so cards loaded by one test can't show up in another.
 */
package pay.cardoption;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import host.Backend;
import com.lanreza.paysdk.pay.model.Card;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.mvp.card.option.CardOptionActivity;
import com.lanreza.paysdk.pay.mvp.main.PayNativeActivity;
import pay.helper.PaymentCache;
import pay.nativelist.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CardOptionPresenterTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        synchronized (PaymentCache.cards) {
            PaymentCache.cards.clear();
        }
    }

    @After
    public void tearDown() {
        synchronized (PaymentCache.cards) {
            PaymentCache.cards.clear();
        }
    }

    @Test
    public void savedCardsOfTheOrderPhoneAreListedNewestFirst() throws Exception {
        PayOrder order = new PayOrder();
        order.setmOrderId("ORD-2");
        order.setPayAmount("149");
        order.setUid("10000001");
        order.setPhoneNumber("9800000004");
        order.setRealPhone(true);
        order.setMid("RLX10001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayNativeActivity.class);
        intent.putExtra("payOrder", order);
        intent.putExtra("userSource", "ralmenix");
        // The pay screen has to exist first, since it is the activity that starts the card screen
        // for a result.
        PayNativeActivity home = Robolectric.buildActivity(PayNativeActivity.class, intent).setup().get();

        CardOptionActivity.start(home, "ORD-2", 10003);
        // Reuses the intent the pay screen actually sent, so the card screen gets the same extras
        // it would get in the app.
        CardOptionActivity screen = Robolectric.buildActivity(CardOptionActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();

        List<String> rows = new ArrayList<>();
        // Polls up to 300 times, about three seconds, running posted main-thread work each round
        // until at least three rows appear. rows is rebuilt each round, so it holds only the
        // latest adapter contents.
        for (int i = 0; i < 300 && rows.size() < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            rows.clear();
            if (screen.recyclerView.getAdapter() instanceof BaseListAdapter) {
                for (Object row : ((BaseListAdapter<?, ?>) screen.recyclerView.getAdapter()).items) {
                    // Rows that are not cards, and the add-card entry, are recorded as "-", so
                    // only real saved cards show up by id.
                    rows.add(row instanceof Card && !((Card) row).isAddCard() ? ((Card) row).getCardId() : "-");
                }
            }
        }
        // The two saved cards must sit between the placeholder rows, with card_9002 ahead of
        // card_9001.
        assertEquals(List.of("-", "card_9002", "card_9001", "-"), rows);
    }
}
