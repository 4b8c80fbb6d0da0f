/*
 * Starts PayNativeActivity with an order, a user source and a token in its Intent, waits for the
 * pay home list that the server config produces, then taps the card row. The wait pumps the main
 * looper until the fragment's adapter has rows. The tap comes after a full second of idling and
 * must start CardOptionActivity for result with request code 10003.
 */
package p.a.a.k.h.nativepay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import host.Backend;
import com.lanreza.paysdk.pay.model.PayNativeListData;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.mvp.card.option.CardOptionActivity;
import com.lanreza.paysdk.pay.mvp.main.PayNativeActivity;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NativePayHomeFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void payHomeListsTheServerOptionsAndOpensTheCardList() throws Exception {
        PayOrder order = new PayOrder();
        order.setmOrderId("ORD-1");
        order.setPayAmount("99");
        order.setUid("10000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayNativeActivity.class);
        intent.putExtra("payOrder", order);
        intent.putExtra("userSource", "ralmenix");
        intent.putExtra("token", "t10000001");
        PayNativeActivity activity = Robolectric.buildActivity(PayNativeActivity.class, intent).setup().get();
        List<String> rows = new ArrayList<>();
        // Up to 300 rounds of idling and 10 ms sleeps, about three seconds; all rows are added in
        // one pass, so the loop stops as soon as the adapter has any.
        for (int i = 0; i < 300 && rows.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            if (activity.fragment.adapter != null) {
                for (PayNativeListData row : activity.fragment.adapter.dataList) {
                    // Each row reads as viewType:code; code is null for every row this config
                    // gives.
                    rows.add(row.viewType + ":" + row.code);
                }
            }
        }
        // the pay_home_v2 config from the server: UPI apps, wallets and banks need an order that offers them
        assertEquals(List.of("0:null", "0:null", "9:null", "4:null", "6:null", "8:null"), rows);
        assertEquals("Amount: 99", activity.fragment.amountText.getText().toString());

        RecyclerView list = activity.fragment.historyList;
        // Creates its own holder of view type 9 and binds it to position 2, the card row in the
        // list asserted above.
        RecyclerView.ViewHolder cardRow = list.getAdapter().createViewHolder(list, 9);
        list.getAdapter().bindViewHolder(cardRow, 2);
        // taps closer than 500 ms to the last one are dropped
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        cardRow.itemView.performClick();

        // Reads the activity that the click started for result from the activity's shadow.
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CardOptionActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(10003, next.requestCode);
    }
}
