package com.google.android.exoplayer2.extractor.ts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.datasource.ExoExtractorsFactory;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.extractor.Extractor;

import host.ExtractorRun;
import host.ExtractorRun.Bytes;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PsExtractor1Test {

    /** A 33-bit 90 kHz clock value in the MPEG-1 5-byte layout, with the 4-bit prefix. */
    private static void clock(Bytes out, int prefix, long v) {
        out.u8((int) (prefix << 4 | (v >> 29) & 0x0E | 1), (int) (v >> 22) & 0xFF, (int) ((v >> 14) & 0xFE | 1),
                (int) (v >> 7) & 0xFF, (int) ((v << 1) & 0xFE | 1));
    }

    private static void pack(Bytes out, long scr) {
        out.u8(0, 0, 1, 0xBA);
        clock(out, 2, scr);
        out.u8(0x80, 0x00, 0x01);
    }

    /** An MPEG-1 PES packet: optional STD buffer field, then a PTS, then the payload. */
    private static void pes(Bytes out, int streamId, boolean stdBuffer, long pts, int... payload) {
        out.u8(0, 0, 1, streamId).u8(0, (stdBuffer ? 2 : 0) + 5 + payload.length);
        if (stdBuffer) {
            out.u8(0x60, 0x00);
        }
        clock(out, 2, pts);
        out.u8(payload);
    }

    /** Play MPEG-1 PS through the app's extractors factory: H.262, MPEG audio and AC-3 tracks, timed samples (a packet without a PTS continues one), duration. */
    @Test
    public void theFactoryReadsAProgramStreamIntoTimedTracks() throws Exception {
        Bytes out = new Bytes();
        pack(out, 0);
        pes(out, 0xE0, true, 90_000, 0, 0, 1, 0xB3, 1, 2, 3, 4);  // sequence header: key frame at 0
        pes(out, 0xC0, false, 135_000, 0xFF, 0xFB, 0x90, 0x00);   // MPEG audio at 0.5 s
        pes(out, 0xBD, false, 90_000, 0x0B, 0x77, 1, 2);         // AC-3 at 0
        pes(out, 0xE0, false, 93_003, 0, 0, 1, 0x00, 9, 9);       // picture, not a key frame
        out.u8(0, 0, 1, 0xE0, 0, 3, 0x0F, 7, 7);                   // no PTS: the rest of that picture
        pes(out, 0xE0, false, 96_006, 0, 0, 1, 0x00, 9, 9);       // each track's next sample ends the one before
        pes(out, 0xC0, false, 137_160, 0xFF, 0xFB, 0x90, 0x00);
        pes(out, 0xBD, false, 92_880, 0x0B, 0x77, 1, 2);
        pack(out, 180_000);
        out.u8(0, 0, 1, 0xB9);

        Extractor extractor = new ExoExtractorsFactory().createExtractors()[1];
        assertTrue(extractor instanceof PsExtractor1);
        ExtractorRun run = new ExtractorRun();
        assertTrue(run.run(extractor, out.bytes(), "file:///sdcard/clip.mpg", 100));

        Map<String, ExtractorRun.Track> byMime = new HashMap<>();
        run.tracks.values().forEach(t -> byMime.put(t.format.sampleMimeType, t));
        ExtractorRun.Track video = byMime.get("video/mpeg2");
        assertEquals(2, video.samples.size());
        assertEquals(0L, video.samples.get(0)[0]);
        assertEquals(C.BUFFER_FLAG_KEY_FRAME, video.samples.get(0)[1]);
        assertEquals(33_366L, video.samples.get(1)[0]);
        assertEquals(0L, video.samples.get(1)[1]);
        assertEquals(8L, video.samples.get(1)[2]);
        assertEquals(500_000L, byMime.get("audio/mpeg").samples.get(0)[0]);
        assertEquals(4L, byMime.get("audio/ac3").samples.get(0)[2]);
        assertEquals(2_000_000L, run.seekMap.getDurationUs());

        assertFalse(new PsExtractor1().sniff(ExtractorRun.input(new byte[16], 0, "file:///x")));
    }
}
