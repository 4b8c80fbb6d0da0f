/*
 * Parses a header-format info block handed in by the constructor; both open methods ignore their
 * argument and parse that same array, wrapping any exception in an IOException. The block has the
 * footer format's fields led by an encryption version int, 32 skipped bytes after the rotation,
 * then a length-prefixed key:value metadata string.
 */
package app.media.crypt.source;

import app.media.crypt.VideoInfo;
import media.log.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class HeaderInfoReader extends IntParser implements BoxOpener {

    public byte[] data;

    public HeaderInfoReader(byte[] data) {
        this.data = data;
    }

    @Override
    public VideoInfo openFile(RandomAccessFile file) throws IOException {
        try {
            return parseBytes(data);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public VideoInfo openStream(InputStream inputStream) throws IOException {
        try {
            return parseBytes(data);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public final VideoInfo parseBytes(byte[] data) {

        // A null block yields null instead of an info with default flags.
        if (data == null) {
            return null;
        }

        VideoInfo info = new VideoInfo();
        BigEndianReader reader = new BigEndianReader(data);
        try {
            // Read failures are only logged, so a short block returns an info filled up to the
            // failing field.
            info.encryptVersion = reader.readInt();
            info.encryptVideoLen = reader.readInt();
            info.videoLen = reader.readLong();
            info.audioLen = reader.readInt();
            info.thumbnailAddLen = reader.readInt();
            info.videoDuration = reader.readInt();
            info.audioDuration = reader.readInt();
            info.videoWidth = reader.readInt();
            info.videoHeight = reader.readInt();
            info.videoDegree = reader.readInt();
            // 跳过32字节，越界时不移动
            int skipTo = reader.position + 32;
            if (skipTo >= 0 && skipTo <= reader.length) {
                reader.position = skipTo;
            }
            int metaDataLen = reader.readInt();
            if (metaDataLen > 0) {
                String metaData = reader.readString(metaDataLen);
                LogUtil.info("h", "metadata=" + metaData);
                //videoMimeType:xx;key:value;key:value;
                info.metaData = metaData;
                // Only two-part entries count, and a later duplicate key wins.
                String[] metas = metaData.split(";");
                String[] keyValue;
                for (String s : metas) {
                    keyValue = s.split(":");
                    if (keyValue.length == 2) {
                        // Unlike the footer format only the short vmt key sets the mime type, and
                        // an ev entry overrides the int read first, e.g. 0x3 gives 3.
                        if ("vmt".equals(keyValue[0])) {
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
            LogUtil.error("h", "error=" + e.toString());
        }

        return info;
    }
}
