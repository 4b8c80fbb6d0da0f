/*
 * Receiver of sub-channel strings passed on by the channel host.
 */
package app.channel.contract;

public interface ChannelWriter {
    void dispatchSubChannel(String channel);
}
