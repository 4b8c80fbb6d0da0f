package com.lanreza.paysdk.pay.mvp.wallets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
public class WalletsActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Before
    @After
    public void clearWalletCache() {
        synchronized (PaymentCache.wallets) {
            PaymentCache.wallets.clear();
        }
    }

    /** Native pay's wallet list: the gateway's enabled wallets under a header; a tap starts a wallet payment of the order with that wallet. */
    @Test
    public void gatewayWalletsAreListedAndATapPaysWithThatWallet() throws Exception {
        // the order as the cashfree_WAP plugin hands it to the native pay screens
        PayOrder order = new PayOrder();
        order.setmOrderId("ORD-W");
        order.setMid("RLX10001");
        order.setUid("10000001");
        order.setPayAmount("99");
        order.setOrderName("60 coins");
        order.setPhoneNumber("9800000001");
        order.setPayType("cashfree_WAP");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayNativeActivity.class)
                .putExtra("payOrder", order).putExtra("userSource", "ralmenix").putExtra("token", "t10000001");
        PayNativeActivity home = Robolectric.buildActivity(PayNativeActivity.class, intent).setup().get();
        WalletsActivity.start(home, "ORD-W", 10002);
        WalletsActivity screen = Robolectric.buildActivity(WalletsActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        Backend.await(() -> screen.recyclerView.getAdapter() != null);

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < screen.recyclerView.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) row(screen, i).itemView.findViewById(ViewIds.pay_tv_value)).getText().toString());
        }
        // wallets_v2 from the pay config: Freecharge is disabled
        assertEquals(List.of("WALLETS", "Paytm", "PhonePe Wallet", "Amazon Pay"), shown);

        row(screen, 1).itemView.performClick();
        assertEquals(PaymentOption.WALLETS, PaySdk.instance.getPaymentOption("ORD-W"));
        Backend.await(() -> payOrderLog() != null);
        JsonObject payOrder = payOrderLog();
        assertNotNull(payOrder);
        assertEquals("ORD-W", payOrder.get("m_order_id").getAsString());
        assertEquals("wallets", payOrder.get("pay_type_name").getAsString());
        assertEquals("Paytm", payOrder.get("pay_order_name").getAsString());
        assertEquals("1009", payOrder.get("pay_order_code").getAsString());
        assertEquals("cashfree_WAP", payOrder.get("pay_channel").getAsString());
    }

    private static RecyclerView.ViewHolder row(WalletsActivity screen, int position) {
        RecyclerView.Adapter adapter = screen.recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(screen.recyclerView, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The pay_order event the pay log host received, if any. */
    private JsonObject payOrderLog() {
        PaySdkRoutes.PaySdk sdk = PaySdkRoutes.paySdk(backend.server.store);
        synchronized (sdk) {
            for (JsonObject entry : sdk.logs) {
                JsonObject log = JsonParser.parseString(Crypto.decrypt(entry.getAsJsonObject("fields").get("log_data").getAsString()))
                        .getAsJsonArray().get(0).getAsJsonObject();
                if ("pay_order".equals(log.get("action_code").getAsString())) {
                    return log.getAsJsonObject("log_content");
                }
            }
        }
        return null;
    }
}
