package app.registry;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.channel.contract.AnalyticsSession;
import app.channel.contract.AttributionProvider;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleRegistryTest {

    /**
     * Every registered service is created by the app, is what was asked for, and is kept. The
     * attribution sessions are made by their factories with an app id, never through the registry.
     */
    @Test
    public void everyMappedServiceIsCreatedOnceAndFitsItsKey() {
        for (Map.Entry<Class, Class> e : ModuleRegistry.InstanceHolder.instance.classMappings.entrySet()) {
            if (e.getKey() == AttributionProvider.class || e.getKey() == AnalyticsSession.class) {
                continue;
            }
            Object first = ModuleRegistry.getInstance(e.getKey());
            assertTrue(e.getKey() + " -> " + first, e.getKey().isInstance(first));
            assertSame(first, ModuleRegistry.getInstance(e.getKey()));
        }
    }
}
