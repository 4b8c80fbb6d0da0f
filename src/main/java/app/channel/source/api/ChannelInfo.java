/*
 * Read-only view of a channel, its sub-channel and the raw source string.
 */
package app.channel.source.api;

public interface ChannelInfo {
    String getChannel();
    String getSubChannel();
    String getIntactInfo();
}
