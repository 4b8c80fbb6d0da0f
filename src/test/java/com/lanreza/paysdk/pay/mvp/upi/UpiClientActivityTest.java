package com.lanreza.paysdk.pay.mvp.upi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.resources.ViewIds;
import host.Backend;

import com.lanreza.paysdk.pay.model.PayOrder;
import com.lanreza.paysdk.pay.mvp.main.PayNativeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpiClientActivityTest {
    @Rule
    public final Backend backend = new Backend();

    /** Native pay's UPI list: the order's pay type (the cashfree_WAP plugin) names no UPI app, so the list is empty and shows its "not found" tip. */
    @Test
    public void withoutAUpiAppOfThePayTypeTheListShowsItsEmptyTip() throws Exception {
        PayOrder order = new PayOrder();
        order.setmOrderId("ORD-U");
        order.setMid("RLX10001");
        order.setUid("10000001");
        order.setPayAmount("99");
        order.setOrderName("60 coins");
        order.setPhoneNumber("9800000001");
        order.setPayType("cashfree_WAP");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayNativeActivity.class)
                .putExtra("payOrder", order).putExtra("userSource", "ralmenix").putExtra("token", "t10000001");
        PayNativeActivity home = Robolectric.buildActivity(PayNativeActivity.class, intent).setup().get();
        UpiClientActivity.start(home, "ORD-U", 10004);
        UpiClientActivity screen = Robolectric.buildActivity(UpiClientActivity.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        Backend.await(() -> screen.recyclerView.getAdapter() != null);

        assertEquals(0, screen.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.pay_layout_empty).getVisibility());
        assertEquals(View.GONE, screen.recyclerView.getVisibility());
        assertEquals("No UPI app found", ((TextView) screen.findViewById(ViewIds.pay_iv_empty)).getText().toString());
    }
}
