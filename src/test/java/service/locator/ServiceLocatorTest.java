/*
 * Tests ServiceLocator.getService: a mapped API interface is built once and then cached, its call
 * reaches the Backend rule's server, and an unmapped class is rejected. The cache is cleared after
 * each test, so every test builds its services anew.
 */
package service.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import app.network.api.IpApi;
import host.Backend;
import com.ixnobex.library.base.entity.BaseRequestEntity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {
    @Rule
    public final Backend backend = new Backend();

    @After
    public void tearDown() {
        ServiceLocator.cache.clear();
    }

    @Test
    public void ipServiceIsBuiltOnceAndReachesTheBackend() throws Exception {
        IpApi api = ServiceLocator.INSTANCE.getService(IpApi.class, true);
        // The second call passes false and still returns the cached instance.
        assertSame(api, ServiceLocator.INSTANCE.getService(IpApi.class, false));

        // Calls the suspend method from Java by passing the coroutine continuation explicitly, and
        // blocks until the reply arrives.
        BaseRequestEntity<?> reply = (BaseRequestEntity<?>) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> api.lookupIpAddress(1L, continuation));

        // Status 1 is the expected result, and the reply's msg is shown if the status differs.
        assertEquals(reply.msg, 1, reply.status);
        assertNotNull(reply.data);
    }

    @Test
    public void unmappedServiceClassIsRejected() {
        assertThrows(IllegalArgumentException.class, () -> ServiceLocator.INSTANCE.getService(Runnable.class, true));
    }
}
