/*
 * Recognises an encrypted media source by the 12-byte magic at its very end and returns the reader
 * that can parse its info block, or null when nothing matches. A RandomAccessFile is examined by
 * seeking. For an InputStream, detect skips and reads bytes, leaving the stream advanced past
 * them. The file takes precedence if both fields are set.
 */
package app.media.crypt.source;

import app.media.crypt.EncryptedSource;
import media.log.LogUtil;
import media.util.ByteUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class EncryptDetector {

    public RandomAccessFile file;
    public InputStream stream;


    public EncryptDetector(RandomAccessFile file) {
        this.file = file;
    }

    public EncryptDetector(InputStream stream) {
        this.stream = stream;
    }

    public EncryptedSource detect() throws IOException {
        if (file != null) {
            long fileLen = file.length();
            // Shorter files cannot hold the magic plus the 4-byte length the footer reader takes
            // from just before it, so they are rejected early.
            if (fileLen < 16) {
                return null;
            }
            int magicLen = 12;
            file.seek(fileLen - magicLen);
            byte[] magics = new byte[magicLen];
            file.read(magics);
            String magic = ByteUtils.bytesToString(magics);
            if ("NEMO ENCRYPT".equals(magic)) {
                // The reader gets no data here; its openFile reads the length and block from the
                // file itself.
                return new FooterInfoReader();
            } else if ("56d3fbd2a209".equals(magic)) {
                BoxHeaderParser parser = new BoxHeaderParser();
                //读取文件尾magic之前的512字节数据
                long currentLength = file.length();
                byte[] boxHeaderData = null;
                // Files of 524 bytes or less skip this read and hand null to createReader.
                if (currentLength > (512 + magicLen)) {
                    file.seek(currentLength - 512 - magicLen);
                    byte[] headerData = new byte[512];
                    file.read(headerData);
                    boxHeaderData = parser.readVerifiedBlock(headerData, file);
                }
                return parser.createReader(boxHeaderData);
            }
            return null;
        } else if (stream != null) {
            int magicLen = 12;
            int dataOffset = 512;
            int boxContentLen = dataOffset + magicLen;
            long fileLen = 0;
            // Only a FileInputStream reveals its size, so only it is moved to its last 524 bytes;
            // any other stream has its next 524 bytes taken as the tail as is.
            if (stream instanceof FileInputStream) {
                FileChannel channel = ((FileInputStream) stream).getChannel();
                if (channel != null) {
                    fileLen = channel.size();
                }
                // A size of 0, from a missing channel, also lands here and returns null.
                if (fileLen <= boxContentLen) {
                    return null;
                } else {
                    long skipLen = fileLen - boxContentLen;
                    long hasSkip = stream.skip(skipLen);
                    if (hasSkip != skipLen) {
                        LogUtil.error("f", "skipLen=" + skipLen + "--hasSkip=" + hasSkip);
                        return null;
                    }
                }
            }

            byte[] tailData = new byte[boxContentLen];
            // A single read call must fill all 524 bytes; a short read is treated as no match.
            int readLen = stream.read(tailData);
            if (readLen != tailData.length) {
                LogUtil.error("f", "tailData.length=" + tailData.length + "--hasRead=" + readLen);
                return null;
            }

            // Tail layout: bytes 0 to 511 are the info block, bytes 512 to 523 the magic.
            byte[] magics = new byte[magicLen];
            System.arraycopy(tailData, dataOffset, magics, 0, magicLen);
            String magic = ByteUtils.bytesToString(magics);

            byte[] infoData = new byte[dataOffset];
            System.arraycopy(tailData, 0, infoData, 0, dataOffset);
            EncryptedSource encryptedSource;
            if ("NEMO ENCRYPT".equals(magic)) {
                encryptedSource = new FooterInfoReader(infoData);
            } else if ("56d3fbd2a209".equals(magic)) {
                BoxHeaderParser parser = new BoxHeaderParser();
                byte[] boxHeaderData = parser.readVerifiedBlock(infoData, null);
                encryptedSource = parser.createReader(boxHeaderData);
            } else {
                encryptedSource = null;
            }
            return encryptedSource;
        } else {
            return null;
        }
    }
}
