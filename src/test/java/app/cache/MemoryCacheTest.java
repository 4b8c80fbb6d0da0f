package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// RalmenixApplication is not in the build yet: the plain Application hosts this test.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MemoryCacheTest {

    @Test
    public void entriesAreSizedInKiloCharactersOfKeyAndValue() {
        MemoryCache cache = MemoryCache.Companion.getInstance();
        assertSame(cache, MemoryCache.Companion.getInstance());
        cache.evictAll();

        cache.put("short", "value");
        assertEquals(0, cache.size());

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 3000; i++) {
            text.append('x');
        }
        cache.put("long", text.toString());
        assertEquals(2, cache.size());
        assertEquals(text.toString(), cache.get("long"));
    }
}
