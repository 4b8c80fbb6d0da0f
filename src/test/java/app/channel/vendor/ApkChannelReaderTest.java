/*
 * Builds a minimal APK file for the channel tests and checks that ApkChannelReader takes the
 * channel from a JSON value stored in an APK signing block. That block sits just before the zip
 * end record. installApk writes the file into the Robolectric application's cache dir and points
 * sourceDir at it, so each call replaces the APK every reader sees. The tests check that the first
 * read is reported once through the callback and later reads reuse a saved copy. They also check
 * that a zip comment alone gives nothing.
 */
package app.channel.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import app.channel.contract.ChannelResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel JSON in the APK signing block (Walle field 0x71777777). */
@RunWith(RobolectricTestRunner.class)
public class ApkChannelReaderTest {

    /**
     * Writes an empty zip as the installed APK: an optional signing block holding the Walle
     * field, then the end record with an optional comment.
     */
    public static void installApk(String walleJson, String comment) throws IOException {
        // The bytes are buffered so that out.size() can later serve as the central directory
        // offset, placing it right after the signing block.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (walleJson != null) {
            byte[] value = walleJson.getBytes(StandardCharsets.UTF_8);
            // One ID-value pair: an 8-byte length, the 4-byte ID, then the value. The length
            // counts the ID plus the value, so a 10-byte value gives 14.
            ByteBuffer pair = ByteBuffer.allocate(12 + value.length).order(ByteOrder.LITTLE_ENDIAN);
            pair.putLong(4 + value.length).putInt(0x71777777).put(value);
            // The size field counts the pair, the trailing 8-byte size copy and the 16-byte magic,
            // but not the leading size field. A 10-byte value gives a 22-byte pair, a size of 46
            // and a 54-byte block.
            long size = pair.capacity() + 24;
            ByteBuffer block = ByteBuffer.allocate((int) size + 8).order(ByteOrder.LITTLE_ENDIAN);
            block.putLong(size).put(pair.array()).putLong(size).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
            out.write(block.array());
        }
        byte[] text = comment != null ? comment.getBytes(StandardCharsets.UTF_8) : new byte[0];
        // The 22-byte end of central directory record in little-endian order: signature, four
        // zeroed disk and entry counts, a zero directory size, the directory offset, then the
        // comment length.
        ByteBuffer end = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN);
        end.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(out.size()).putShort((short) text.length);
        out.write(end.array());
        // The comment bytes follow the record directly, and their count must match the length
        // written into it.
        out.write(text);
        Context context = RuntimeEnvironment.getApplication();
        File apk = new File(context.getCacheDir(), "base.apk");
        try (FileOutputStream file = new FileOutputStream(apk)) {
            file.write(out.toByteArray());
        }
        // The channel readers are expected to find this file through sourceDir.
        context.getApplicationInfo().sourceDir = apk.getPath();
    }

    @Test
    public void signingBlockJsonGivesChannelAndIsCached() throws Exception {
        // Walle values are Base64: walle_pub, walle_sub.
        installApk("{\"pub\":\"d2FsbGVfcHVi\",\"subpub\":\"d2FsbGVfc3Vi\"}", null);
        List<Integer> codes = new ArrayList<>();
        ChannelResultCallback callback = (code, info) -> codes.add(code);
        ApkChannelReader reader = new ApkChannelReader();
        reader.setCallback(callback);
        assertEquals("walle_pub", reader.getChannel());
        assertEquals("walle_sub", reader.getSubChannel());
        // Exactly one callback, with code 60001, comes from the fresh read.
        assertEquals(List.of(60001), codes);

        // Later reads come from the saved text, without a callback.
        installApk(null, null);
        ApkChannelReader again = new ApkChannelReader();
        again.setCallback(callback);
        assertEquals("walle_pub", again.getChannel());
        assertEquals(1, codes.size());
    }

    @Test
    public void apkWithoutSigningBlockGivesNoChannel() throws Exception {
        // A zip comment is present but no signing block, so this reader is expected to find no
        // channel and no intact info.
        installApk(null, "NMTP:pub=zip");
        ApkChannelReader reader = new ApkChannelReader();
        reader.setCallback(null);
        assertNull(reader.getChannel());
        assertNull(reader.getIntactInfo());
    }
}
