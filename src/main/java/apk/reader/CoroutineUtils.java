package apk.reader;

import apk.signature.ChannelReadException;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the APK Signing Block that sits just before the zip central directory, and splits it into
 * its id-value fields.
 */
public class CoroutineUtils {
    private static final byte[] MAGIC = "APK Sig Block 42".getBytes(StandardCharsets.US_ASCII);

    /** The whole signing block, little-endian, read into memory. */
    public static class Footer {
        public final ByteBuffer buffer;

        public Footer(ByteBuffer buffer) {
            this.buffer = buffer;
        }
    }

    public static Footer readFooter(FileChannel channel) throws IOException, ChannelReadException {
        long cdOffset = centralDirectoryOffset(channel);
        if (cdOffset < 32) {
            throw new ChannelReadException("APK too small for an APK Signing Block");
        }
        // The block ends with its size (uint64) and the 16-byte magic.
        ByteBuffer end = read(channel, cdOffset - 24, 24);
        long size = end.getLong(0);
        byte[] magic = new byte[16];
        end.position(8);
        end.get(magic);
        if (!Arrays.equals(magic, MAGIC)) {
            throw new ChannelReadException("No APK Signing Block before the central directory");
        }
        long start = cdOffset - size - 8;
        if (size < 24 || start < 0 || size > Integer.MAX_VALUE - 8) {
            throw new ChannelReadException("Bad APK Signing Block size " + size);
        }
        ByteBuffer block = read(channel, start, (int) size + 8);
        if (block.getLong(0) != size) {
            throw new ChannelReadException("APK Signing Block sizes differ");
        }
        return new Footer(block);
    }

    /**
     * Maps each field id to its value, a slice of block. Fields are uint64 length, uint32 id, then
     * length - 4 value bytes, between the leading size and the trailing size and magic.
     */
    public static Map<Integer, ByteBuffer> parseFields(ByteBuffer block) throws ChannelReadException {
        ByteBuffer pairs = block.duplicate().order(ByteOrder.LITTLE_ENDIAN);
        pairs.limit(block.limit() - 24);
        pairs.position(8);
        Map<Integer, ByteBuffer> fields = new LinkedHashMap<>();
        while (pairs.hasRemaining()) {
            if (pairs.remaining() < 8) {
                throw new ChannelReadException("Truncated APK Signing Block field");
            }
            long length = pairs.getLong();
            if (length < 4 || length > pairs.remaining()) {
                throw new ChannelReadException("Bad APK Signing Block field length " + length);
            }
            int id = pairs.getInt();
            ByteBuffer value = pairs.slice();
            value.limit((int) length - 4);
            fields.put(id, value);
            pairs.position(pairs.position() + (int) length - 4);
        }
        return fields;
    }

    /** Finds the end-of-central-directory record and returns the central directory's offset. */
    private static long centralDirectoryOffset(FileChannel channel) throws IOException, ChannelReadException {
        long fileSize = channel.size();
        if (fileSize < 22) {
            throw new ChannelReadException("Not a zip file");
        }
        // The record is 22 bytes plus a comment of at most 65535 bytes.
        int tailSize = (int) Math.min(fileSize, 22 + 0xffff);
        ByteBuffer tail = read(channel, fileSize - tailSize, tailSize);
        for (int pos = tailSize - 22; pos >= 0; pos--) {
            if (tail.getInt(pos) == 0x06054b50 && (tail.getShort(pos + 20) & 0xffff) == tailSize - 22 - pos) {
                return tail.getInt(pos + 16) & 0xffffffffL;
            }
        }
        throw new ChannelReadException("No zip end of central directory record");
    }

    private static ByteBuffer read(FileChannel channel, long position, int size) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        while (buffer.hasRemaining()) {
            if (channel.read(buffer, position + buffer.position()) < 0) {
                throw new EOFException();
            }
        }
        buffer.rewind();
        return buffer;
    }
}
