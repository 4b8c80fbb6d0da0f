package app.activation2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import app.activation.ActivationDataReader;
import app.activation.ActivationPrefs;
import app.network2.ServerSetting;
import backend.BackendServer;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivationManagerTest {
    // Started before the application, which starts the activation in its onCreate.
    static final BackendServer SERVER = BackendServer.withSeedData();

    static {
        try {
            System.setProperty(ServerSetting.PROPERTY, SERVER.start(0));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @AfterClass
    public static void stopServer() {
        SERVER.stop();
    }

    @Test
    public void activationGetsADeviceIdThenInstalls() throws Exception {
        // The host has no Android id and no advertising id: the start from onCreate got no did.
        // With the device's id set, the activation is started again as the service starts it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ActivationManager.getInstance().startActivation();
        ActivationDataReader reader = ActivationDataReader.getInstance();
        for (int i = 0; i < 150 && !ActivationPrefs.prefs.getBoolean("install_flag", false); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        String did = reader.getDid();
        assertFalse(TextUtils.isEmpty(did));
        assertTrue(did.startsWith("d"));
        assertTrue(ActivationPrefs.prefs.getBoolean("install_flag", false));
    }
}
