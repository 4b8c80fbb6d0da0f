package com.lanreza.paysdk.pay.mvp.web;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanreza.paysdk.pay.model.PayOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebPayActivityTest {

    /** Web pay guard: an order without its id, or a launch without the user source, closes the screen before any pay task starts. */
    @Test
    public void anIncompleteLaunchClosesTheScreen() {
        PayOrder withId = new PayOrder();
        withId.setmOrderId("M1001");
        Intent noId = new Intent(RuntimeEnvironment.getApplication(), WebPayActivity.class)
                .putExtra("payOrder", new PayOrder()).putExtra("userSource", "no_vdm");
        Intent noSource = new Intent(RuntimeEnvironment.getApplication(), WebPayActivity.class).putExtra("payOrder", withId);
        assertTrue(Robolectric.buildActivity(WebPayActivity.class, noId).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(WebPayActivity.class, noSource).create().get().isFinishing());
    }
}
