/*
 * Listener that is handed a channel string when one is set.
 */
package app.channel.contract;

public interface ChannelSetter {
    void setChannel(String channel);
}
