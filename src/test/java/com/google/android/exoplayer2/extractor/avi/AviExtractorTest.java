/*
 * Builds a small AVI file in memory and runs it through the extractor at index 2 of the app's
 * factory. It then checks formats, sample times, flags, sizes and duration; each sample is read
 * here as time, flags and size. chunk writes a FourCC, a little-endian length and the body,
 * padding odd bodies to even length as RIFF requires. list wraps child chunks in a LIST chunk.
 * strh lays out a 56-byte stream header that sets only type, scale, rate, length 2 and sample
 * size.
 */
package com.google.android.exoplayer2.extractor.avi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.datasource.ExoExtractorsFactory;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.Extractor;

import host.ExtractorRun;
import host.ExtractorRun.Bytes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AviExtractorTest {

    private static Bytes chunk(String id, byte[] body) {
        Bytes out = new Bytes().ascii(id).le32(body.length).b(body);
        return (body.length & 1) != 0 ? out.u8(0) : out;
    }

    private static Bytes list(String type, Bytes... children) {
        Bytes body = new Bytes().ascii(type);
        for (Bytes child : children) {
            body.b(child.bytes());
        }
        return chunk("LIST", body.bytes());
    }

    private static byte[] strh(String type, int scale, int rate, int sampleSize) {
        return new Bytes().ascii(type).zeros(4).le32(0).le16(0).le16(0).le32(0).le32(scale).le32(rate).le32(0).le32(2)
                .zeros(8).le32(sampleSize).zeros(8).bytes();
    }

    /** AVI chunk readers through the app's extractors factory: XVID video at 25 fps and 16-bit PCM (timed by its 2-byte samples), odd chunks padded, unknown chunks skipped. */
    @Test
    public void theFactoryReadsAviChunksAsTimedSamples() throws Exception {
        // Main header: 40 000 µs per frame, 2 total frames, 2 streams, 176 by 144. Two frames at
        // 40 000 µs give the 80 000 µs duration asserted at the end.
        byte[] avih = new Bytes().le32(40_000).le32(0).le32(0).le32(0).le32(2).le32(0).le32(2).le32(0).le32(176).le32(144).zeros(16).bytes();
        // A negative height marks a top-down bitmap; the format still reports a height of 144.
        byte[] vidsFormat = new Bytes().le32(40).le32(176).le32(-144).le16(1).le16(24).ascii("XVID").zeros(20).bytes();
        // PCM, mono, 8000 Hz, 16000 bytes per second, block align 2, 16 bits, so each 4-byte audio
        // chunk holds 2 samples.
        byte[] audsFormat = new Bytes().le16(1).le16(1).le32(8000).le32(16000).le16(2).le16(16).bytes();
        // The 5-byte video chunk gets one pad byte and the 3-byte JUNK chunk is skipped; the
        // sample sizes stay 5 and 6.
        Bytes movi = list("movi", chunk("00dc", new byte[5]), chunk("01wb", new byte[4]), chunk("JUNK", new byte[3]),
                chunk("00dc", new byte[6]), chunk("01wb", new byte[4]));
        byte[] body = new Bytes().ascii("AVI ")
                .b(list("hdrl", chunk("avih", avih), list("strl", chunk("strh", strh("vids", 1, 25, 0)), chunk("strf", vidsFormat)),
                        list("strl", chunk("strh", strh("auds", 2, 16000, 2)), chunk("strf", audsFormat))).bytes())
                .b(movi.bytes()).bytes();
        byte[] file = new Bytes().ascii("RIFF").le32(body.length).b(body).bytes();

        Extractor extractor = new ExoExtractorsFactory().createExtractors()[2];
        assertTrue(extractor instanceof AviExtractor);
        ExtractorRun run = new ExtractorRun();
        assertTrue(run.run(extractor, file, "file:///sdcard/clip.avi", 50));

        ExtractorRun.Track video = run.tracks.get(0);
        assertEquals("video/mp4v-es", video.format.sampleMimeType);
        assertEquals(144, video.format.height);
        assertEquals(2, video.samples.size());
        assertArrayEquals(new long[] {0, C.BUFFER_FLAG_KEY_FRAME, 5}, video.samples.get(0));
        assertArrayEquals(new long[] {40_000, C.BUFFER_FLAG_KEY_FRAME, 6}, video.samples.get(1));
        ExtractorRun.Track audio = run.tracks.get(1);
        assertEquals("audio/raw", audio.format.sampleMimeType);
        assertEquals(8000, audio.format.sampleRate);
        assertEquals(2, audio.samples.size());
        // Audio rate over scale is 16000/2 = 8000 per second. The first chunk's 2 samples last
        // 2/8000 s, so the second chunk starts at 250 µs.
        assertEquals(250L, audio.samples.get(1)[0]);
        assertEquals(80_000L, run.seekMap.getDurationUs());
    }
}
