/*
 * Reads channel info from the APK file's ZIP comment and caches the raw comment under
 * key_v1_intact_info, so later calls don't reopen the file. All the work happens inside
 * setCallback. On a first run it opens the APK, reads the comment, stores it, parses it with
 * NmtpChannelInfo and reports result code 60000. When a cached value exists, it only parses that
 * value and notifies no one. The getters return null until setCallback has parsed something.
 */
package app.channel.source;

import android.text.TextUtils;

import app.channel.contract.ChannelResultCallback;
import app.channel.source.api.MutableChannelSource;
import app.channel.source.info.NmtpChannelInfo;
import app.channel.source.info.ParamChannelInfo;
import app.core.util.Logger;
import common.text.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.zip.ZipFile;

public class ZipCommentChannel implements MutableChannelSource {
    public String intactInfo = null;
    public ParamChannelInfo info = null;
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

        String path = Logger.getApkPath();
        String comment = "";
        ZipFile zipFile = null;

        // An empty default means no comment is cached yet, and that selects the file-reading
        // branch below.
        intactInfo = Logger.getString("key_v1_intact_info", "");

        if (TextUtils.isEmpty(intactInfo)) {
            if (!TextUtils.isEmpty(path)) {
                try {
                    // Any failure while opening or reading the archive leaves comment as the empty
                    // string, so nothing is stored, parsed or reported.
                    try {
                        zipFile = new ZipFile(new File(path));
                        comment = zipFile.getComment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } finally {
                    // The close sits in finally, so the file is released whether or not getComment
                    // succeeded.
                    if (zipFile != null) {
                        try {
                            zipFile.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                app.log.Logger.info("ZipCommentReader", StringUtils.format("comment = ", comment));

                intactInfo = comment;
                if (!TextUtils.isEmpty(intactInfo)) {
                    Logger.putString("key_v1_intact_info", intactInfo);
                    app.log.Logger.info("ZipComment", " Save V1 comment = " + intactInfo);

                    info = new NmtpChannelInfo();
                    info.parse(comment);

                    // The callback fires only on this first-read path; the cached branch below
                    // never calls it.
                    if (this.callback != null) {
                        this.callback.onChannelResult(60000, info);
                    }
                }
            }
        } else {
            info = new NmtpChannelInfo();
            info.parse(intactInfo);
        }
    }
}
