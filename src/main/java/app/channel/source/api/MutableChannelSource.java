/*
 * Channel info that also takes a channel value and a result callback.
 */
package app.channel.source.api;

import app.channel.contract.ChannelResultCallback;

public interface MutableChannelSource extends ChannelInfo {
    void setChannel(String channel);
    void setCallback(ChannelResultCallback callback);
}
