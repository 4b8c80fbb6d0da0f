/*
 * Checks and decodes a key block from an encrypted media header, then picks a reader based on the
 * resulting version. readVerifiedBlock must run first, because it sets encryptVersion and
 * createReader reads it. A bad size or a failed digest sets the version to -1, and a version above
 * 2 sets it to -2. Both of those values lead createReader to a ConfigInfoReader.
 */
package app.media.crypt.source;

import media.log.LogUtil;
import media.util.ByteUtils;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class BoxHeaderParser {

    /**
     * Written only by readVerifiedBlock; it is 0 before that runs.
     */
    public int encryptVersion;

    /**
     * Version 2 gives a HeaderInfoReader over data. Any value other than -2, -1 or 2, including 1,
     * gives null.
     */
    public final BoxOpener createReader(byte[] data) {
        LogUtil.info("i", "encryptVersion=" + this.encryptVersion);
        int i = this.encryptVersion;
        if (i == -2 || i == -1) {
            return new ConfigInfoReader(this.encryptVersion);
        }
        if (i != 2) {
            return null;
        }
        return new HeaderInfoReader(data);
    }

    /**
     * Reads a 4-byte length at bytes 492 to 495 of header and a 16-byte MD5 at bytes 496 to 511.
     */
    public final byte[] readVerifiedBlock(byte[] header, RandomAccessFile f) throws IOException {
        byte[] expectedMd5 = ByteUtils.slice(header, 496, 16);
        byte[] lengthBytes = ByteUtils.slice(header, 492, 4);

        XorCipher.xorInPlace(lengthBytes, 0, lengthBytes.length);
        int length = ByteUtils.toInt(lengthBytes);
        // This check also makes sure the four version bytes copied below exist.
        if (length < 4) {
            LogUtil.error("i", "invalid size=" + length);
            encryptVersion = -1;
            return null;
        }

        // 数据块紧挨在长度字段之前
        int offset = 492 - (length - 4);
        if (offset < 0) {
            LogUtil.error("i", "over size=" + length + "--offset=" + offset);
            if (f == null) {
                return null;
            }
            // Example: a length of 600 makes the offset negative, so 616 bytes are read, ending 12
            // bytes before the end of the file. The expected digest still comes from the original
            // header.
            if ((long) length + 16 + 12 > f.length()) {
                LogUtil.error("i", "invalid size=" + length);
                encryptVersion = -1;
                return null;
            }
            // 数据超出头部时，从文件尾部读取 长度+16 字节
            byte[] key = new byte[length + 16];
            f.seek(f.length() - key.length - 12);
            f.read(key);
            header = key;
            offset = 0;
        }
        byte[] payload = ByteUtils.slice(header, offset, length);

        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(payload);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            digest = null;
        }
        boolean verifyMessage = false;
        // The block passes only if both digests are exactly 16 bytes long and match byte for byte.
        if (expectedMd5 != null && digest != null && expectedMd5.length == 16 && expectedMd5.length == digest.length) {
            verifyMessage = true;
            for (int k = 0; k < expectedMd5.length; k++) {
                if (expectedMd5[k] != digest[k]) {
                    verifyMessage = false;
                    break;
                }
            }
        }
        if (!verifyMessage) {
            LogUtil.error("i", "MD5 verify fail...");
            encryptVersion = -1;
            return null;
        }

        // Decoding happens only after the digest matches, because the MD5 is computed over the
        // still-encoded bytes. xorInPlace changes payload itself and returns it.
        byte[] keyBuf = XorCipher.xorInPlace(payload, 0, payload.length);
        byte[] versionBytes = new byte[4];
        System.arraycopy(keyBuf, 0, versionBytes, 0, 4);
        encryptVersion = ByteUtils.toInt(versionBytes);
        // A version of zero or below is left in encryptVersion, and the method returns null. Only
        // versions 1 and 2 return the block.
        if (encryptVersion <= 0) {
            return null;
        }
        if (encryptVersion > 2) {
            encryptVersion = -2;
            return null;
        }
        return keyBuf;
    }
}
