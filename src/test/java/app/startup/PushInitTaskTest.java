package app.startup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Application;
import android.os.Looper;

import com.galbeto.ralmenix.R;

import host.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushInitTaskTest {
    @Rule
    public final Backend backend = new Backend();

    /**
     * The app's start posts push init once per process (StartupState); the task creates the push
     * channel, silent and without a badge. Run here directly, since an earlier test in this
     * process may have used the one start.
     */
    @Test
    public void pushInitCreatesThePushChannel() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(StartupState.initialized);
        new PushInitTask(app).run();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        String id = app.getString(R.string.fcm_channel_id);
        NotificationChannel channel = manager.getNotificationChannel(id);
        assertNotNull(channel);
        assertFalse(channel.shouldVibrate());
        assertFalse(channel.canShowBadge());
    }
}
