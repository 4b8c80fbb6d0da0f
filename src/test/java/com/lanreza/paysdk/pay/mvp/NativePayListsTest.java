/*
 * Opens the native pay home for a test order and starts each list screen through its static start
 * method. Each screen is rebuilt from the intent the home started for a result, and the test waits
 * for its adapter. The wallet and bank tests read every row's text, tap one row, and then find the
 * pay_order event among the encrypted logs in the backend store. The UPI test checks the empty
 * state. Static payment caches are cleared before and after each test so one test's lists cannot
 * feed the next.
 */
package com.lanreza.paysdk.pay.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.PaySdk;
import app.resources.ViewIds;
import backend.PaySdkRoutes;
import host.Backend;
import pay.helper.PaymentCache;
import pay.sdk.core.http.Crypto;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;
import com.lanreza.paysdk.pay.mvp.main.PayNativeActivity;
import com.lanreza.paysdk.pay.mvp.netbanking.NetBankingActivity;
import com.lanreza.paysdk.pay.mvp.upi.UpiClientActivity;
import com.lanreza.paysdk.pay.mvp.wallets.WalletsActivity;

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

/** The native pay screens' lists (wallets, net banking, UPI), opened from PayNativeActivity as the native home does. */
@RunWith(RobolectricTestRunner.class)
public class NativePayListsTest {
    /**
     * The rule's store holds the logs that findPayOrderLog searches.
     */
    @Rule
    public final Backend backend = new Backend();

    @Before
    @After
    public void clearPayCaches() {
        // Each cache is cleared while holding its own monitor, so the clear cannot interleave with
        // other code that synchronizes on that cache.
        synchronized (PaymentCache.wallets) {
            PaymentCache.wallets.clear();
        }
        synchronized (PaymentCache.netBankingCache) {
            PaymentCache.netBankingCache.clear();
        }
        synchronized (PaymentCache.netBankingBackupCache) {
            PaymentCache.netBankingBackupCache.clear();
        }
    }

