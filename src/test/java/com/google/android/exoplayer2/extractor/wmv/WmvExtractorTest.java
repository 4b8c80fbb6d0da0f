package com.google.android.exoplayer2.extractor.wmv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.datasource.ExoExtractorsFactory;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.SeekMap;

import host.ExtractorRun;
import host.ExtractorRun.Bytes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WmvExtractorTest {
    private static final int PACKET = 64;
    private static final int PREROLL_MS = 1000;

    /** One single-payload packet: error-correction, flags, 1-byte padding 0, replicated data (frame length, pts). */
    private static void packet(Bytes out, int streamByte, long ptsMs) {
        out.u8(0x82, 0, 0, 0x08, 0x5D, 0).le32(ptsMs).le16(0)
                .u8(streamByte, 1).le32(0).u8(8).le32(37).le32(ptsMs).zeros(37);
    }

    /** Header (file properties, WMV3 video stream 1, WMA2 audio stream 2), data (3 packets), simple index every 0.5 s. */
    static byte[] clip() {
        Bytes file = new Bytes().b(ASFParser.GUID_File_Properties).le64(104).zeros(16).le64(0).zeros(16)
                .le64(36_000_000_000L).le64(36_000_000_000L).le64(PREROLL_MS).le32(2).le32(PACKET).le32(PACKET).le32(100_000);
        Bytes video = new Bytes().b(ASFParser.GUID_Stream_Properties).le64(129).b(ASFParser.GUID_Video_Stream).zeros(16)
                .le64(0).le32(51).le32(0).le16(1).le32(0)
                .le32(320).le32(240).u8(2).le16(40).le32(40).le32(320).le32(240).le16(1).le16(24).ascii("WMV3").zeros(20);
        Bytes audio = new Bytes().b(ASFParser.GUID_Stream_Properties).le64(96).b(ASFParser.GUID_Audio_Stream).zeros(16)
                .le64(0).le32(18).le32(0).le16(2).le32(0)
                .le16(0x161).le16(2).le32(44100).le32(16000).le16(1487).le16(16).le16(0);
        int headerLength = 30 + file.size() + video.size() + audio.size();
        Bytes out = new Bytes().b(ASFParser.GUID_Header).le64(headerLength).le32(3).u8(1, 2)
                .b(file.bytes()).b(video.bytes()).b(audio.bytes())
                .b(ASFParser.GUID_Data).le64(50 + 3 * PACKET).zeros(16).le64(3).u8(1, 1);
        packet(out, 0x81, PREROLL_MS);                 // video key frame at 0
        packet(out, 0x02, PREROLL_MS + 500);           // audio at 0.5 s
        packet(out, 0x01, PREROLL_MS + 2_400_000L);    // video at 40 min
        out.b(ASFParser.GUID_Simple_Index).le64(24 + 32 + 3 * 6).zeros(16).le64(5_000_000).le32(1).le32(3)
                .le32(0).le16(1).le32(1).le16(1).le32(2).le16(1);
        return out.bytes();
    }

    /** Play WMV/ASF through the app's extractors factory: tracks, samples with long timestamps, the seek to the packets, the index. */
    @Test
    public void theFactoryReadsAnAsfClipIntoTracksSamplesAndASeekMap() throws Exception {
        byte[] data = clip();
        Extractor extractor = new ExoExtractorsFactory().createExtractors()[0];
        assertTrue(extractor instanceof WmvExtractor);
        ExtractorRun run = new ExtractorRun();
        assertTrue(run.run(extractor, data, "file:///sdcard/clip.wmv", 50));

        int headerLength = 30 + 104 + 129 + 96;
        assertEquals(java.util.List.of((long) headerLength + 50), run.seeks);
        ExtractorRun.Track video = run.tracks.get(2);
        ExtractorRun.Track audio = run.tracks.get(1);
        assertEquals("video/wmv3", video.format.sampleMimeType);
        assertEquals(320, video.format.width);
        assertEquals("audio/wmav2", audio.format.sampleMimeType);
        assertEquals(2, video.samples.size());
        assertArrayEquals(new long[] {0, 1, 37}, video.samples.get(0));
        assertArrayEquals(new long[] {2_400_000_000L, 0, 37}, video.samples.get(1));
        assertEquals(500_000L, audio.samples.get(0)[0]);

        SeekMap.SeekPoints points = run.seekMap.getSeekPoints(600_000);
        assertEquals(500_000L, points.first.timeUs);
        assertEquals(headerLength + 50 + PACKET, points.first.position);
        assertEquals(1_000_000L, points.second.timeUs);

        // A file cut inside its simple index still plays, without a seek table.
        ExtractorRun cut = new ExtractorRun();
        assertTrue(cut.run(new WmvExtractor(), java.util.Arrays.copyOf(data, data.length - 6), "file:///sdcard/cut.wmv", 50));
        assertEquals(2, cut.tracks.get(2).samples.size());
        assertEquals(0L, cut.seekMap.getSeekPoints(600_000).first.position);

        assertFalse(new WmvExtractor().sniff(ExtractorRun.input(new byte[32], 0, "file:///x")));

        // A header followed by anything but the Data object fails instead of seeking back to it forever.
        byte[] noData = data.clone();
        java.util.Arrays.fill(noData, headerLength, headerLength + 16, (byte) 0);
        assertThrows(java.io.IOException.class, () -> new ExtractorRun().run(new WmvExtractor(), noData, "file:///sdcard/no-data.wmv", 50));
    }

    /** An Index object (not a simple index) gives the seek table at its own interval; an empty one is skipped. */
    @Test
    public void anIndexObjectGivesTheSeekTableAndAnEmptyOneIsSkipped() throws Exception {
        byte[] data = clip();
        byte[] packets = java.util.Arrays.copyOf(data, data.length - (24 + 32 + 3 * 6));
        int headerLength = 30 + 104 + 129 + 96;
        // interval 500 ms, one specifier (stream 1), one block of three entries at the packets
        Bytes indexed = new Bytes().b(packets).b(ASFParser.GUID_Index).le64(24 + 38).le32(500).le16(1).le32(1)
                .le16(1).le16(1).le32(3).le64(0).le32(0).le32(PACKET).le32(2 * PACKET);
        ExtractorRun run = new ExtractorRun();
        assertTrue(run.run(new WmvExtractor(), indexed.bytes(), "file:///sdcard/indexed.wmv", 50));
        SeekMap.SeekPoints points = run.seekMap.getSeekPoints(600_000);
        assertEquals(500_000L, points.first.timeUs);
        assertEquals(headerLength + 50 + PACKET, points.first.position);

        Bytes empty = new Bytes().b(packets).b(ASFParser.GUID_Index).le64(24 + 14).le32(500).le16(1).le32(0).le16(1).le16(1);
        ExtractorRun noIndex = new ExtractorRun();
        assertTrue(noIndex.run(new WmvExtractor(), empty.bytes(), "file:///sdcard/empty-index.wmv", 50));
        assertEquals(2, noIndex.tracks.get(2).samples.size());
        assertEquals(0L, noIndex.seekMap.getSeekPoints(600_000).first.position);
    }
}
