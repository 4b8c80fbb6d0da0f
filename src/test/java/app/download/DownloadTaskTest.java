/*
 * Tests the cache's downloads against a local JDK HttpServer on a free loopback port. A fresh
 * server is created before each test, and every request is counted. A latch can hold /slow.js so a
 * download stays in flight while a second identical call is made. Files are polled for, since
 * downloads run off the test thread. The checks cover the final name and temp-file cleanup, one
 * request per queued url, and the task table freeing the url afterwards. A 404 fetch must leave no
 * file behind.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import youtube.cache.CacheManager;

/** The YouTube web cache's download: to name.temp, renamed when complete, one task per url. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    private HttpServer http;
    private String base;
    private final AtomicInteger requests = new AtomicInteger();
    /**
     * Keeps /slow.js answers back until released, for at most 5 s, so the duplicate startDownload
     * happens while the first is pending.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Counts requests for every path. /missing.js gets a 404, but with the same body.
        http.createContext("/", exchange -> {
            requests.incrementAndGet();
            if (exchange.getRequestURI().getPath().equals("/slow.js")) {
                try {
                    release.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
            byte[] body = "var player = 1;".getBytes(StandardCharsets.UTF_8);
            int status = exchange.getRequestURI().getPath().equals("/missing.js") ? 404 : 200;
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Releasing the latch here lets any handler still waiting return before the server stops.
        release.countDown();
        http.stop(0);
    }

    /**
     * Polls up to 100 times with 20 ms sleeps, about 2 s, and returns whether the file appeared.
     */
    private static boolean await(File file) throws InterruptedException {
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(20);
        }
        return file.exists();
    }

    @Test
    public void startDownloadSavesTheFileUnderItsName() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        new CacheManager(RuntimeEnvironment.getApplication()).startDownload(base + "/base.js", dir.getPath(), "base.js");
        File saved = new File(dir, "base.js");
        assertTrue(await(saved));
        assertEquals("var player = 1;", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // The .temp file must be gone, since a complete download is renamed to its final name.
        assertFalse(new File(dir, "base.js.temp").exists());
    }

    @Test
    public void aUrlIsQueuedOnceAndAFailedFetchSavesNothing() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        CacheManager manager = new CacheManager(RuntimeEnvironment.getApplication());
        manager.startDownload(base + "/slow.js", dir.getPath(), "slow.js");
        // The second call comes while the first is held on the latch, so it must not start another
        // request.
        manager.startDownload(base + "/slow.js", dir.getPath(), "slow.js");
        release.countDown();
        assertTrue(await(new File(dir, "slow.js")));
        // One request for two calls shows the url was queued once.
        assertEquals(1, requests.get());
        // Done: the url may be fetched again.
        assertFalse(DownloadHolder.INSTANCE.store.tasks.containsKey(base + "/slow.js"));

        // run() is called on the test thread, so the 404 has been handled by the time the asserts
        // run.
        new DownloadTask(DownloadHolder.INSTANCE.store, base + "/missing.js", dir.getPath(), "missing.js").run();
        assertFalse(new File(dir, "missing.js").exists());
        assertFalse(new File(dir, "missing.js.temp").exists());
    }
}
