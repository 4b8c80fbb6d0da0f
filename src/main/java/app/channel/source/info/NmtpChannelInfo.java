/*
 * Parses a backtick-separated list of name=value pairs. The input may be decoded first, and any
 * NMTP: marker is removed. The pub entry becomes the channel and the subpub entry the sub-channel.
 */
package app.channel.source.info;

import android.text.TextUtils;

import app.core.util.Logger;

public class NmtpChannelInfo extends ParamChannelInfo {

    @Override
    public String getChannel() {
        return getParam("pub");
    }

    @Override
    public String getSubChannel() {
        return getParam("subpub");
    }

    @Override
    public void parse(String comment) {
        if (TextUtils.isEmpty(comment)) return;

        rawInfo = comment;
        if(Logger.isEncoded(comment)){
            comment = Logger.decode(comment);
        }

        if(comment.startsWith("NMTP:")){
            comment = comment.replace("NMTP:", "");
        }
        params = Logger.parseParams(comment, '`', '=', true, Logger.getParamValues());
    }
}
