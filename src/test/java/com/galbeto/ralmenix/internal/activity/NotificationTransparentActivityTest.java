/*
 * Opens the transparent notification activity with a given notify type and target uid, then checks
 * where it routes. Types 0 and 1 open the chat for that uid, while another type opens nothing, and
 * every case finishes the activity.
 */
package com.galbeto.ralmenix.internal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTransparentActivityTest {

    private static Activity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationTransparentActivity.class)
                .putExtra("notify_extra", type).putExtra("target_uid", "10000002");
        // setup() runs the full start-up lifecycle, so the routing has already happened when the
        // activity is returned.
        return Robolectric.buildActivity(NotificationTransparentActivity.class, intent).setup().get();
    }

    /** A local notification tap (types 0 and 1) opens the chat with target_uid and closes; another type only closes. */
    @Test
    public void notificationTapOpensChatWithTarget() {
        for (int type : new int[]{0, 1}) {
            Activity activity = open(type);
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
            // The target_uid extra is passed on under the key account.
            assertEquals("10000002", next.getStringExtra("account"));
            assertTrue(activity.isFinishing());
        }
        // 7 is simply a type outside 0 and 1.
        Activity other = open(7);
        assertNull(shadowOf(other).getNextStartedActivity());
        assertTrue(other.isFinishing());
    }
}
