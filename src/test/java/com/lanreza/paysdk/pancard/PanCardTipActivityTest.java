/*
 * Checks the PAN tip screen's two exits. The upload button starts the upload activity with the
 * launch "uid" and finishes the tip. The back icon hands null to the pay service holder's pan card
 * service and finishes as well.
 */
package com.lanreza.paysdk.pancard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.pay.sdk.data.service.PayServiceHolder;
import app.resources.ViewIds;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PanCardTipActivityTest {

    @After
    public void tearDown() {
        // panCardService is static, so resetting it stops the list-backed method reference from
        // reaching later tests.
        PayServiceHolder.panCardService = null;
    }

    /** PAN tip: upload opens the upload screen with the launch extras; back tells the host nothing was uploaded. */
    @Test
    public void uploadOpensTheUploadScreenAndBackCancels() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), PanCardTipActivity.class).putExtra("uid", "10000001");
        PanCardTipActivity tip = Robolectric.buildActivity(PanCardTipActivity.class, launch).setup().get();
        tip.findViewById(ViewIds.btn_go_to_upload).performClick();
        Intent next = shadowOf(tip).getNextStartedActivity();
        assertEquals(PanCardUploadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10000001", next.getStringExtra("uid"));
        assertTrue(tip.isFinishing());

        List<Object> saved = new ArrayList<>();
        // The method reference collects whatever the screen passes, so the number of calls and the
        // value passed can be checked after back.
        PayServiceHolder.panCardService = saved::add;
        // A fresh activity is built from the same launch intent, because the first one is already
        // finishing.
        PanCardTipActivity again = Robolectric.buildActivity(PanCardTipActivity.class, launch).setup().get();
        again.findViewById(ViewIds.back_ic).performClick();
        assertEquals(1, saved.size());
        assertEquals(null, saved.get(0));
        assertTrue(again.isFinishing());
    }
}
