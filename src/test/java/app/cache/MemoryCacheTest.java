/*
 * Checks that MemoryCache.Companion hands out one shared instance and that the cache size counts
 * the characters of each key plus its value.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryCacheTest {

    @Test
    public void entriesAreSizedInCharactersOfKeyAndValue() {
        MemoryCache cache = MemoryCache.Companion.getInstance();
        assertSame(cache, MemoryCache.Companion.getInstance());
        // The instance is shared across tests, so it is emptied first to make the sizes below
        // start from zero.
        cache.evictAll();

        cache.put("short", "value");
        // "short" has 5 characters and "value" has 5, giving 10.
        assertEquals(10, cache.size());

        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 3000; i++) {
            text.append('x');
        }
        cache.put("long", text.toString());
        // "long" has 4 characters and the value has 3000, giving 3004. Adding the earlier 10 gives
        // 3014, which also shows the first entry was kept.
        assertEquals(3014, cache.size());
        assertEquals(text.toString(), cache.get("long"));
    }
}
