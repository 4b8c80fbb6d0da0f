/*
 * Checks that an install-referrer broadcast aimed at the app's own package ends with the referrer
 * string stored as the channel in the channel manager singleton.
 */
package com.ixnobex.feature.channel.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.channel.source.ChannelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GpReferrerBroadcastReceiverTest {

    /** Install referrer: the Play broadcast reaches the manifest receiver, which hands the referrer to the channel manager. */
    @Test
    public void theInstallReferrerBroadcastSetsTheChannel() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("referrer", "utm_source=partner_7"));
        // The broadcast is delivered on the main looper, so the looper has to be idled before the
        // channel can be read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=partner_7", ChannelManager.getInstance().getChannel());
    }
}
