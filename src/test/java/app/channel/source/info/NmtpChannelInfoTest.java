package app.channel.source.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel texts written into the APK: plain or Base64, "NMTP:" pairs or JSON. */
@RunWith(RobolectricTestRunner.class)
public class NmtpChannelInfoTest {

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Test
    public void encodedTextsParseLikePlainOnesAndBadJsonGivesNothing() {
        NmtpChannelInfo encoded = new NmtpChannelInfo();
        encoded.parse(base64("NMTP:pub=gp_ads`subpub=spring"));
        assertEquals("gp_ads", encoded.getChannel());
        assertEquals("spring", encoded.getSubChannel());

        // A whole JSON text may be Base64 too; its values always are.
        JsonChannelInfo json = new JsonChannelInfo();
        json.parse(base64("{\"pub\":\"" + base64("fb_ads") + "\"}"));
        assertEquals("fb_ads", json.getChannel());
        assertNull(json.getSubChannel());

        JsonChannelInfo bad = new JsonChannelInfo();
        bad.parse("{pub:");
        assertNull(bad.getChannel());
    }
}
