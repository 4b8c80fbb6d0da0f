/*
 * Callback that receives a numeric result code and the parsed channel info.
 */
package app.channel.contract;

import app.channel.source.api.ChannelInfo;

public interface ChannelResultCallback {
    void onChannelResult(int code, ChannelInfo channelEntity);
}
