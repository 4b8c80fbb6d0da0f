/*
 * Central channel contract: it holds the channel, sub-channel and raw info, takes in received
 * channels and passes sub-channels on to a registered writer.
 */
package app.channel.contract;

import app.channel.source.api.ReferrerSource;

public interface ChannelHost {
    void setListener(ChannelSetter listener);
    void onChannelReceived(String channel);

    void setWriter(ChannelWriter writer);
    void dispatchSubChannel(String subChannel);

    String getChannel();
    String getSubChannel();
    String getIntactInfo();

    void addCallback(ReferrerSource.ReferrerCallback callback);
}