    /** Native pay's wallet list: the gateway's enabled wallets under a header; a tap starts a wallet payment of the order with that wallet. */
    @Test
    public void gatewayWalletsAreListedAndATapPaysWithThatWallet() throws Exception {
        PayNativeActivity home = openNativePay("ORD-W");
        WalletsActivity.start(home, "ORD-W", 10002);
        // The screen is built from the intent the home started for a result, so the extras that
        // start put there reach it.
        WalletsActivity screen = Robolectric.buildActivity(WalletsActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        // This polls until an adapter is attached, idling the main looper between tries, which
        // gives the screen time to fetch and bind its list.
        Backend.await(() -> screen.recyclerView.getAdapter() != null);
        // wallets_v2 from the pay config: Freecharge is disabled
        assertEquals(List.of("WALLETS", "Paytm", "PhonePe Wallet", "Amazon Pay"), shown(screen.recyclerView));
        assertFalse(screen.findViewById(ViewIds.pay_iv_empty).isShown());

        // Position 1 is Paytm, because position 0 is the WALLETS header.
        row(screen.recyclerView, 1).itemView.performClick();
        assertEquals(PaymentOption.WALLETS, PaySdk.instance.getPaymentOption("ORD-W"));
        JsonObject payOrder = payOrderLog("ORD-W");
        assertEquals("wallets", payOrder.get("pay_type_name").getAsString());
        assertEquals("Paytm", payOrder.get("pay_order_name").getAsString());
        assertEquals("1009", payOrder.get("pay_order_code").getAsString());
        assertEquals("cashfree_WAP", payOrder.get("pay_channel").getAsString());
    }

    /** Native pay's bank list: the pay type's popular and all banks (enabled ones) from the pay config (netbanking_cashfree) under their headers; a tap starts a net banking payment with that bank. */
    @Test
    public void gatewayBanksAreListedAndATapPaysWithThatBank() throws Exception {
        PayNativeActivity home = openNativePay("ORD-N");
        NetBankingActivity.start(home, "ORD-N", 10001);
        NetBankingActivity screen = Robolectric.buildActivity(NetBankingActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        Backend.await(() -> screen.recyclerView.getAdapter() != null);
        // Row order: a header at 0, two popular banks at 1–2, a header at 3, then four banks at
        // 4–7; two banks appear in both sections.
        assertEquals(List.of("Popular banks", "State Bank of India", "HDFC Bank", "All banks", "Axis Bank", "HDFC Bank", "ICICI Bank",
                "State Bank of India"), shown(screen.recyclerView));

        // Under that layout, position 6 is ICICI Bank, the third row after the All banks header.
        row(screen.recyclerView, 6).itemView.performClick();
        assertEquals(PaymentOption.NET_BANKING, PaySdk.instance.getPaymentOption("ORD-N"));
        JsonObject payOrder = payOrderLog("ORD-N");
        assertEquals("net_banking", payOrder.get("pay_type_name").getAsString());
        assertEquals("ICICI Bank", payOrder.get("pay_order_name").getAsString());
        assertEquals("NB04", payOrder.get("pay_order_code").getAsString());
    }

    /** Native pay's UPI list: the order's pay type (the cashfree_WAP plugin) names no UPI app, so the list is empty and shows its "not found" tip. */
    @Test
    public void withoutAUpiAppOfThePayTypeTheListShowsItsEmptyTip() throws Exception {
        PayNativeActivity home = openNativePay("ORD-U");
        UpiClientActivity.start(home, "ORD-U", 10004);
        UpiClientActivity screen = Robolectric.buildActivity(UpiClientActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        Backend.await(() -> screen.recyclerView.getAdapter() != null);

        assertEquals(0, screen.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.pay_layout_empty).getVisibility());
        assertEquals(View.GONE, screen.recyclerView.getVisibility());
        assertEquals("No UPI app found", ((TextView) screen.findViewById(ViewIds.pay_iv_empty)).getText().toString());
        // isShown is stricter than a visibility check, because it also requires every ancestor of
        // the tip to be visible.
        assertTrue(screen.findViewById(ViewIds.pay_iv_empty).isShown());
    }

    /** The native pay home for an order as the cashfree_WAP plugin hands it to the native pay screens. */
    private static PayNativeActivity openNativePay(String orderId) {
        PayOrder order = new PayOrder();
        order.setmOrderId(orderId);
        order.setMid("RLX10001");
        order.setUid("10000001");
        order.setPayAmount("99");
        order.setOrderName("60 coins");
        order.setPhoneNumber("9800000001");
        order.setPayType("cashfree_WAP");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayNativeActivity.class)
                .putExtra("payOrder", order).putExtra("userSource", "ralmenix").putExtra("token", "t10000001");
        // setup() runs create, start and resume, so the home is resumed before a list screen is
        // started from it.
        return Robolectric.buildActivity(PayNativeActivity.class, intent).setup().get();
    }

    /**
     * Reads the pay_tv_value text of every row in adapter order, header rows included; it binds
     * rows itself, so rows that are off screen are read too.
     */
    private static List<String> shown(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) row(list, i).itemView.findViewById(ViewIds.pay_tv_value)).getText().toString());
        }
        return shown;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating a fresh holder for the position's view type and binding it gives the row's
        // content without relying on layout; each call inflates a new view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The pay_order event of the order that the pay log host received. */
    private JsonObject payOrderLog(String orderId) throws InterruptedException {
        JsonObject[] found = new JsonObject[1];
        // The assignment inside the lambda stores the match in the one-element array so it
        // survives the lambda; if nothing turns up before await gives up, found[0] stays null and
        // assertNotNull fails.
        Backend.await(() -> (found[0] = findPayOrderLog()) != null);
        assertNotNull(found[0]);
        assertEquals(orderId, found[0].get("m_order_id").getAsString());
        return found[0];
    }

    private JsonObject findPayOrderLog() {
        PaySdkRoutes.PaySdk sdk = PaySdkRoutes.paySdk(backend.server.store);
        // Iteration holds the store's monitor, so the logs list is not walked while other code
        // synchronized on it changes it.
        synchronized (sdk) {
            for (JsonObject entry : sdk.logs) {
                // Each entry's fields.log_data is decrypted and parsed as a JSON array, and only
                // its first element is taken as the event.
                JsonObject log = JsonParser.parseString(Crypto.decrypt(entry.getAsJsonObject("fields").get("log_data").getAsString()))
                        .getAsJsonArray().get(0).getAsJsonObject();
                // The first entry whose action_code is pay_order is returned; payOrderLog then
                // checks its m_order_id.
                if ("pay_order".equals(log.get("action_code").getAsString())) {
                    return log.getAsJsonObject("log_content");
                }
            }
        }
        return null;
    }
}
