package com.galbeto.ralmenix.thirdlib.fcm;

import static org.junit.Assert.assertEquals;

import app.activation.ActivationPrefs;
import backend.DeviceRoutes;
import host.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FcmTokenUploadTest {
    @Rule
    public final Backend backend = new Backend();

    /** A new FCM token on an activated device is sent to the backend, which stores it for the signed-in user. */
    @Test
    public void newTokenIsStoredByTheBackendForTheUser() throws Exception {
        backend.login("10000001");
        // The device was activated (the token is sent only with a device id).
        ActivationPrefs.putString("did", "d0123456789abcdef0123");
        RalmenixFirebaseMessagingService service = Robolectric.setupService(RalmenixFirebaseMessagingService.class);
        service.onNewToken("fcm-token-1");

        DeviceRoutes.Devices devices = DeviceRoutes.devices(backend.server.store);
        Backend.await(() -> {
            synchronized (devices) {
                return devices.fcmTokens.containsKey("10000001");
            }
        });
        synchronized (devices) {
            assertEquals("fcm-token-1", devices.fcmTokens.get("10000001"));
        }
    }
}
