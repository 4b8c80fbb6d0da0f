/*
 * Inspects the options the application handed to the NIM SDK core while Robolectric created it
 * before the test ran. It checks the notification entrance activity, the push certificate name,
 * the storage path and the localized status bar texts. It then blanks the texts and sends a
 * locale-changed broadcast to show that a receiver the app registered rebuilds them.
 */
package app.nim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galbeto.ralmenix.R;
import com.galbeto.ralmenix.internal.activity.SplashActivity;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.impl.NimCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NimConfigTest {

    @Test
    public void theAppStartsNimWithItsOptionsAndStatusBarTexts() {
        Application app = RuntimeEnvironment.getApplication();
        SDKOptions options = NimCore.options();
        // Tapping an SDK status bar notification opens SplashActivity.
        assertEquals(SplashActivity.class, options.statusBarNotificationConfig.notificationEntrance);
        assertEquals("fcm", options.mixPushConfig.fcmCertificateName);
        assertTrue(options.sdkStorageRootPath, options.sdkStorageRootPath.endsWith("/nim"));
        String hidden = app.getString(R.string.nim_status_bar_hidden_msg_content);
        // Image message notifications show the hidden-content text instead of their content.
        assertEquals(hidden, NimCore.strings().status_bar_image_message);

        // a locale change rebuilds the texts through the receiver the app registered
        NimCore.setStrings(new NimStrings());
        assertNull(NimCore.strings().status_bar_image_message);
        app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
        // Broadcasts are delivered on the main looper; idling it runs the receiver.
        shadowOf(Looper.getMainLooper()).idle();
        // A different field from the one cleared and checked above, so the receiver sets more than
        // one text.
        assertEquals(hidden, NimCore.strings().status_bar_ticker_text);
    }
}
