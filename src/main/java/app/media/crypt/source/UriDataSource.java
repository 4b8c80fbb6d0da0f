/*
 * Serves a content Uri, possibly an encrypted media file, as a seekable source by reading a
 * FileInputStream over the resolver's AssetFileDescriptor. It keeps the same position,
 * bytesRemaining and encrypted-layout rules as the file-based source, but the stream only moves
 * forward, so seek uses skip and a read that crosses out of the encrypted segment reopens the Uri.
 * open must run before seek, and seek before read, since bytesRemaining starts at 0.
 */
package app.media.crypt.source;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import app.media.crypt.VideoInfo;
import media.log.LogUtil;
import media.util.ByteUtils;

import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class UriDataSource implements SeekableSource {

    public boolean pureAudioMode;
    public final ContentResolver contentResolver;
    /**
     * Kept so open can pass it to ByteUtils.readUriInfo.
     */
    public Context context;

    public Uri uri;
    public AssetFileDescriptor fileDescriptor;
    public FileInputStream inputStream;
    public long bytesRemaining;
    public long position;

    public VideoInfo info;

    public UriDataSource(boolean pureAudioMode, Context context) {
        this.pureAudioMode = pureAudioMode;
        contentResolver = context.getContentResolver();
        this.context = context;
    }

    @Override
    public void open(String uriStr) throws IOException {

        Uri uri = Uri.parse(uriStr);
        this.uri = uri;
        openUri(uri);

        // info is read after the stream is opened; a null result means the Uri is treated as plain
        // data.
        info = ByteUtils.readUriInfo(uriStr, context);
    }

    @Override
    public long available() {
        LogUtil.info("a", "available bytesRemaining=" + bytesRemaining);
        return bytesRemaining;
    }

    @Override
    public void close() throws IOException {
        LogUtil.info("a", "close");
        // A close failure on the stream is rethrown, yet the finally blocks still clear the stream
        // and close the descriptor, whose own failure is only printed.
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            throw new IOException(e);
        } finally {
            inputStream = null;
            try {
                if (fileDescriptor != null) {
                    fileDescriptor.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                fileDescriptor = null;
            }
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return -1;
        }

        int bytesRead = 0;
        if (info != null) {
            //加密后的文件
            if (pureAudioMode) {
                // Pure audio reads go straight through without decryption, from wherever seek left
                // the stream.
                bytesRead = inputStream.read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
            } else if (buffer != null && inputStream != null) {
                //只处理视频文件即可
                try {
                    if (position<info.encryptVideoLen) {
                        //当前读取位置在加密视频段的处理
                        if (position + readLength<info.encryptVideoLen) {
                            //这次读取的数据都在加密的视频段内
                            bytesRead = inputStream.read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
                            //然后在解密
                            XorCipher.xorInPlace(buffer, offset, readLength);

                        } else {
                            //数据横跨了视频段和音频段
                            //先处理视频段
                            int videoEncLength = (int)(info.encryptVideoLen - position);
                            bytesRead = inputStream.read(buffer, offset, (int) Math.min(bytesRemaining, videoEncLength));
                            //解密视频段的数据
                            XorCipher.xorInPlace(buffer, offset, videoEncLength);

                            if (bytesRead == videoEncLength) {
                                // 重新打开输入流后跳到加密段之后继续读取
                                close();
                                openUri(uri);
                                //再处理音频段
                                inputStream.skip(info.encryptVideoLen);
                                int audioEncLength = (int)(readLength - videoEncLength);
                                // Example: encryptVideoLen 1000, position 900, readLength 300
                                // gives 100 decrypted bytes, then up to 200 more capped by
                                // bytesRemaining minus those 100.
                                int audioRead = inputStream.read(buffer, offset + videoEncLength, (int) Math.min(bytesRemaining - bytesRead, audioEncLength));
                                if (audioRead > 0) {
                                    bytesRead += audioRead;
                                }
                            }
                        }
                    } else {
                        bytesRead = inputStream.read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
                    }
                } catch (IOException e) {
                    throw e;
                }
            }
        } else {
            bytesRead = inputStream.read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
        }

        if (bytesRead > 0) {
            position += bytesRead;
            bytesRemaining -= bytesRead;
        }
        return bytesRead;
    }

    @Override
    public long seek(long offset) throws IOException {
        if (info != null) {
            long skip;
            long remain;
            if (pureAudioMode) {
                skip = info.videoLen + info.encryptVideoLen;
                remain = info.audioLen;
            } else {
                skip = info.videoLen;
                remain = info.videoLen;
                if (offset >= info.encryptVideoLen) {
                    skip = 0;
                }
            }
            // skip counts from the stream's current position, so these offsets land as intended
            // only on a freshly opened stream.
            inputStream.skip(skip + offset);
            bytesRemaining = remain - offset;
        } else {
            long availableBytes;

            long startOffset = fileDescriptor.getStartOffset();
            // The descriptor may start inside a larger file, so its start offset is skipped too
            // and removed from the count before comparing with offset.
            long skipped = inputStream.skip(startOffset + offset) - startOffset;
            if (skipped != offset) {
                throw new EOFException();
            }
            long declaredLength = fileDescriptor.getLength();
            // With no declared length the channel size decides; an empty channel gives -1, which
            // makes the check below throw EOFException.
            if (declaredLength == AssetFileDescriptor.UNKNOWN_LENGTH) {
                FileChannel channel = inputStream.getChannel();
                long channelSize = channel.size();
                availableBytes = channelSize == 0 ? -1L : channelSize - channel.position();
            } else {
                // E.g. declared length 8000 and offset 3000 leave 5000.
                availableBytes = declaredLength - skipped;
            }
            bytesRemaining = availableBytes;
        }

        position = offset;
        if (bytesRemaining < 0) {
            throw new EOFException();
        }
        LogUtil.info("a", "seek range=" + offset + " bytesRemaining=" + bytesRemaining);
        return position;
    }

    /**
     * Opens the uri for reading.
     *
     * @throws IOException If an error occurs opening the URI.
     */
    public final void openUri(Uri uri) throws IOException {
        if (uri == null) {
            throw new IOException("Uri is null...");
        }

        // Overwrites both fields; read calls close before this so the earlier pair is released.
        fileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
        if (fileDescriptor == null) {
            throw new FileNotFoundException("Could not open file descriptor for: " + uri);
        }

        // The stream reads through the descriptor's raw file descriptor, so it stays usable only
        // while fileDescriptor is open.
        inputStream = new FileInputStream(fileDescriptor.getFileDescriptor());
    }
}
