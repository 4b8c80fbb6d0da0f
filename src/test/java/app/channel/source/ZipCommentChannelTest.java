/*
 * Checks that ZipCommentChannel takes the channel and sub-channel from the comment of the
 * installed APK's zip end record, which ApkChannelReaderTest.installApk writes. It also checks
 * that a successful read is reported once through the callback and served later from a saved copy,
 * while a failed read saves nothing. Each test calls setCallback before getChannel.
 */
package app.channel.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.channel.contract.ChannelResultCallback;
import app.channel.vendor.ApkChannelReaderTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel in the APK's zip comment ("NMTP:" backquote pairs). */
@RunWith(RobolectricTestRunner.class)
public class ZipCommentChannelTest {

    @Test
    public void zipCommentGivesChannelAndIsCached() throws Exception {
        // Pairs are split at the backquote and values are URL-decoded, so "camp%201" comes back as
        // "camp 1".
        ApkChannelReaderTest.installApk(null, "NMTP:pub=zip_pub`subpub=camp%201");
        List<Integer> codes = new ArrayList<>();
        ChannelResultCallback callback = (code, info) -> codes.add(code);
        ZipCommentChannel source = new ZipCommentChannel();
        source.setCallback(callback);
        assertEquals("zip_pub", source.getChannel());
        assertEquals("camp 1", source.getSubChannel());
        // Exactly one callback, with code 60000, is expected from this first read.
        assertEquals(List.of(60000), codes);

        // The saved comment is parsed again later, without a callback.
        ApkChannelReaderTest.installApk(null, null);
        ZipCommentChannel again = new ZipCommentChannel();
        again.setCallback(callback);
        assertEquals("zip_pub", again.getChannel());
        assertEquals(1, codes.size());
    }

    @Test
    public void apkWithoutCommentGivesNoChannelAndIsReadAgain() throws Exception {
        ApkChannelReaderTest.installApk(null, null);
        ZipCommentChannel source = new ZipCommentChannel();
        source.setCallback(null);
        assertNull(source.getChannel());
        // Nothing was cached, so a comment added later is read.
        ApkChannelReaderTest.installApk(null, "pub=late");
        source.setCallback(null);
        assertEquals("late", source.getChannel());
    }
}
