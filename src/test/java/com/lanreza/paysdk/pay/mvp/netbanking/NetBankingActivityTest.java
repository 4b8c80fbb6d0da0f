package com.lanreza.paysdk.pay.mvp.netbanking;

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
import pay.helper.JsonUtils;
import pay.helper.PaymentCache;
import pay.sdk.core.http.Crypto;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanreza.paysdk.pay.model.NetBanking;
import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.model.PaymentOption;
import com.lanreza.paysdk.pay.mvp.main.PayNativeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetBankingActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @After
    public void tearDown() {
        synchronized (PaymentCache.netBankingCache) {
            PaymentCache.netBankingCache.clear();
        }
        synchronized (PaymentCache.netBankingBackupCache) {
            PaymentCache.netBankingBackupCache.clear();
        }
    }

    /** Native pay's bank list: the pay type's cached popular and all banks (enabled ones) under their headers; a tap starts a net banking payment with that bank. */
    @Test
    public void cachedBanksAreListedAndATapPaysWithThatBank() throws Exception {
        // the pay type's bank lists as the SDK caches them (the netbanking_cashfree pay config)
        PaymentCache.putBackupNetBanking("cashfree_WAP", JsonUtils.fromJsonArray("[{\"name\":\"State Bank of India\",\"code\":\"NB01\",\"enable\":1},"
                + "{\"name\":\"HDFC Bank\",\"code\":\"NB02\",\"enable\":1}]", NetBanking.class));
        PaymentCache.putNetBanking("cashfree_WAP", JsonUtils.fromJsonArray("[{\"name\":\"Axis Bank\",\"code\":\"NB03\",\"enable\":1},"
                + "{\"name\":\"ICICI Bank\",\"code\":\"NB04\",\"enable\":1},{\"name\":\"Punjab National Bank\",\"code\":\"NB05\",\"enable\":0}]", NetBanking.class));
        PayOrder order = new PayOrder();
        order.setmOrderId("ORD-N");
        order.setMid("RLX10001");
        order.setUid("10000001");
        order.setPayAmount("99");
        order.setOrderName("60 coins");
        order.setPhoneNumber("9800000001");
        order.setPayType("cashfree_WAP");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayNativeActivity.class)
                .putExtra("payOrder", order).putExtra("userSource", "ralmenix").putExtra("token", "t10000001");
        PayNativeActivity home = Robolectric.buildActivity(PayNativeActivity.class, intent).setup().get();
        NetBankingActivity.start(home, "ORD-N", 10001);
        NetBankingActivity screen = Robolectric.buildActivity(NetBankingActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < screen.recyclerView.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) row(screen, i).itemView.findViewById(ViewIds.pay_tv_value)).getText().toString());
        }
        assertEquals(List.of("Popular banks", "State Bank of India", "HDFC Bank", "All banks", "Axis Bank", "ICICI Bank"), shown);

        row(screen, 5).itemView.performClick();
        assertEquals(PaymentOption.NET_BANKING, PaySdk.instance.getPaymentOption("ORD-N"));
        Backend.await(() -> payOrderLog() != null);
        JsonObject payOrder = payOrderLog();
        assertNotNull(payOrder);
        assertEquals("ORD-N", payOrder.get("m_order_id").getAsString());
        assertEquals("net_banking", payOrder.get("pay_type_name").getAsString());
        assertEquals("ICICI Bank", payOrder.get("pay_order_name").getAsString());
        assertEquals("NB04", payOrder.get("pay_order_code").getAsString());
    }

    private static RecyclerView.ViewHolder row(NetBankingActivity screen, int position) {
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
