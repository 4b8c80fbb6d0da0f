/*
 * Reads channel info from an id-keyed field map that CoroutineUtils parses from the APK's footer,
 * and caches the field's UTF-8 text under key_v2_intact_info. As with the ZIP-comment reader,
 * everything happens in setCallback. A cached string is simply parsed as JSON channel info. A
 * first run opens the APK read-only, takes the field with id 1903654775, stores its text, parses
 * it and reports result code 60001. The getters return null until something has been parsed.
 */
package app.channel.vendor;

import android.text.TextUtils;

import app.channel.contract.ChannelResultCallback;
import app.channel.contract.ChannelSink;
import app.channel.source.info.JsonChannelInfo;
import app.channel.source.info.ParamChannelInfo;
import app.core.util.Logger;
import apk.reader.CoroutineUtils;
import apk.signature.ChannelReadException;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Map;

public class ApkChannelReader implements ChannelSink {

    public ParamChannelInfo info;
    public String intactInfo = null;
    public ChannelResultCallback callback = null;

    @Override
    public void setChannel(String channel) {
    }

    @Override
    public String getChannel() {
        return info != null ? info.getChannel() : null;
    }

    @Override
    public String getSubChannel() {
        return info != null ? info.getSubChannel() : null;
    }

    @Override
    public String getIntactInfo() {
        return intactInfo;
    }

    @Override
    public void setCallback(ChannelResultCallback callback) {
        this.callback = callback;

        String extraInfo = null;
        // An empty stored value means nothing is cached, and that selects the file-reading branch.
        intactInfo = Logger.getString("key_v2_intact_info", "");

        if (TextUtils.isEmpty(intactInfo)) {
            String path = Logger.getApkPath();
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.exists()) {
                    Map<Integer, ByteBuffer> map = null;
                    RandomAccessFile apkFile = null;
                    FileChannel fileChannel = null;

                    // Read and format errors are swallowed and leave map null, so no info is
                    // produced and no callback fires.
                    try {
                        apkFile = new RandomAccessFile(file, "r");
                        fileChannel = apkFile.getChannel();
                        map = CoroutineUtils.parseFields((ByteBuffer) CoroutineUtils.readFooter(fileChannel).buffer);
                    } catch (IOException ignored) {
                    } catch (ChannelReadException ignored) {
                    } finally {
                        // The channel and the file are both closed in finally whatever the
                        // outcome, and a failure to close either one is ignored on its own.
                        if (fileChannel != null) {
                            try {
                                fileChannel.close();
                            } catch (IOException ignored) {
                            }
                        }
                        if (apkFile != null) {
                            try {
                                apkFile.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }

                    ByteBuffer buffer = null;
                    byte[] bytes = null;

                    // Only the buffer's live window, from position to limit, is copied, shifted by
                    // arrayOffset. For example, offset 8, position 2 and limit 10 copy array
                    // indices 10 through 17.
                    if (map != null && (buffer = map.get(1903654775)) != null) {
                        byte[] array = buffer.array();
                        int offset = buffer.arrayOffset();
                        int start = offset + buffer.position();
                        int end = offset + buffer.limit();
                        bytes = Arrays.copyOfRange(array, start, end);
                    }

                    if (bytes != null) {
                        try {
                            // UTF-8 is always supported on the platform, so this catch is there
                            // only because the String constructor declares the checked exception.
                            extraInfo = new String(bytes, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }

                    // When no field was found, extraInfo stays null, so intactInfo becomes null
                    // rather than the empty default.
                    intactInfo = extraInfo;
                    if (!TextUtils.isEmpty(intactInfo)) {
                        Logger.putString("key_v2_intact_info", intactInfo);
                        app.log.Logger.info("Walle", " Save V2 extraInfo = " + intactInfo);

                        info = new JsonChannelInfo();
                        info.parse(intactInfo);

                        // Only this first-read path notifies the callback; the cached branch below
                        // parses without notifying.
                        if (this.callback != null) {
                            this.callback.onChannelResult(60001, info);
                        }
                    }
                }
            }
        } else {
            info = new JsonChannelInfo();
            info.parse(intactInfo);
        }
    }
}
