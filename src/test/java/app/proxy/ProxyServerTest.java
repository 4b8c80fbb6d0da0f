package app.proxy;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProxyServerTest {

    /**
     * The server starts in the background, so connecting is retried up to 100 times 50 ms apart,
     * about 5 s. getResponseCode forces the connection, so refused connections land in the catch
     * while 4xx answers are returned normally.
     */
    private static HttpURLConnection get(String query, String range) throws Exception {
        IOException last = null;
        for (int i = 0; i < 100; i++) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:59999/?" + query).openConnection();
                if (range != null) {
                    c.setRequestProperty("Range", range);
                }
                c.getResponseCode();
                return c;
            } catch (IOException e) {
                last = e;
                Thread.sleep(50);
            }
        }
        // After the last failed attempt the final connection error is rethrown.
        throw last;
    }

    private static String body(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** The decrypt server the app starts serves a file the player handed it from the Range start (206), and 417 for a missing or unhanded file. */
    @Test
    public void servesLocalFileFromRange() throws Exception {
        // This file exists but is never added to servedPaths, so the 417 for it below comes from
        // the allow-list rather than from a missing file.
        File other = File.createTempFile("private", ".db");
        File file = File.createTempFile("video", ".mp4");
        Files.write(file.toPath(), "0123456789".getBytes(StandardCharsets.UTF_8));
        ProxyServer.servedPaths.add(file.getAbsolutePath());
        String path = URLEncoder.encode(file.getAbsolutePath(), "UTF-8");

        // An open-ended range from byte 3 of the 10-byte file covers bytes 3 to 9: seven bytes,
        // "3456789", with Content-Range "bytes 3-9/10".
        HttpURLConnection c = get("type=decrypt&path=" + path + "&pure_audio_mode=0", "bytes=3-");
        assertEquals(206, c.getResponseCode());
        assertEquals("bytes 3-9/10", c.getHeaderField("Content-Range"));
        assertEquals("3456789", body(c.getInputStream()));

        // Appending x after encoding names a file that does not exist.
        c = get("type=decrypt&path=" + path + "x", null);
        assertEquals(417, c.getResponseCode());
        // The same registered file under type=play is refused, so only the decrypt type serves
        // files.
        c = get("type=play&path=" + path, null);
        assertEquals(417, c.getResponseCode());
        c = get("type=decrypt&path=" + URLEncoder.encode(other.getAbsolutePath(), "UTF-8"), null);
        assertEquals(417, c.getResponseCode());
        file.delete();
        other.delete();
    }
}
