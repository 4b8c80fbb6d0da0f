/*
 * Lets the platform media player read an encrypted file by random access, mapping each requested
 * position to a file offset and XOR-decrypting the leading segment. It follows the same layout
 * rules as the seekable sources but keeps no position of its own; every readAt seeks first.
 */
package app.media.crypt.source;

import android.annotation.TargetApi;
import android.media.MediaDataSource;

import app.media.crypt.VideoInfo;

import java.io.IOException;
import java.io.RandomAccessFile;

@TargetApi(23)
public class MediaFileDataSource extends MediaDataSource {

    @Override
    public void close() {

    }

    public VideoInfo info;
    public RandomAccessFile file;

    public MediaFileDataSource(VideoInfo info, RandomAccessFile file) {
        this.info = info;
        this.file = file;
    }

    @Override
    public long getSize() throws IOException {
        long videoLen = 0;
        if (info != null) {
            // For encrypted files the reported size is the video length alone, not the file size.
            videoLen = info.videoLen;
        } else if (file != null) {
            videoLen = file.length();
        }
        return videoLen;
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) throws IOException {

        int bytesRead = 0;
        // With no file, 0 is returned for any request.
        if (file == null) {
            return bytesRead;
        }

        if (info != null) {
            if (position < info.encryptVideoLen) {
                //当前读取位置在加密视频段的处理
                file.seek(position + info.videoLen);
                // Example with encryptVideoLen 1000 and videoLen 5000: readAt(900, size 300) reads
                // 100 bytes at 5900 and XORs them, then 200 plain bytes at offset 1000.
                if (position + size < info.encryptVideoLen) {
                    //这次读取的数据都在加密的视频段内
                    bytesRead = file.read(buffer, offset, size);
                    //然后在解密
                    XorCipher.xorInPlace(buffer, offset, size);

                } else {
                    //数据横跨了视频段和音频段
                    //先处理视频段
                    int videoEncLength = (int)(info.encryptVideoLen - position);
                    bytesRead = file.read(buffer, offset, videoEncLength);
                    //解密视频段的数据
                    XorCipher.xorInPlace(buffer, offset, videoEncLength);

                    if (bytesRead == videoEncLength) {
                        file.seek(info.encryptVideoLen);
                        //再处理音频段
                        int audioEncLength = (int)(size - videoEncLength);
                        bytesRead += file.read(buffer, offset + videoEncLength, audioEncLength);
                    }
                }
            } else {
                file.seek(position);
                bytesRead = file.read(buffer, offset, size);
            }
        } else {
            file.seek(position);
            bytesRead = file.read(buffer, offset, size);
        }
        return bytesRead;
    }
}
