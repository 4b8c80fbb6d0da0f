/*
 * Checks the feedback upload path against the backend rule. With the app's upload parameters, a
 * temporary image is uploaded and stored under a tmp/ key with identical bytes. With all four
 * endpoints null, the listener reports failure and no second file reaches the store.
 */
package com.ixnobex.feature.feedback.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.base.service.locator.core.ISPService;
import app.feedback.support.FeedbackSupport;
import backend.ServiceRoutes;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import host.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackNetworkManagerTest {
    @Rule
    public final Backend backend = new Backend();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // the upload API keeps the host it was first built with
        FeedbackRequestApi.api = null;
    }

    @Test
    public void aPickedImageGoesToUploadTmpAndIsPutThere() throws Exception {
        // as FeedbackFragment sets it up, from the app's FeedbackSupport
        FeedbackNetworkManager.INSTANCE.init(ISPService.getService(FeedbackSupport.class).getUploadParams());
        File image = folder.newFile("shot.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9};
        Files.write(image.toPath(), bytes);

        AtomicReference<Boolean> ok = new AtomicReference<>();
        AtomicReference<String> netPath = new AtomicReference<>();
        FeedbackNetworkManager.INSTANCE.uploadFile(true, null, image.getAbsolutePath(), (success, result) -> {
            netPath.set(result);
            ok.set(success);
        });
        // The listener is called from a network thread, so the main looper is idled and ok is
        // polled until it is set.
        Backend.await(() -> ok.get() != null);
        // The returned path is passed as the failure message, so a failed upload shows what the
        // listener received.
        assertTrue(netPath.get(), ok.get());
        assertTrue(netPath.get(), netPath.get().startsWith("tmp/") && netPath.get().endsWith(".jpg"));
        assertArrayEquals(bytes, ServiceRoutes.services(backend.server.store).files.get(netPath.get()));

        // without the endpoints nothing is sent and the listener hears failure
        FeedbackNetworkManager.INSTANCE.init(null, null, null, null);
        ok.set(null);
        // There is no await here, because the failure must be reported before uploadFile returns;
        // if it came later, ok would still be null and unboxing it in assertFalse would throw.
        FeedbackNetworkManager.INSTANCE.uploadFile(true, null, image.getAbsolutePath(), (success, result) -> ok.set(success));
        assertFalse(ok.get());
        // The count stays at 1, which is the file from the first upload.
        assertEquals(1, ServiceRoutes.services(backend.server.store).files.size());
    }
}
