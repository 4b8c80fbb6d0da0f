package app.datasource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import app.media.crypt.source.XorCipher;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptedFileDataSourceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static final byte[] VIDEO = "0123456789abcdefghijklmnopqrstuvwxyz-VIDEO".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] AUDIO = "audio-track-bytes".getBytes(StandardCharsets.US_ASCII);
    private static final int HEAD = 8;

    /**
     * The layout the reader expects: the video with its first HEAD bytes blanked, the XOR-ed head,
     * the audio, the info box (encryptVideoLen, videoLen, audioLen, 6 ints, metadata length, box
     * length) and the magic "NEMO ENCRYPT".
     */
    private File encryptedFile() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] blanked = VIDEO.clone();
        Arrays.fill(blanked, 0, HEAD, (byte) 0);
        out.write(blanked);
        byte[] head = Arrays.copyOf(VIDEO, HEAD);
        XorCipher.xorInPlace(head, 0, HEAD);
        out.write(head);
        out.write(AUDIO);
        ByteBuffer box = ByteBuffer.allocate(48);
        box.putInt(HEAD).putLong(VIDEO.length).putInt(AUDIO.length);
        for (int i = 0; i < 6; i++) {
            box.putInt(0);
        }
        box.putInt(0).putInt(48);
        out.write(box.array());
        out.write("NEMO ENCRYPT".getBytes(StandardCharsets.US_ASCII));
        File file = folder.newFile("clip.mp4");
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    private static byte[] readAll(EncryptedFileDataSource source, String uri, long position) throws Exception {
        DataSpec spec = new DataSpec(Uri.parse(uri), position, -1, null);
        long length = source.open(spec);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16];
        int n;
        while ((n = source.read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, n);
        }
        source.close();
        assertEquals(out.size(), length);
        return out.toByteArray();
    }

    @Test
    public void encryptedVideoReadsBackAsThePlainVideo() throws Exception {
        File file = encryptedFile();
        byte[] read = readAll(new EncryptedFileDataSource(), "file://" + file.getPath() + ".ENCRYPT_VIDEO_SUFFIX", 0);
        assertArrayEquals(VIDEO, read);

        // one read longer than the whole video stops at the video's end
        EncryptedFileDataSource source = new EncryptedFileDataSource();
        source.open(new DataSpec(Uri.parse("file://" + file.getPath() + ".ENCRYPT_VIDEO_SUFFIX"), 0, -1, null));
        byte[] big = new byte[64];
        assertEquals(VIDEO.length, source.read(big, 0, big.length));
        assertArrayEquals(VIDEO, Arrays.copyOf(big, VIDEO.length));
        source.close();
    }

    @Test
    public void audioSuffixSeeksAndPlainFilesFollowTheLayout() throws Exception {
        File file = encryptedFile();
        // the audio suffix reads only the audio track
        assertArrayEquals(AUDIO, readAll(new EncryptedFileDataSource(), "file://" + file.getPath() + ".ENCRYPT_AUDIO_SUFFIX", 0));
        // a seek past the encrypted head reads the plain rest of the video
        assertArrayEquals(Arrays.copyOfRange(VIDEO, 20, VIDEO.length),
                readAll(new EncryptedFileDataSource(), "file://" + file.getPath() + ".ENCRYPT_VIDEO_SUFFIX", 20));
        // a file without the magic is read as it is
        File plain = folder.newFile("plain.mp4");
        Files.write(plain.toPath(), VIDEO);
        assertArrayEquals(VIDEO, readAll(new EncryptedFileDataSource(), "file://" + plain.getPath(), 0));
    }
}
