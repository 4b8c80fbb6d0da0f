/*
 * Serves a local, possibly encrypted media file as a seekable byte source, XOR-decrypting the
 * leading video segment on the fly. open reads the info block; seek sets the file pointer, the
 * logical position and bytesRemaining; read advances position and bytesRemaining together. Because
 * bytesRemaining starts at 0, read returns -1 until seek has run. Pure audio mode exposes only the
 * audio section as is; otherwise the video is exposed with its first encryptVideoLen bytes taken
 * from the block stored at offset videoLen.
 */
package app.media.crypt.source;

import app.media.crypt.VideoInfo;
import media.log.LogUtil;
import media.util.ByteUtils;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;

public class FileDataSource implements SeekableSource {

    public boolean pureAudioMode;

    public RandomAccessFile file;
    /**
     * Bytes left in the exposed section from position; 0 means end of data.
     */
    public long bytesRemaining;
    public long position;
    public VideoInfo info;


    public FileDataSource(boolean pureAudioMode) {
        this.pureAudioMode = pureAudioMode;
    }

    @Override
    public void open(String filePath) throws FileNotFoundException {
        LogUtil.info("b", "open filePath=" + filePath);
        file = new RandomAccessFile(filePath, "r");

        // A null info marks a plain file; read and seek then treat it as ordinary bytes.
        info = ByteUtils.readFileInfo(file);
    }

    @Override
    public long available() {
        LogUtil.info("b", "available bytesRemaining=" + bytesRemaining);
        return bytesRemaining;
    }

    @Override
    public void close() throws IOException {
        LogUtil.info("b", "close");
        if (file != null) {
            file.close();
            file = null;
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
                bytesRead = file.read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
            } else if (buffer != null && file != null) {
                //只处理视频文件即可
                try {
                    // position is the logical offset in the exposed video, not the file pointer,
                    // which for the encrypted part sits videoLen bytes further on.
                    if (position<info.encryptVideoLen) {
                        //当前读取位置在加密视频段的处理
                        if (position + readLength < info.encryptVideoLen) {
                            //这次读取的数据都在加密的视频段内
                            bytesRead = file.read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
                            //然后在解密
                            XorCipher.xorInPlace(buffer, offset, readLength);
                        } else {
                            //数据横跨了视频段和音频段
                            //先处理视频段
                            int videoEncLength = (int)(info.encryptVideoLen - position);
                            // Worked case: encryptVideoLen 1000, videoLen 5000, position 200,
                            // readLength 1000: 800 encrypted bytes come from offsets 5200 to 5999
                            // and are XORed, then the pointer moves to 1000 and 200 plain bytes
                            // follow, 1000 in all.
                            bytesRead = file.read(buffer, offset, (int) Math.min(bytesRemaining, videoEncLength));
                            //解密视频段的数据
                            XorCipher.xorInPlace(buffer, offset, videoEncLength);

                            if (bytesRead == videoEncLength) {
                                // Logical position encryptVideoLen lives at the same file offset,
                                // so the plain rest continues there rather than after the
                                // encrypted block.
                                file.seek(info.encryptVideoLen);
                                //再处理音频段
                                offset += videoEncLength;
                                readLength -= videoEncLength;
                                // Capped by what is left after the encrypted part so the read
                                // never runs past the section end.
                                int audioRead = file.read(buffer, offset, (int) Math.min(bytesRemaining - bytesRead, readLength));
                                if (audioRead > 0) {
                                    bytesRead += audioRead;
                                }
                            }
                        }
                    } else {
                        bytesRead = file.read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    // Rethrows with the read state and file pointer in the message so the failing
                    // offsets show in the log.
                    StringBuilder builder = new StringBuilder();
                    builder.append("readEncryptVideo:");
                    builder.append("currentPosition=").append(position);
                    builder.append(",bytesRemaining=").append(bytesRemaining);
                    builder.append(",buffer.length=").append(buffer.length);
                    builder.append(",offset=").append(offset);
                    builder.append(",readLength=").append(readLength);
                    builder.append(",file_length=").append(file.length());
                    builder.append(",file_pointer=").append(file.getFilePointer());
                    builder.append(",isPureAudioMode=").append(pureAudioMode);
                    builder.append(",e=");

                    StringWriter stringWriter = new StringWriter();
                    PrintWriter printWriter = new PrintWriter(stringWriter, true);
                    e.printStackTrace(printWriter);
                    printWriter.flush();
                    stringWriter.flush();
                    builder.append(stringWriter.toString());

                    String errorMsg = builder.toString();
                    throw new ArrayIndexOutOfBoundsException(errorMsg);
                }
            }
        } else {
            bytesRead = file.read(buffer, offset, (int) Math.min(bytesRemaining, readLength));
        }

        // A -1 or 0 result leaves position and bytesRemaining untouched.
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
                // Audio sits right after the encrypted block at videoLen, so offset 0 maps to file
                // offset videoLen + encryptVideoLen.
                skip = info.videoLen + info.encryptVideoLen;
                remain = info.audioLen;
            } else {
                skip = info.videoLen;
                remain = info.videoLen;
                // Example with encryptVideoLen 1000 and videoLen 5000: seek(200) moves the pointer
                // to 5200, seek(2000) to 2000; both leave videoLen minus offset remaining.
                if (offset >= info.encryptVideoLen) {
                    skip = 0;
                }
            }
            file.seek(skip + offset);
            bytesRemaining = remain - offset;
        } else {
            file.seek(offset);
            bytesRemaining = file.length() - offset;
        }

        position = offset;
        // The pointer and position are already moved when an offset past the end throws here.
        if (bytesRemaining < 0) {
            throw new EOFException();
        }
        LogUtil.info("b", "seek range=" + offset + " bytesRemaining=" + bytesRemaining);
        return position;
    }

}
