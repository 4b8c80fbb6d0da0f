/*
 * Parses the info block stored just before the trailing 12-byte magic of the footer format. The
 * block ends with its own 4-byte length; openFile finds it in the file, while openStream picks it
 * out of the 512 bytes the detector already read, ignoring the stream argument. parseBytes then
 * reads fixed-order binary fields followed by a key:value metadata string.
 */
package app.media.crypt.source;

import app.media.crypt.VideoInfo;
import media.log.LogUtil;
import media.util.ByteUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class FooterInfoReader extends IntParser implements BoxOpener {

    public final String logTag = FooterInfoReader.class.getSimpleName();

    /**
     * The 512-byte tail copied by the detector; null when built for a file.
     */
    public byte[] data;

    public FooterInfoReader() {
    }

    public FooterInfoReader(byte[] data) {
        this.data = data;
    }

    @Override
    public VideoInfo openFile(RandomAccessFile file) throws IOException {

        int magicLen = 12;
        long fileLength = file.length();
        int boxContentLen = 4;
        byte[] last4Bytes = new byte[boxContentLen];
        file.seek(fileLength - magicLen - boxContentLen);
        file.read(last4Bytes);
        int boxLen = ByteUtils.bytesToInt(last4Bytes);
        // The rule keeps the block inside the file; e.g. fileLength 10000 and boxLen 300 read
        // offsets 9688 to 9987, which end with the length field itself.
        if (boxLen < 0 || fileLength < ((long) boxLen + magicLen)) {
            return null;
        }
        byte[] data = new byte[boxLen];
        file.seek(fileLength - boxLen - magicLen);
        file.read(data);
        return parseBytes(data);
    }

    @Override
    public VideoInfo openStream(InputStream inputStream) {
        if (data == null || data.length < 512) {
            return null;
        }

        int boxContentLen = 4;
        int last4Index = data.length - boxContentLen;
        byte[] last4Bytes = ByteUtils.subBytes(data, last4Index, boxContentLen);
        int mDataLen = ByteUtils.bytesToInt(last4Bytes);
        LogUtil.info(logTag, "mDataLen=" + mDataLen);

        // The block ends at the array end, so it starts at data.length - mDataLen: mDataLen 300 in
        // 512 bytes gives offset 212; the check accepts only mDataLen from 4 to data.length.
        int offset = last4Index - (mDataLen - boxContentLen);
        if (mDataLen < 0 || offset < 0 || offset > last4Index) {
            LogUtil.error(logTag, "over size=" + mDataLen + "--offset=" + offset);
            return null;
        }

        byte[] infoData = ByteUtils.subBytes(data, offset, mDataLen);
        return parseBytes(infoData);
    }

    public final VideoInfo parseBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        VideoInfo info = new VideoInfo();

        // Fields are read in a fixed order; a failure part way leaves the earlier fields set and
        // the rest at defaults, and the partial info is still returned.
        BigEndianReader reader = new BigEndianReader(data);
        try {
            info.encryptVideoLen = reader.readInt();
            info.videoLen = reader.readLong();
            info.audioLen = reader.readInt();
            info.thumbnailAddLen = reader.readInt();
            info.videoDuration = reader.readInt();
            info.audioDuration = reader.readInt();
            info.videoWidth = reader.readInt();
            info.videoHeight = reader.readInt();
            info.videoDegree = reader.readInt();
            int metaDataLen = reader.readInt();
            if (metaDataLen > 0) {
                String metaData = reader.readString(metaDataLen);
                LogUtil.info(logTag, "metadata=" + metaData);
                //videoMimeType:xx;key:value;key:value;
                info.metaData = metaData;
                // Only entries with exactly one colon are used, so a value that itself contains a
                // colon is dropped; a later duplicate key overwrites an earlier one. Example:
                // vmt:video/avc;ev:0x2 sets the mime type and encryptVersion 2.
                String[] metas = metaData.split(";");
                String[] keyValue;
                for (String s : metas) {
                    keyValue = s.split(":");
                    if (keyValue.length == 2) {
                        if ("videoMimeType".equals(keyValue[0])) {
                            info.videoMimeType = keyValue[1];
                        } else if ("vmt".equals(keyValue[0])) {
                            info.videoMimeType = keyValue[1];
                        } else if ("ev".equals(keyValue[0])) {
                            info.encryptVersion = parseInt(keyValue[1], 0);
                        } else if ("av".equals(keyValue[0])) {
                            info.appVersion = keyValue[1];
                        } else if ("ac".equals(keyValue[0])) {
                            info.appChannel = keyValue[1];
                        } else if ("an".equals(keyValue[0])) {
                            info.appName = keyValue[1];
                        } else if ("vs".equals(keyValue[0])) {
                            info.videoSource = keyValue[1];
                        } else if ("vi".equals(keyValue[0])) {
                            info.videoId = keyValue[1];
                        } else if ("et".equals(keyValue[0])) {
                            info.encryptTime = keyValue[1];
                        }
                    }
                }
            }

        } catch (Exception e) {
            LogUtil.error(logTag, "error=" + e.toString());
        }

        return info;
    }

}
